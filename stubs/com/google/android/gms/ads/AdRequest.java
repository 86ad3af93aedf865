/*
 * Stand-in for Google Mobile Ads' ad request (com.google.android.gms.ads.AdRequest and its
 * Builder). The stand-in ads fetch nothing, so a request carries nothing they read.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * The device id is dropped here, while the real builder adds it to the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
