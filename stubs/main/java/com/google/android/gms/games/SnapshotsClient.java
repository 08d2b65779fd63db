package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for Play services' SnapshotsClient: saved contents are kept in memory by name. */
public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 1;

    public static final Map<String, byte[]> saved = new TreeMap<>();

    /** Never a conflict here: one device writes each save. */
    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public boolean isConflict() {
            return false;
        }

        public Object getConflict() {
            return null;
        }

        public T getData() {
            return data;
        }
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        byte[] contents = saved.get(name);
        if (contents == null && !createIfNotFound) {
            return new Task<>(null, new ApiException(CommonStatusCodes.ERROR));
        }
        return new Task<>(new DataOrConflict<>(new Snapshot(name, contents == null ? new byte[0] : contents)), null);
    }

    /**
     * The conflict policy is ignored, since open never reports a conflict here.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        return open(name, createIfNotFound);
    }

    public void commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        try {
            saved.put(snapshot.getMetadata().getTitle(), snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Empty here, where Play services discards the snapshot's changes and closes it.
     */
    public void discardAndClose(Snapshot snapshot) {
    }

    /**
     * forceReload is ignored; names come back sorted, from the map's keys.
     */
    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        return new Task<>(new AnnotatedData<>(new SnapshotMetadataBuffer(saved.keySet())), null);
    }
}
