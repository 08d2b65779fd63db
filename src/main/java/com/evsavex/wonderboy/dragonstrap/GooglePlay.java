/*
 * Connects the game to Google Play Games for sign-in, achievements and cloud saves, keeping all of
 * its state in static fields and reporting to native code through nativeSetConnection and
 * nativeDataLoaded. init must run first: it reads the auto-connect flag and cached achievements
 * from the activity's preferences, builds the sign-in client and, if the flag is set, tries a
 * silent sign-in that can fall back to the interactive sign-in activity, whose result comes back
 * through onActivityResult. onConnected creates the Play Games clients, lists the saves and reads
 * each one into native code, and pushes cached complete achievements; onDisconnected clears those
 * clients. While signed out, saves are dropped but achievements are cached.
 */
package com.evsavex.wonderboy.dragonstrap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import unnamed._u6e8u6e6u6e4;

public class GooglePlay {
    // Client used to sign in with Google APIs
    private static GoogleSignInClient googleClient;
    /**
     * These clients are created in onConnected and set to null in onDisconnected; the methods that
     * use them first check isSignedIn or test for null.
     */
    private static AchievementsClient achievementsClient;
    private static SnapshotsClient snapshotsClient;
    private static GamesClient gamesClient;


    private static GoogleSignInAccount googleSignInAccount;

    // Request codes we use when invoking an external activity
    public static final int RC_UNUSED = 5001;
    /**
     * startSignInIntent launches sign-in with RC_SIGN_IN and onActivityResult acts only on that
     * code; RC_UNUSED goes with the achievements screen, whose result is not handled here.
     */
    public static final int RC_SIGN_IN = 9001;
    public static final int ACHIEVEMENT = 7001;


    /**
     * Metadata of the saves listed after sign-in, which hasSave searches by title. init resets it
     * to an empty list, onDisconnected does not clear it, and each later sign-in appends to it.
     */
    private static LinkedList<SnapshotMetadata> snapshotMetadatas;

    /**
     * Public, but only onConnected and onDisconnected set it; isSignedIn simply returns it.
     */
    public static boolean isConnected = false;

    /**
     * Achievements reported while they could not be sent: unlockAchievement adds or updates
     * entries, onConnected sends the complete ones, and storeAchievementCache saves only complete
     * names.
     */
    private static LinkedList<Achievement> achievementCache = new LinkedList<Achievement>();

    private static  boolean isInit = false;

    public static boolean IsInit() {
        return isInit;
    }

    /**
     * Builds a string-resource name from the prefix _۟ۦۥ(1546) and the lower-cased achievement
     * name, then returns that resource's text. getIdentifier gives 0 when no such resource exists,
     * and that case returns null.
     */
    private static String getAchievementId(String achievementName) {
        Context c = getActivityContext();
        String pkgName = c.getPackageName();
        Resources resources = c.getResources();

        int id = resources.getIdentifier(_u6e8u6e6u6e4._۟ۦۥ(1546) + achievementName.toLowerCase(), _u6e8u6e6u6e4._۟ۦۥ(1547), pkgName);

        if (id == 0) {
            return null;
        }

        return resources.getString(id);
    }

    /**
     * Casts the context from WonderboyActivity to Activity; preferences, popups, activities
     * started for a result and activity-bound task listeners all depend on it.
     */
    private static Activity getActivityContext() {

        return (Activity) WonderboyActivity.getContext();
    }

    private static GoogleSignInClient getClient() {
        return GoogleSignIn.getClient(
                getContext(),
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build());
    }

    private static Context getContext() {

        return WonderboyActivity.getContext();
    }

    private static ProgressDialog mProgressDialog;
    private final static String TAG = "WONDERBOY_GOOGLEPLAY";
    /**
     * Logs a warning with the API status code (0 when the exception is not an ApiException), the
     * localized message and the caller's details text.
     */
    private static void handleException(Exception exception, String details) {
        int status = 0;
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            status = apiException.getStatusCode();
        }

