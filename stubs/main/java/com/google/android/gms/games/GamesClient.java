package com.google.android.gms.games;

import android.view.View;

/** Stand-in for Play services' GamesClient: popup settings are kept and do nothing else. */
public class GamesClient {
    private View viewForPopups;
    private int gravityForPopups;

    public void setViewForPopups(View view) {
        viewForPopups = view;
    }

    public void setGravityForPopups(int gravity) {
        gravityForPopups = gravity;
    }
}
