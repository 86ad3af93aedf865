/*
 * Wraps a primary and a secondary banner and delegates to whichever one the Selector built from
 * showMode returns from choose. show asks the selector once and shows only the chosen child in the
 * parent. getActiveAd asks again on every call and backs the listener, platform, name, placement
 * id and validity. Load and show events reach the outer listener only from the child getActiveAd
 * returns; clicks come from either child.
 */
package com.utility.ad.banner;

import android.view.ViewGroup;

import com.utility.ad.rank.Selector;

public class SwitchBannerAd extends BannerAd {
  private final BannerAd primaryAd;

  private final BannerAd secondaryAd;

  private boolean started = false;

  private BannerAdListener listener = null;
  private final BannerAdListener forwarder = new BannerAdListener() {
    @Override
    public void onAdLoaded(BannerAd ad) {
      if (ad == getActiveAd()) {
        if (SwitchBannerAd.this.listener != null) {
          SwitchBannerAd.this.listener.onAdLoaded(ad);
        }
      }
    }

    @Override
    public void onAdShown(BannerAd ad) {
      if (ad == getActiveAd()) {
        if (SwitchBannerAd.this.listener != null) {
          SwitchBannerAd.this.listener.onAdShown(ad);
        }
      }
    }

    @Override
    public void onAdClicked(BannerAd ad) {
      if (SwitchBannerAd.this.listener != null) {
        SwitchBannerAd.this.listener.onAdClicked(ad);
      }
    }
  };

  private final Selector switcher;

  /**
   * The child returned by the last show; null before the first show and after destroy.
   */
  private BannerAd activeAd = null;

  private ViewGroup container = null;

  public SwitchBannerAd(
    int showMode, BannerAd primaryAd, BannerAd secondaryAd) {
    this.primaryAd = primaryAd;
    this.secondaryAd = secondaryAd;
    switcher = new Selector(showMode);
  }

  private void attachForwarder() {
    // Only the child chosen at this moment gets the forwarder.
    getActiveAd().setListener(forwarder);
  }

  @Override
  public void destroy() {
    if (activeAd != null) {
      activeAd.destroy();
      activeAd = null;
      container = null;
    }
  }

  @Override
  public void setVisibility(int visibility) {
    // Both children get the visibility, whichever one is active.
    primaryAd.setVisibility(visibility);
    secondaryAd.setVisibility(visibility);
  }

  @Override
  public void show(final ViewGroup parent) {
    if (activeAd != null) {
      // The previous child is destroyed before a new one is chosen and shown.
      destroy();
    }
    // Each supplier shows its child in the parent before returning it, so only the chosen child is
    // attached.
    activeAd = switcher.choose(new Selector.Supplier<BannerAd>() {
      @Override
      public BannerAd get() {
        primaryAd.show(parent);
        return primaryAd;
      }
    }, new Selector.Supplier<BannerAd>() {
      @Override
      public BannerAd get() {
        secondaryAd.show(parent);
        return secondaryAd;
      }
    });
    container = parent;
  }

  @Override
  public void setListener(BannerAdListener listener) {
    started = true;
    this.listener = listener;
    attachForwarder();
  }

  @Override
  public AdPlatform getPlatform() {
    return getActiveAd().getPlatform();
  }

  @Override
  public String getName() {
    return getActiveAd().getName();
  }

  @Override
  public String getPlacementId() {
    return getActiveAd().getPlacementId();
  }

  public BannerAd getActiveAd() {
    return switcher.choose(new Selector.Supplier<BannerAd>() {
      @Override
      public BannerAd get() {
        return primaryAd;
      }
    }, new Selector.Supplier<BannerAd>() {
      @Override
      public BannerAd get() {
        return secondaryAd;
      }
    });
  }

  @Override
  public boolean isValid() {
    return getActiveAd().isValid();
  }
}
