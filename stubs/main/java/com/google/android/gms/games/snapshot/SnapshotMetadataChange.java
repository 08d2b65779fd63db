package com.google.android.gms.games.snapshot;

/** Stand-in for Play services' SnapshotMetadataChange: a plain value. */
public class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();
}
