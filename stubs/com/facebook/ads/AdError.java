/*
 * Stand-in for Facebook Audience Network's load error (com.facebook.ads.AdError). The callers only
 * learn that a load failed, so it carries nothing.
 */
package com.facebook.ads;

public class AdError {
}
