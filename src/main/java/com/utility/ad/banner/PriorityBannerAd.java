/*
 * Merges an ordered list of child banners into one unit. Each child reports to internalListener,
 * which records its load state and re-runs selectAd. The first child whose state is loaded becomes
 * active; if none is, the last child does. The outer listener gets onAdLoaded only for the active
 * child, and gets onAdShown for this wrapper once every child has reported and none has loaded.
 */
package com.utility.ad.banner;

import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;

import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 优先的 BannerAd 容器，显示队列中最靠前且加载成功的广告
 * 都未加载成功时显示队列中最后一个广告
 */
public class PriorityBannerAd extends BannerAd {
  // 排列顺序为优先级，加载与优先级无关
  private final List<BannerAd> ads;

  /**
   * Per child: 1 after a load, 0 after a show without a valid load, and no entry until the child
   * reports.
   */
  private final Map<BannerAd, Integer> loadStatus;

  private BannerAdListener listener = null;

  private BannerAd activeAd;

  private ViewGroup container;

  /**
   * 0 equals View.VISIBLE; kept so each newly active child gets the last visibility that was set.
   */
  private int visibility = 0;

  // 当前选中的广告是否已加载成功
  private boolean shown = false;

  private final BannerAdListener internalListener = new BannerAdListener() {
    @Override
    public void onAdLoaded(BannerAd ad) {
      loadStatus.put(ad, 1);
      selectAd();
      notifyLoaded(ad);
    }

    @Override
    public void onAdShown(BannerAd ad) {
      // A loaded child stays at 1 while it is still valid, so a later show callback does not
      // demote it.
      if (loadStatus.get(ad) == null || !ad.isValid()) {
        loadStatus.put(ad, 0);
      }
      selectAd();
      notifyAllFinished();
    }

    @Override
    public void onAdClicked(BannerAd ad) {
      if (listener != null) {
        listener.onAdClicked(ad);
      }
    }
  };

  public PriorityBannerAd(List<BannerAd> ads) {
    this.ads = new ArrayList<>(ads);
    loadStatus = new ArrayMap<>(ads.size());
  }

  private void showAd(BannerAd ad) {
    if (ad == activeAd) {
      return;
    }
    if (activeAd != null) {
      activeAd.destroy();
    }
    // The previous child is destroyed before the switch, so at most one child stays shown.
    activeAd = ad;
    // Applies the saved visibility to the newly active ad. If there is no container yet, the ad is
    // only chosen, not shown.
    setVisibility(visibility);
    if (container != null) {
      activeAd.show(container);
    }
  }

  private void notifyLoaded(BannerAd ad) {
    if (ad != activeAd) {
      return;
    }

    shown = true;
    if (listener != null) {
      listener.onAdLoaded(ad);
    }
  }

  private void selectAd() {
    // 广告在队列中的实际顺序就是优先级
    for (int i = 0; i < ads.size(); i++) {
      BannerAd ad = ads.get(i);

      // containsKey runs first, so a child with no entry is never unboxed from null.
      if (loadStatus.containsKey(ad) && loadStatus.get(ad) != 0) {
        DebugLog.log(String.format("show banner ad, idx:%d", i));
        showAd(ad);
        return;
      }
    }

    // Nothing has loaded, so the last child is used. Example: for [A, B, C], states {A:0, C:0}
    // pick C, while {B:1} picks B.
    showAd(ads.get(ads.size() - 1));
  }

  private void notifyAllFinished() {
    // Equal sizes mean every child has reported at least once; with three children all at 0, the
    // outer listener gets onAdShown.
    if (loadStatus.size() == ads.size() && !shown) {
      if (listener != null) {
        listener.onAdShown(this);
      }
    }
  }

  @Override
  public void destroy() {
    if (container != null && activeAd != null) {
      activeAd.destroy();
      container = null;
      activeAd = null;
    }
  }

  @Override
  public void setVisibility(int visibility) {
    if (activeAd != null) {
      activeAd.setVisibility(visibility);
    }
    this.visibility = visibility;
  }

  @Override
  public void show(ViewGroup parent) {
    if (container == null && activeAd != null) {
      container = parent;
      activeAd.show(container);
    } else {
      // destroy clears activeAd first, so showAd does not skip the reselected child and shows it
      // in the new parent.
      destroy();
      container = parent;
      selectAd();
    }
  }

  @Override
  public void setListener(BannerAdListener listener) {
    this.listener = listener;
    for (BannerAd bannerAd : ads) {
      // Each child gets the internal listener; the outer listener hears only what internalListener
      // forwards.
      bannerAd.setListener(internalListener);
    }
  }

  @Override
  public AdPlatform getPlatform() {
    if (activeAd == null) {
      return AdPlatform.ADP_INNER;
    }
    return activeAd.getPlatform();
  }

  @Override
  public String getName() {
    return activeAd != null ? activeAd.getName() : "unknown";
  }

  @Override
  public String getPlacementId() {
    return "";
  }

  @Override
  public boolean isValid() {
    return shown;
  }
}
