package com.google.android.gms.common.api;

/** Stand-in for Play services' CommonStatusCodes: distinct failure codes. */
public class CommonStatusCodes {
    public static final int SIGN_IN_REQUIRED = 1;
    public static final int CANCELED = 2;
    public static final int ERROR = 3;
}
