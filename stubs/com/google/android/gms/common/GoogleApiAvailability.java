// Stand-in for Google Play services (com.google.android.gms.common.GoogleApiAvailability). There is
// no Play services error dialog here: none is shown.
package com.google.android.gms.common;

import android.app.Activity;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode) {
        return false;
    }
}
