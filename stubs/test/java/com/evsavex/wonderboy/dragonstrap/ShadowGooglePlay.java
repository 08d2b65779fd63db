package com.evsavex.wonderboy.dragonstrap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine under Robolectric: it takes GooglePlay's native calls and
 * records what the engine was told, one line a call.
 */
@Implements(GooglePlay.class)
public class ShadowGooglePlay {
    public static final List<String> told = new ArrayList<>();

    @Implementation
    protected static void nativeSetConnection(boolean state) {
        told.add("nativeSetConnection(" + state + ")");
    }

    @Implementation
    protected static void nativeDataLoaded(String name, String data) {
        told.add("nativeDataLoaded(" + name + ", " + data + ")");
    }
}
