// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): why a
// GoogleApiClient failed to connect. The stand-in's failures have no resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SERVICE_MISSING = 1;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean hasResolution() {
        return false;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
