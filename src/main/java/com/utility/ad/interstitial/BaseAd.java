/*
 * Abstract interstitial unit built on AdUnit. It adds a plain show, show and try-show variants
 * that skip a given platform, and a hook for attaching an event listener.
 */
package com.utility.ad.interstitial;

import com.utility.ad.rank.AdUnit;

abstract public class BaseAd extends AdUnit {

    public abstract boolean show();

    public abstract boolean showExcluding(AdUnit.AdPlatform excluded);

    public abstract boolean tryShowExcluding(AdUnit.AdPlatform excluded);

    public abstract void setListener(AdEventListener listener);
}
