/*
 * Starts the game's Android side: onCreate stores the activity as the static context and shows
 * PermissionDialogFragment when writing to external storage is not yet granted. It then calls
 * GooglePlay.init without waiting for the player's answer. That answer arrives later in
 * onRequestPermissionsResult under RC_STORAGE. Every activity result is passed on to GooglePlay
 * after the framework has seen it.
 */
package com.evsavex.wonderboy.dragonstrap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.evsavex.dragonstrap.fragment.PermissionDialogFragment;

/**
 * The app's one activity. It hosts the native game, asks for storage access and hands its
 * results on to GooglePlay.
 */
public class WonderboyActivity extends Activity {
    public static final int RC_STORAGE = 1;

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so getContext() already returns this activity while the dialog and
        // GooglePlay.init run.
        context = this;

        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            PermissionDialogFragment.newInstance(RC_STORAGE, permission,
                    "The game keeps its progress in your storage. Without access it cannot run.")
                    .show(getFragmentManager(), "permission");
        }
        GooglePlay.init(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Refusing is treated like declining the dialog: the process exits.
        if (requestCode == RC_STORAGE
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // An empty grantResults, which Android gives when the request is interrupted, counts
            // as a refusal; other request codes pass through untouched.
            System.exit(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GooglePlay.onActivityResult(requestCode, resultCode, data);
    }
}
