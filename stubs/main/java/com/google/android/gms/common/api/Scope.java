package com.google.android.gms.common.api;

/** Stand-in for Play services' Scope: a plain value naming an access scope. */
public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
