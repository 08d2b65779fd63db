package com.google.android.gms.auth.api.signin;

/** Stand-in for Play services' GoogleSignInAccount: the player's account name. */
public class GoogleSignInAccount {
    final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }
}
