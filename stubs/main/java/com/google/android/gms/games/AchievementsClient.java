package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Play services' AchievementsClient: unlocked ids are kept in memory. */
public class AchievementsClient {
    public static final Set<String> unlocked = new HashSet<>();

    public void unlock(String id) {
        unlocked.add(id);
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"), null);
    }
}
