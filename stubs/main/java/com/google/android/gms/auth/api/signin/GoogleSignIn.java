package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services' GoogleSignIn. It remembers, in memory, the account that the player
 * named in answer to the sign-in screen: a result intent whose AccountManager.KEY_ACCOUNT_NAME
 * extra holds the account name.
 */
public class GoogleSignIn {
    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return new Task<>(null, new ApiException(CommonStatusCodes.CANCELED));
        }
        account = new GoogleSignInAccount(name);
        return new Task<>(account, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }
}
