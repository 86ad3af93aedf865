/*
 * Runs a self-repeating check for banner subclasses. The first setListener call posts a Handler
 * loop that fires every 35 to 45 seconds. It calls the subclass's refresh() only when no load or
 * show happened since the previous check, isAdAvailable() is false, and the last successful load
 * is older than the refresh interval. The subclass's load, show and click callbacks arrive through
 * the listener methods here, which update that shared state before forwarding it on.
 */
package com.utility.ad.banner;

import android.os.Handler;

import com.utility.DebugLog;

import java.util.Random;

/**
 * 自动刷新的 BannerAd，用于减少实现细节
 */
public abstract class AutoRefreshBannerAd
  extends BannerAd
  implements BannerAdListener {

  /**
   * Shared by all instances; it only adds jitter to the check delay.
   */
  private static Random random = new Random(System.currentTimeMillis());

  private BannerAdListener listener;
  private long refreshIntervalMs;
  private Handler refreshHandler;
  private Runnable refreshRunnable;
  /**
   * Null until setListener first runs or a load or show callback arrives; afterwards, true means a
   * load or show happened since the last check.
   */
  private Boolean loaded = null;
  /**
   * Zero until the first onAdLoaded, which makes isWithinRefreshInterval false and so forces a
   * refresh.
   */
  private long lastLoadTime;
  private boolean destroyed;

  /**
   * interval 刷新广告间隔（秒)
   */
  public AutoRefreshBannerAd(int interval) {
    // Seconds to milliseconds: 30 becomes 30000, and zero or a negative value falls back to
    // 120000.
    refreshIntervalMs = interval > 0 ? interval * 1000 : 120000;
    destroyed = false;
  }

  private void scheduleRefresh() {
    if (refreshRunnable == null) {
      refreshRunnable = new Runnable() {
        @Override
        public void run() {
          // Jitter: 40000 plus a value from 0 to 9999, minus 5000, gives a delay of 35000 to 44999
          // ms.
          long delay = 40000 + random.nextInt(10000) - 5000;
          DebugLog.log(String.format("BannerAd status next check take place after %d ms", delay));
          // Reposted before any early return, so the loop keeps running even once destroyed is
          // set.
          refreshHandler.postDelayed(this, delay);
          if (destroyed) {
            return;
          }

          // A load or show since the last tick, or an ad in the cache, skips this tick and clears
          // the flag, so the next tick checks again.
          if (loaded || isAdAvailable()) {
            loaded = false;
          } else if (!isWithinRefreshInterval()) {
            String status = (lastLoadTime > 0) ? "invalid" : "failed";
            DebugLog.log(String.format("BannerAd refresh for %s status", status));
            refresh();
          }
        }
      };
    }
    if (refreshHandler == null) {
      // The no-argument Handler binds to the calling thread's Looper, so the first setListener
      // call must come from a Looper thread.
      refreshHandler = new Handler();
    } else {
      // Drops any pending post, so a repeat call does not start a second loop.
      refreshHandler.removeCallbacks(refreshRunnable);
    }
    refreshHandler.post(refreshRunnable);
  }

  private boolean isWithinRefreshInterval() {
    // Example: with a 120000 ms interval and a load 100000 ms ago this is true; with lastLoadTime
    // still 0 it is false.
    return System.currentTimeMillis() - lastLoadTime <= refreshIntervalMs;
  }

  @Override
  public void onAdLoaded(BannerAd ad) {
    if (listener != null) {
      listener.onAdLoaded(ad);
    }
    loaded = true;
    lastLoadTime = System.currentTimeMillis();
  }

  @Override
  public void onAdShown(BannerAd ad) {
    if (listener != null) {
      listener.onAdShown(ad);
    }
    // Counts a show like a load for the next check but leaves lastLoadTime unchanged.
    loaded = true;
  }

  @Override
  public void setListener(BannerAdListener listener) {
    this.listener = listener;
    // Later calls only swap the listener. If a load already happened, the new listener gets
    // onAdLoaded at once, so late subscribers are not left waiting.
    if (loaded != null) {
      // 如果已经调用过一次后，则触发完成回调
      if (lastLoadTime > 0 && this.listener != null) {
        this.listener.onAdLoaded(AutoRefreshBannerAd.this);
      }
      return;
    }
    // Only the first call reaches this point; it marks tracking as started and starts the check
    // loop.
    loaded = false;
    scheduleRefresh();
  }

  @Override
  public void onAdClicked(BannerAd ad) {
    if (listener != null) {
      listener.onAdClicked(ad);
    }
    logEvent("BannerAdClick");
  }

  @Override
  public boolean isValid() {
    return isWithinRefreshInterval();
  }

  // -------------------- 子类需要复写方法 ------------------------------

  /**
   * 发起广告刷新的请求，由定时器调用
   */
  protected abstract void refresh();

  /**
   * 本地广告库中是否有可用广告
   *
   * @return 结果判定
   */
  protected abstract boolean isAdAvailable();
}
