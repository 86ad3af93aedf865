// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInAccount). No
// account is ever signed in here, so none is ever made.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private GoogleSignInAccount() {
    }
}