        String message = "Error n°" + status + " \n Localized message : " + exception.getLocalizedMessage() ;
        message += " \n Details : " + details;
        Log.w(_u6e8u6e6u6e4._۟ۦۥ(1548), message);
    }

    private static void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Compares titles without regard to case against the list that onSnapshotsLoaded fills, so a
     * save is only found after the load started by onConnected has succeeded; signed out, or
     * before that load, it returns false.
     */
    public static boolean hasSave(String fileName) {
            if (!isSignedIn()) {
                return false;
            }
            if (snapshotMetadatas == null) {

                return false;
            }
            if (snapshotMetadatas.size() == 0) {
                return false;
            }

            boolean found = false;
            for (SnapshotMetadata e: snapshotMetadatas) {
               if (e.getTitle().equalsIgnoreCase(fileName)) {
                   found = true;
               }
            }

            return found;
        }

    /**
     * The parameter is ignored. Preferences are read before the client is built, and googleClient
     * must exist before signInSilently, startSignInIntent or signOut run.
     */
    public static void init(boolean notused) {
        boolean autoConnect = loadAutoConnect();
        achievementCache = loadAchievementCache();

        snapshotMetadatas = new LinkedList<SnapshotMetadata>();

        // Check for Play Games services and log the result.
        int connectionResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        // The availability result is only logged; the code goes on to build the client and try
        // sign-in whatever the result is.
        switch (connectionResult) {
            case ConnectionResult.SUCCESS:
                Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), _u6e8u6e6u6e4._۟ۦۥ(1549));
                break;

            case ConnectionResult.SERVICE_MISSING:
                //$FALL-THROUGH$
            case ConnectionResult.SERVICE_DISABLED:
                //$FALL-THROUGH$
            case ConnectionResult.SERVICE_INVALID:
                Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), _u6e8u6e6u6e4._۟ۦۥ(1551));
                break;

            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                //$FALL-THROUGH$
            case ConnectionResult.SERVICE_UPDATING:
                Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), _u6e8u6e6u6e4._۟ۦۥ(1550));
                break;

            default:
                break;
        }

        // Build the sign-in client. Since we also need access to the user's Google Drive
        // (to store the saved games), we request that scope as well.
        googleClient = getClient();
        // loadAutoConnect returns true when nothing is stored, so a first launch tries silent
        // sign-in; once onDisconnected has stored false, later launches skip it until a sign-in
        // succeeds.
        if (autoConnect) {
            signInSilently();
        }
        // Set right away, even though the silent sign-in above finishes asynchronously and may
        // still be pending.
        isInit = true;
    }

    public static boolean isSignedIn() {
        return isConnected;
    }

    /**
     * Implemented in native code: nativeDataLoaded receives a save's title and contents,
     * nativeSetConnection the current sign-in state.
     */
    static native void nativeDataLoaded(String name, String data);

    static native void nativeSetConnection(boolean state);


    /**
     * Handles the result of the sign-in activity.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Other request codes, such as RC_UNUSED from the achievements screen, fall through with
        // no effect.
        if (requestCode == RC_SIGN_IN) {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                // getResult throws ApiException when sign-in failed; that branch marks the player
                // disconnected, which also stores auto-connect as false.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                if (message == null || message.isEmpty()) {
                    // Fallback text for the log when the exception carries no message.
                    message = _u6e8u6e6u6e4._۟ۦۥ(1555);
                }

                onDisconnected();

                Log.w(_u6e8u6e6u6e4._۟ۦۥ(1556), message);

            }
        }
    }

    /**
     * isConnected is set first so that later calls in this method, such as pushAccomplishments,
     * pass their isSignedIn checks.
     */
    public static void onConnected(GoogleSignInAccount googleSignInAccount) {

        Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), "onConnected(): connected to Google APIs");

        isConnected = true;
        GooglePlay.googleSignInAccount  = googleSignInAccount;

        // Initialize the Play Games client objects now that we know they should exist (we just
        // signed in!).
        achievementsClient = Games.getAchievementsClient(googleClient.getApplicationContext(), googleSignInAccount);
        snapshotsClient = Games.getSnapshotsClient(googleClient.getApplicationContext(), googleSignInAccount);
        gamesClient = Games.getGamesClient(getActivityContext(), googleSignInAccount);

        // Popups are placed only when some view has focus; otherwise the games client keeps its
        // default placement.
        View currentView = getActivityContext().getCurrentFocus();
        if (currentView != null) {
            // show popups at the top of the screen
            gamesClient.setViewForPopups(currentView);
            gamesClient.setGravityForPopups(Gravity.TOP);
        }

        // Send result to native.
        nativeSetConnection(true);

        // List the saves; onSnapshotsLoaded reads each one and hands it to native.
        snapshotsClient.load(false).addOnSuccessListener(new OnSuccessListener<AnnotatedData<SnapshotMetadataBuffer>>() {
            @Override
            public void onSuccess(AnnotatedData<SnapshotMetadataBuffer> result) {
                onSnapshotsLoaded(result);
            }
        });


        // A successful sign-in turns auto-connect back on for the next launch.
        storeAutoConnect(true);
        // Push cached achievements that are already unlocked
        achievementCache = loadAchievementCache();
        if (achievementCache != null && !achievementCache.isEmpty()) {
            // iterate in reverse order so that removing elements is safe
            for (int cpt = (achievementCache.size() - 1); cpt >= 0; --cpt) {
                Achievement element =  achievementCache.get(cpt);
                if (element.isUnlocked()) {
                    pushAccomplishments(element.achievementName);
                    // remove relies on Achievement.equals, which compares names only.
                    achievementCache.remove(element);

                }
            }
        }

        // After the loop the list has no complete entries, so the name set written back to
        // preferences is empty.
        storeAchievementCache(achievementCache);
    }

    /**
     * Clearing the clients makes receiveFromCloud and saveInCloud return early, and storing false
     * makes the next init skip silent sign-in.
     */
    public static void onDisconnected() {

        isConnected = false;
        storeAutoConnect(false);
        nativeSetConnection(false);

        achievementsClient = null;
        snapshotsClient = null;
        gamesClient = null;
        googleSignInAccount = null;
    }



    /**
     * Progress of one achievement, numberOfUnlocked steps out of maxUnlock. Entries compare equal
     * by name alone, so contains, indexOf and remove on the cache find an entry whatever its
     * counts.
     */
    private static class Achievement  {
        public Achievement(String achievementName, int numberOfUnlocked, int maxUnlock) {
            super();
            this.achievementName = achievementName;
            this.numberOfUnlocked = numberOfUnlocked;
            this.maxUnlock = maxUnlock;
        }


        public String achievementName;
        public int maxUnlock;
        public int numberOfUnlocked;

        public boolean equals(Achievement other) {
            return achievementName.equals(other.achievementName);
        }

        @Override
        public boolean equals(Object another) {

            // Only an exact Achievement can match; the cast then calls the overload that compares
            // names.
            if (another == null || getClass() != another.getClass()) {
                return false;
            }
            Achievement that = (Achievement) another;
            return this.equals(that);
        }

        public boolean isUnlocked() {
            // Integer division: 5 of 5 gives 1, so true; 3 of 5 gives 0, so false.
            return (numberOfUnlocked / maxUnlock) == 1;
        }

    }

    /**
     * Tries the market: link first. If no activity can handle it, startActivity throws
     * ActivityNotFoundException and the web store page opens instead, with the action from
     * _۟ۦۥ(1557).
     */
    public static void openStorePage()
    {

        final String appPackageName = WonderboyActivity.getContext().getPackageName();
        try {
            WonderboyActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            WonderboyActivity.getContext().startActivity(new Intent(_u6e8u6e6u6e4._۟ۦۥ(1557), Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    /**
     * Adds each listed save to snapshotMetadatas and starts reading it, so nativeDataLoaded runs
     * once per save as each read completes. A null buffer adds nothing.
     */
    private static void onSnapshotsLoaded(AnnotatedData<SnapshotMetadataBuffer> result) {
        SnapshotMetadataBuffer metadataBuffer = result.get();
        SnapshotMetadata snapshotMetadata;

        if (metadataBuffer != null) {
            for (int i = 0; i < metadataBuffer.getCount(); i++) {
                snapshotMetadata = metadataBuffer.get(i);
                snapshotMetadatas.add(snapshotMetadata);

                receiveSave(snapshotMetadata.getTitle());
            }
        }
    }

    /**
     * The given string is passed as the Play Games achievement ID. Empty names are skipped, and
     * the unlock is sent without waiting for a result.
     */
    private static void pushAccomplishments(String achievement) {
        if (!isSignedIn()) {
            return;
        }
        if (!achievement.isEmpty()) {
            String achID = achievement;
            if (achID != null) {
                achievementsClient.unlock(achID);
            }
            else {
                Log.e(_u6e8u6e6u6e4._۟ۦۥ(1542), _u6e8u6e6u6e4._۟ۦۥ(1558) + achievement);
            }
        }
    }

    /**
     * On success, passes the title and the contents, decoded to a String, to nativeDataLoaded. The
     * finally block closes the snapshot without writing whether or not the read failed, but only
     * while still signed in.
     */
    private static void receiveDataResult(SnapshotsClient.DataOrConflict<Snapshot> result) {
        if (result.isConflict()) {
            // There was a conflict; it is only logged.
            Log.w(_u6e8u6e6u6e4._۟ۦۥ(1542), "data conflict : " + result.getConflict());
        } else {
            Snapshot snap = result.getData();
            //Read file content
            try
            {
                byte[] data = snap.getSnapshotContents().readFully(); // read the file
                // Decoded with the default charset that saveInCloud encodes with.
                nativeDataLoaded(snap.getMetadata().getTitle(), new String(data));
            }
            catch (IOException e)
            {
                // So that you know if something is wrong
                Log.e(_u6e8u6e6u6e4._۟ۦۥ(1542), "error while reading snapshot :");
                Log.e(_u6e8u6e6u6e4._۟ۦۥ(1542), e.getLocalizedMessage());
            }
            finally
            {
                if (isSignedIn()) {
                    snapshotsClient.discardAndClose(snap);
                }
            }


        }
    }
    /**
     * Opens without creating the snapshot (false). The listener is bound to the activity, so it is
     * dropped if the activity stops before the open completes.
     */
    private static void receiveFromCloud(final String filename) {
        if (snapshotsClient == null) {
            return;
        }
        // Open the file in an asynchronous manner
        snapshotsClient.open(filename, false)
                .addOnCompleteListener(getActivityContext(), new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        if (task.isSuccessful()) {
                            receiveDataResult(task.getResult());
                        }
                        else {
                            Log.e(_u6e8u6e6u6e4._۟ۦۥ(1542), "receiveFromCloud(): failure", task.getException());
                        }
                    }
                });

    }

    /**
     * Signed out, this does nothing; otherwise the contents arrive later through nativeDataLoaded.
     */
    public static void receiveSave(String filename) {
        if (!isSignedIn()) {
            return;
        }

        // receive
        receiveFromCloud(filename);
    }

    /**
     * Replaces the snapshot's contents with dataToSave and commits with EMPTY_CHANGE, so the
     * metadata stays as it is; on a conflict nothing is written.
     */
    private static void saveDataResult(SnapshotsClient.DataOrConflict<Snapshot> result, final byte[] dataToSave) {
        SnapshotMetadataChange changes = SnapshotMetadataChange.EMPTY_CHANGE;
        if (result.isConflict()) {
            // There was a conflict; it is only logged.
            Log.w(_u6e8u6e6u6e4._۟ۦۥ(1542), "data conflict : " + result.getConflict());
        } else {
                Snapshot snap = result.getData();

                // Add data to snapshot
                snap.getSnapshotContents().writeBytes(dataToSave);

                // Save the Snapshot
                if (isSignedIn()) {
                    snapshotsClient.commitAndClose(snap, changes);
                }
        }
    }
    /**
     * Encodes with the platform default charset, the same one receiveDataResult decodes with. The
     * open creates the snapshot if it is missing and asks the client to settle conflicts by
     * keeping the most recently modified version.
     */
    private static void saveInCloud(String filename, String data) {

        final byte[] dataToSave = data.getBytes();
        if (snapshotsClient == null) {
            return;
        }
        snapshotsClient.open(filename, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnCompleteListener(getActivityContext(), new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        if (task.isSuccessful()) {
                            saveDataResult(task.getResult(), dataToSave);
                        } else {
                            Log.e(_u6e8u6e6u6e4._۟ۦۥ(1542), "saveInCloud(): failure", task.getException());
                        }
                    }
                });
    }

    /**
     * A save made while signed out is dropped, not queued; the write then runs asynchronously, and
     * failures are only logged.
     */
    public static void sendSave(String filename, String data) {
        if (!isSignedIn()) {
            return;
        }

        // save
        saveInCloud(filename, data);
    }

    /**
     * Opens the Play Games achievements screen with RC_UNUSED, which onActivityResult ignores; a
     * failure to get the intent goes to handleException.
     */
    public static void showAchievementView() {
        if (!isSignedIn()) {
            return;
        }

        achievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        getActivityContext().startActivityForResult(intent, RC_UNUSED);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        handleException(e, _u6e8u6e6u6e4._۟ۦۥ(1545));
                    }
                });
    }


    /**
     * Creates one indeterminate dialog on first use and reuses it, only changing the message;
     * dismissProgressDialog hides it if it is showing.
     */
    private static void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * Needs googleClient from init. Success runs onConnected; SIGN_IN_REQUIRED opens the
     * interactive sign-in, whose result returns through onActivityResult; any other failure runs
     * onDisconnected and turns auto-connect off.
     */
    public static void signInSilently() {
        Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), "signInSilently()");

        googleClient.silentSignIn().addOnCompleteListener(getActivityContext(),
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(
                        @NonNull
                        Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), "signInSilently(): success");
                            onConnected(task.getResult());
                        }
                        else {
                            Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), "signInSilently(): failure", task.getException());
                            ApiException apiException = (ApiException) task.getException();
                            if (apiException != null && apiException.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                                // silent sign-in is not possible, fall back to the interactive sign-in
                                startSignInIntent();
                            } else {
                                onDisconnected();
                            }

                        }
                    }
                });
    }

    /**
     * Sign out from the Google APIs.
     */
    private static void signOut() {
        if (!isSignedIn()) {
            Log.w(_u6e8u6e6u6e4._۟ۦۥ(1542), "signOut() called, but was not signed in!");
            return;
        }

        // onDisconnected runs whether or not the sign-out task succeeded, so the local state
        // always ends signed out.
        googleClient.signOut().addOnCompleteListener(getActivityContext(),
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        boolean successful = task.isSuccessful();
                        Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), "signOut(): " + (successful ? _u6e8u6e6u6e4._۟ۦۥ(1543) : _u6e8u6e6u6e4._۟ۦۥ(1544)));

                        onDisconnected();
                    }
                });

    }

    private static GoogleSignInAccount signedInAccount() {
        return GoogleSignIn.getLastSignedInAccount(getContext());
    }

    /**
     * The result reaches onActivityResult only if the host activity passes it on.
     */
    private static void startSignInIntent() {
        getActivityContext().startActivityForResult(googleClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Stores the names of complete achievements only, in a string set, so an incomplete one is not
     * restored as complete by loadAchievementCache.
     */
    public static void storeAchievementCache(LinkedList<Achievement> achievements) {
        Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), _u6e8u6e6u6e4._۟ۦۥ(1559));
        // The set drops duplicate names and leaves out incomplete entries.
        Set<String> toRecord =  new HashSet<String>();
        for (Achievement e : achievements) {
            if (e.isUnlocked()) {
                Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), " STORE Achievement: " + e.achievementName);
                toRecord.add(e.achievementName);
            }
        }

        SharedPreferences sharedPref = getActivityContext().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet(_u6e8u6e6u6e4._۟ۦۥ(1553), toRecord);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following loadAchievementCache sees the new set.
        editor.apply();
    }

    public static LinkedList<Achievement> loadAchievementCache() {
        Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), _u6e8u6e6u6e4._۟ۦۥ(1552));
        // Returns an empty list, not null, when nothing has been stored yet.
        LinkedList<Achievement> achievements  = new LinkedList<Achievement>();

        SharedPreferences sharedPref = getActivityContext().getPreferences(Context.MODE_PRIVATE);
        Set<String> cache = sharedPref.getStringSet(_u6e8u6e6u6e4._۟ۦۥ(1553), null);
        if (cache == null) {
            return achievements;
        }

        // Only complete entries are stored, so a restored entry is rebuilt as complete: 100 / 100 == 1
        // makes isUnlocked true.
        int numberUnlocked = 100;
        int maxUnlock = 100;
        for (String e : cache) {
            Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), " LOAD Achievement: " + e);
            Achievement element = new Achievement(e, numberUnlocked, maxUnlock);
            // push adds at the front; order does not matter, because lookups go by name.
            achievements.push(element);
        }

        return achievements;
    }

    public static boolean loadAutoConnect() {
        SharedPreferences sharedPref = getActivityContext().getPreferences(Context.MODE_PRIVATE);
        // Defaults to true when the key was never written, so a fresh install tries a silent
        // sign-in.
        boolean autoConnect = sharedPref.getBoolean(_u6e8u6e6u6e4._۟ۦۥ(1554), true);
        Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), "LOAD AutoConnect =" + autoConnect);
        return autoConnect;
    }

    public static void storeAutoConnect(boolean autoConnect) {
        Log.d(_u6e8u6e6u6e4._۟ۦۥ(1542), "STORE AutoConnect =" + autoConnect);

        SharedPreferences sharedPref = getActivityContext().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(_u6e8u6e6u6e4._۟ۦۥ(1554), autoConnect);
        editor.apply();
    }

    /**
     * Signed in: signs out. Signed out: tries a silent sign-in, which can open the interactive
     * sign-in.
     */
    public static void toggleConnection() {
        if (isSignedIn()) {
            signOut();
        } else {
            signInSilently();
        }
    }
  
    /**
     * Signed in and complete, for example 5 of 5: the achievement unlocks now and leaves the
     * cache. Incomplete (3 of 5) or signed out: it is cached, and onConnected pushes it once a
     * later call has made it complete.
     */
    public static void  unlockAchievement(String achievement, int numberOfUnlocked, int maxCount) {
        Achievement newAchievement = new Achievement(achievement, numberOfUnlocked,  maxCount);
        if (isSignedIn() && newAchievement.isUnlocked()) {
            pushAccomplishments(achievement);
            // Matching is by name, so an older cached entry with other counts is the one removed.
            if (achievementCache.contains(newAchievement)) {
                achievementCache.remove(newAchievement);
            }
        }
        else {
            if (achievementCache.contains(newAchievement)) {
                // Only the count changes; maxUnlock stays as first cached. For example, cached 3
                // of 5 and then a call with 4 of 5 gives 4 of 5.
                achievementCache.get(achievementCache.indexOf(newAchievement)).numberOfUnlocked = numberOfUnlocked;
            }
            else {
                achievementCache.push(newAchievement);
            }
        }
        // Persists after every call, but only complete entries are kept, by name.
        storeAchievementCache(achievementCache);
    }

}
