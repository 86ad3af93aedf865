/*
 * Declares an empty abstract subtype of BaseAd that adds no members.
 */
package com.utility.ad.base;

public abstract class BaseAdImpl extends BaseAd {
}
