package com.google.android.gms.games.snapshot;

/** Stand-in for Play services' Snapshot: a named save and its contents. */
public class Snapshot {
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    public Snapshot(String name, byte[] contents) {
        this.metadata = new SnapshotMetadata(name);
        this.contents = new SnapshotContents(contents);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
