/*
 * Base for banner units. It tracks the single ViewGroup the ad view sits in and logs show and
 * click events to Flurry, tagged with the unit's placement id and AdConfig.place.
 */
package com.utility.ad.banner;

import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.utility.ad.AdConfig;
import com.utility.ad.rank.AdUnit;

import java.util.HashMap;
import java.util.Map;

public abstract class BannerAd extends AdUnit {

  /**
   * The parent that currently holds the ad view; null while detached.
   */
  private ViewGroup container;

  /**
   * 从容器中移除并清除容器
   *
   * @param v 需要移除的视图
   */
  protected void removeFromContainer(View v) {
    if (container != null) {
      container.removeView(v);
      container = null;
    }
  }

  /**
   * 显示并设置容器
   *
   * @param parent 可用于显示的容器
   */
  protected void showInContainer(ViewGroup parent, View v) {
    if (container != null) {
      if (container == parent) { // 如果已经设置容器｜已经显示则略过
        return;
      } else {
        // A View can have only one parent, so the view leaves the old container before addView.
        container.removeView(v);
      }
    }
    container = parent;
    container.addView(v);
    // Logged only when the view is actually added, not on a repeat show into the same parent.
    logEvent("BannerAdShow");
  }

  /**
   * 设置广告的可见性
   *
   * @param visibility View.VISIBLE、View.INVISIBLE 或 View.GONE
   */
  public abstract void setVisibility(int visibility);

  /**
   * 显示广告
   *
   * @param parent 可用于显示的容器
   */
  public abstract void show(ViewGroup parent);

  /**
   * 监听事件
   *
   * @param listener 监听回调
   */
  public abstract void setListener(BannerAdListener listener);

  /**
   * 销毁当前显示的广告
   */
  public abstract void destroy();

  // 埋点
  protected void logEvent(String event) {
    // A place of -1 turns event logging off.
    if (AdConfig.place == -1) {
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("id", getPlacementId());
    params.put("place", String.valueOf(AdConfig.place));
    FlurryAgent.logEvent(event, params);
  }

  public abstract boolean isValid();
}
