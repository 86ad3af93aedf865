/*
 * Declares an empty abstract base type that BaseAdImpl extends.
 */
package com.utility.ad.base;

public abstract class BaseAd {
}
