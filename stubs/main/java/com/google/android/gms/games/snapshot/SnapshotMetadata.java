package com.google.android.gms.games.snapshot;

/** Stand-in for Play services' SnapshotMetadata: the save's title is its name. */
public class SnapshotMetadata {
    private final String title;

    SnapshotMetadata(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
