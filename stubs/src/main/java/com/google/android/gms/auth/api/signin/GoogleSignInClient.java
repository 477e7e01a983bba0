// Stand-in for Google Sign-In's GoogleSignInClient: an Intent nothing here answers, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("stubs.signin.CHOOSE_ACCOUNT");
    }

    public Task<Void> signOut() {
        GoogleSignIn.last = null;
        return new Task<>(null, null);
    }
}
