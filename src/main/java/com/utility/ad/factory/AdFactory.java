package com.utility.ad.factory;

import com.utility.ad.banner.BannerAd;
import com.utility.ad.interstitial.BaseAd;

import org.json.JSONObject;

/**
 * 用于创建 AD 单元的抽象工厂
 * 工厂的核心理念为：输入 JSON 对象，根据 type 值来输出相应的 AD 单元
 */
public abstract class AdFactory {
  /**
   * 根据 JSON 参数创建 BannerAD
   * 忽略参数无法识别的情况
   *
   * @param json 从配置带来的 BannerAD 参数
   * @return 根据参数生成的单元，无法识别时为 null
   */
  public abstract BannerAd createBannerAd(JSONObject json);

  /**
   * 根据 JSON 参数创建 InterstitialAd
   * 忽略参数无法识别的情况
   *
   * @param json 从配置带来的 InterstitialAd 参数
   * @return 根据参数生成的单元，无法识别时为 null
   */
  public abstract BaseAd createInterstitialAd(JSONObject json);
}
