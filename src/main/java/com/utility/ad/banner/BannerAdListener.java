package com.utility.ad.banner;

/**
 * 监听回调
 */
public interface BannerAdListener {
  /**
   * 广告加载成功的回调
   *
   * @param ad 加载成功的广告
   */
  void onAdLoaded(BannerAd ad);

  /**
   * 广告展示的回调
   *
   * @param ad 展示中的广告
   */
  void onAdShown(BannerAd ad);

  /**
   * 广告点击的回调
   *
   * @param ad 被点击的广告
   */
  void onAdClicked(BannerAd ad);
}
