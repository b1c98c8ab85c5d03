/*
 * Runs one whole session the way the game would: Init, Login, role data, both state queries, a
 * payment and exit, idling the main looper after each call. It asserts nothing. It only shows the
 * order of calls a host makes, with the log echoed so the Unity and LYSDK messages can be read in
 * sequence.
 */
package com.peldevik.sshl;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays Unity's part: starts MainActivity and calls it as the game's SdkHelper would. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void play() {
        // Sending ShadowLog to System.out prints each Log call as it happens.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        activity.Init();
        idle();
        activity.Login();
        idle();
        activity.SendRoleInfo("1001", "Hero", "s1", "Server 1", "1");
        idle();
        activity.GetGameState("0");
        idle();
        activity.GetGameState("1");
        idle();
        activity.Pay(6, "1001", "order-1", "gem60", "60 gems", "A pouch of 60 gems");
        idle();
        activity.Exit();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Only some channels show a dialog on Exit, so the button is pressed only when one is up.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            idle();
        }

        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
