/*
 * Uses GoogleSignIn's remembered account; silentSignIn completes at once, where Play services'
 * task may still be pending.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

/** Stand-in for Play services' GoogleSignInClient, over the account GoogleSignIn remembers. */
public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.account == null) {
            return new Task<>(null, new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
        return new Task<>(GoogleSignIn.account, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return new Task<>(null, null);
    }
}
