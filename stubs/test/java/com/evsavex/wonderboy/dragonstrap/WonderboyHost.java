/*
 * Drives the activity under Robolectric: run clicks the dialog's positive button and grants the
 * requested permission. It then invokes, for each engine call, the static GooglePlay method with
 * that name and word count. report idles the main looper, drains ShadowGooglePlay.told and answers
 * RC_SIGN_IN requests until nothing more was started.
 */
package com.evsavex.wonderboy.dragonstrap;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the native engine's calling side, the start of the app under Robolectric:
 *   mvn -q test -Dtest=WonderboyHost -Dplayer=Ann -Dengine="unlockAchievement boss 5 5; sendSave slot1 hello"
 * It launches WonderboyActivity, grants the permission the dialog asks for, answers every sign-in
 * screen as the player named by -Dplayer (none named: the player cancels), then makes each engine
 * call of -Dengine and prints what it returns, what the engine was told and what the app started.
 */
@RunWith(RobolectricTestRunner.class)
public class WonderboyHost {
    private WonderboyActivity activity;

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(WonderboyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("screen: dialog \"" + shadowOf(dialog).getMessage() + "\" ["
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            System.out.println("granted " + request.requestedPermissions[0]);
        }
        report();

        for (String call : System.getProperty("engine", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            Method method = find(words[0], words.length - 1);
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // Words are converted by the parameter's type: int and boolean are parsed, and any
                // other type gets the word as a String. For example, "unlockAchievement boss 5 5"
                // gives ("boss", 5, 5) when the last two parameters are int.
                args[i] = type == int.class ? Integer.valueOf(words[i + 1])
                        : type == boolean.class ? Boolean.valueOf(words[i + 1]) : words[i + 1];
            }
            System.out.println(call.trim() + " -> " + method.invoke(null, args));
            report();
        }
    }

    private static Method find(String name, int parameterCount) {
        for (Method method : GooglePlay.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == parameterCount) {
                return method;
            }
        }
        throw new IllegalArgumentException("no engine call " + name + " with " + parameterCount + " words");
    }

    /** Prints what the engine was told and what the app started, answering each sign-in screen. */
    private void report() {
        ShadowActivity.IntentForResult started;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : ShadowGooglePlay.told) {
                System.out.println("  engine told " + line);
            }
            ShadowGooglePlay.told.clear();
            started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                System.out.println("  started " + started.intent.getAction() + " " + started.intent.getDataString()
                        + " for request " + started.requestCode);
                if (started.requestCode == GooglePlay.RC_SIGN_IN) {
                    String player = System.getProperty("player");
                    Intent answer = player == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, player);
                    System.out.println("  player " + (player == null ? "cancels" : player + " signs in"));
                    shadowOf(activity).receiveResult(started.intent,
                            player == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
                }
            }
        } while (started != null);
    }
}
