package com.evsavex.wonderboy.dragonstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class WonderboyActivityTest {

    @Before
    public void resetServicesAndEngine() {
        GooglePlay.isConnected = false;
        ShadowGooglePlay.told.clear();
    }

    private static WonderboyActivity launch() {
        WonderboyActivity activity = Robolectric.buildActivity(WonderboyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the action and returns the status it ends the process with. */
    @SuppressWarnings("removal")
    private static int exitStatus(Runnable action) {
        final int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            action.run();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(old);
        }
        return status[0];
    }

    @Test
    public void startShowsThePermissionDialogAndStartsSignIn() {
        WonderboyActivity activity = launch();

        assertTrue(GooglePlay.IsInit());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("storage"));
        assertEquals(GooglePlay.RC_SIGN_IN, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void permissionDialogRequestsThePermissionAndEveryRefusalExits() {
        WonderboyActivity activity = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(WonderboyActivity.RC_STORAGE, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(-1, exitStatus(() -> activity.onRequestPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED})));
        assertEquals(1, exitStatus(() -> activity.onRequestPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED})));

        launch();
        assertEquals(1, exitStatus(() -> ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
        launch();
        assertEquals(1, exitStatus(() -> ShadowAlertDialog.getLatestAlertDialog().cancel()));
    }

    @Test
    public void openStorePageOpensTheAppsListing() {
        WonderboyActivity activity = launch();
        shadowOf(activity).getNextStartedActivity();

        GooglePlay.openStorePage();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.evsavex.wonderboy.dragonstrap"), intent.getData());
    }
}
