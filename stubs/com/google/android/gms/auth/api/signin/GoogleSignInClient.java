// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInClient): silent
// sign-in fails, and the sign-in screen's intent has nothing behind it that signs anyone in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forException(new IllegalStateException("Google Play services are not available"));
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
