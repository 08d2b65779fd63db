/*
 * A plain list with no release(), unlike Play services.
 */
package com.google.android.gms.games.snapshot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for Play services' SnapshotMetadataBuffer: metadata of the saves listed. */
public class SnapshotMetadataBuffer {
    private final List<SnapshotMetadata> metadata = new ArrayList<>();

    public SnapshotMetadataBuffer(Collection<String> names) {
        for (String name : names) {
            metadata.add(new SnapshotMetadata(name));
        }
    }

    public int getCount() {
        return metadata.size();
    }

    public SnapshotMetadata get(int i) {
        return metadata.get(i);
    }
}
