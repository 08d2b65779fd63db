/*
 * Runs WonderboyActivity under Robolectric, with Play services replaced by in-memory stubs and the
 * native engine by ShadowGooglePlay, whose told list records each native call as a line.
 * GooglePlay.isConnected, the remembered sign-in account, unlocked achievements and saves are
 * static and outlive a test, so resetServicesAndEngine clears them before each one. Most tests
 * launch the activity, answer the sign-in screen through answerSignIn, then check what the stubs
 * stored and what the engine was told. exitStatus catches System.exit, so refusals can be asserted
 * without ending the test JVM.
 */
package com.evsavex.wonderboy.dragonstrap;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.SnapshotsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class WonderboyActivityTest {

    @Before
    public void resetServicesAndEngine() {
        GooglePlay.isConnected = false;
        ShadowGooglePlay.told.clear();
        // The stub signOut only clears the static account and never touches the context, so a
        // client built from nulls is enough here.
        GoogleSignIn.getClient(null, null).signOut();
        AchievementsClient.unlocked.clear();
        SnapshotsClient.saved.clear();
    }

    private static WonderboyActivity launch() {
        WonderboyActivity activity = Robolectric.buildActivity(WonderboyActivity.class).setup().get();
        // Runs posted work, such as committing the dialog fragment and starting sign-in, before
        // the caller looks at the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Answers the next screen the app started, which must be sign-in, as the player; null cancels. */
    private static void answerSignIn(WonderboyActivity activity, String player) {
        // Consumes this start, so a later call sees only starts made after this answer.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GooglePlay.RC_SIGN_IN, signIn.requestCode);
        // The GoogleSignIn stub reads the name from KEY_ACCOUNT_NAME; a null result intent makes
        // it fail with CANCELED, as when the player backs out.
        shadowOf(activity).receiveResult(signIn.intent, player == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                player == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, player));
    }

    /** Runs the action and returns the status it ends the process with. */
    @SuppressWarnings("removal")
    private static int exitStatus(Runnable action) {
        // An array, so the anonymous SecurityManager can write into it; -1 is returned when
        // nothing tries to exit.
        final int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        // checkExit runs before System.exit stops the JVM; throwing from it aborts the exit, and
        // the catch below swallows that exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }

            // Allows every other permission check, so only exits are affected while this manager
            // is installed.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            action.run();
            // Idles inside the try, because an exit can come from posted work such as a dialog
            // button's handler.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally, so a failing action does not leave exits blocked for later
            // tests.
            System.setSecurityManager(old);
        }
        return status[0];
    }

    @Test
    public void startShowsThePermissionDialogAndStartsSignIn() {
        // One launch both shows the dialog and starts sign-in, because onCreate calls
        // GooglePlay.init without waiting for the permission answer.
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
        // A grant returns normally and leaves the status at -1; a denial exits with 1.
        assertEquals(-1, exitStatus(() -> activity.onRequestPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED})));
        assertEquals(1, exitStatus(() -> activity.onRequestPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED})));

        // Each fresh launch shows a new dialog; the negative button and a cancel are both expected
        // to end the process with status 1.
        launch();
        assertEquals(1, exitStatus(() -> ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
        launch();
        assertEquals(1, exitStatus(() -> ShadowAlertDialog.getLatestAlertDialog().cancel()));
    }

    @Test
    public void openStorePageOpensTheAppsListing() {
        WonderboyActivity activity = launch();
        // Consumes what launch started, so the next call can only return an intent started by
        // openStorePage.
        shadowOf(activity).getNextStartedActivity();

        GooglePlay.openStorePage();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.evsavex.wonderboy.dragonstrap"), intent.getData());
    }

    @Test
    public void signInConnectsAndTheNextLaunchSignsInSilently() {
        answerSignIn(launch(), "Ann");

        assertTrue(GooglePlay.isSignedIn());
        assertTrue(GooglePlay.loadAutoConnect());
        assertEquals(asList("nativeSetConnection(true)"), ShadowGooglePlay.told);

        // Only the connection flag is reset; the stub keeps Ann's account, so the next launch
        // signs in silently, starts no screen and tells the engine true again.
        GooglePlay.isConnected = false;
        WonderboyActivity next = launch();
        assertTrue(GooglePlay.isSignedIn());
        assertNull(shadowOf(next).getNextStartedActivityForResult());
        assertEquals(asList("nativeSetConnection(true)", "nativeSetConnection(true)"), ShadowGooglePlay.told);
    }

    @Test
    public void cancelledSignInDisconnectsAndTheNextLaunchDoesNotTry() {
        answerSignIn(launch(), null);

        assertFalse(GooglePlay.isSignedIn());
        // After a cancel, loadAutoConnect reads false; the next launch starts no sign-in screen
        // and tells the engine nothing more.
        assertFalse(GooglePlay.loadAutoConnect());
        WonderboyActivity next = launch();
        assertNull(shadowOf(next).getNextStartedActivityForResult());
        assertEquals(asList("nativeSetConnection(false)"), ShadowGooglePlay.told);
    }

    @Test
    public void toggleConnectionSignsOutAndInAgain() {
        WonderboyActivity activity = launch();
        answerSignIn(activity, "Ann");

        // The first toggle signs out and tells the engine false; the second starts the sign-in
        // screen again, answered below.
        GooglePlay.toggleConnection();
        assertFalse(GooglePlay.isSignedIn());
        assertEquals(asList("nativeSetConnection(true)", "nativeSetConnection(false)"), ShadowGooglePlay.told);

        GooglePlay.toggleConnection();
        answerSignIn(activity, "Ann");
        assertTrue(GooglePlay.isSignedIn());
    }

    @Test
    public void unlockAchievementUnlocksNowOrCachesUntilCompleteAndConnected() {
        WonderboyActivity activity = launch();
        // Progress 5 of 5 while signed out is held back and reaches the stub once sign-in
        // completes.
        GooglePlay.unlockAchievement("boss", 5, 5);
        assertTrue(AchievementsClient.unlocked.isEmpty());

        answerSignIn(activity, "Ann");
        assertEquals(Collections.singleton("boss"), AchievementsClient.unlocked);
        GooglePlay.unlockAchievement("door", 5, 5);
        // 3 of 5 is incomplete and the empty id is not unlocked, so the set gains only door.
        GooglePlay.unlockAchievement("key", 3, 5);
        GooglePlay.unlockAchievement("", 5, 5);
        assertEquals(new HashSet<>(asList("boss", "door")), AchievementsClient.unlocked);

        // Reconnecting leaves the set unchanged: the cached boss unlock is not sent a second time.
        GooglePlay.toggleConnection();
        GooglePlay.toggleConnection();
        answerSignIn(activity, "Ann");
        assertEquals(new HashSet<>(asList("boss", "door")), AchievementsClient.unlocked);
    }

    @Test
    public void showAchievementViewStartsTheScreenOnlyWhenSignedIn() {
        WonderboyActivity activity = launch();
        // Asked while signed out, the achievements screen is not started, not even after sign-in
        // completes.
        GooglePlay.showAchievementView();
        answerSignIn(activity, "Ann");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        GooglePlay.showAchievementView();
        assertEquals(GooglePlay.RC_UNUSED, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void savesAreStoredThenLoadedAndHandedToTheEngine() {
        WonderboyActivity activity = launch();
        // A save sent while signed out is not kept: after sign-in the stub still holds nothing.
        GooglePlay.sendSave("slot1", "hello");
        answerSignIn(activity, "Ann");
        assertTrue(SnapshotsClient.saved.isEmpty());

        GooglePlay.sendSave("slot1", "hello");
        // Signed in, the bytes reach the snapshot stub under the slot's name.
        assertArrayEquals("hello".getBytes(), SnapshotsClient.saved.get("slot1"));

        GooglePlay.toggleConnection();
        GooglePlay.toggleConnection();
        answerSignIn(activity, "Ann");
        // Reconnecting loads the save list and hands each save to the engine; hasSave answers true
        // for SLOT1, though the save is named slot1.
        assertTrue(GooglePlay.hasSave("SLOT1"));
        assertTrue(ShadowGooglePlay.told.contains("nativeDataLoaded(slot1, hello)"));

        ShadowGooglePlay.told.clear();
        // receiveSave tells the engine the stored contents again, as one line.
        GooglePlay.receiveSave("slot1");
        assertEquals(asList("nativeDataLoaded(slot1, hello)"), ShadowGooglePlay.told);
    }
}
