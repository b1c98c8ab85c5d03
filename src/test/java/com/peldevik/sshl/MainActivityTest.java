/*
 * Drives MainActivity under Robolectric and checks its bridge between Unity and the channel SDK by
 * reading the log. What the game would receive shows up under tag Unity as
 * gameObject.method(message), and orders, role data and lifecycle calls show up under tag LYSDK.
 * Each test gets a fresh activity whose Init has already run. The SDK's answers are steered
 * through the system properties ly.channel, ly.GAME_STATUS and ly.IS_HAVE_LOGO. Every call is
 * followed by idle(), so work posted to the main looper has run before the log is read.
 */
package com.peldevik.sshl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // System properties outlive a single test, so a value set by an earlier test would leak
        // in. Once cleared, ly.channel reads as 0 and the stub getInitParams leaves GAME_STATUS
        // and IS_HAVE_LOGO out of its map.
        System.clearProperty("ly.channel");
        System.clearProperty("ly.GAME_STATUS");
        System.clearProperty("ly.IS_HAVE_LOGO");
        // setup() takes the activity through create, start and resume, so the SDK's onStart and
        // onResume are already logged before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Init comes first because, in the stub LYPlatform, login, pay and exit answer through the
        // listener that init stores.
        activity.Init();
        idle();
    }

    @Test
    public void initSendsOne() {
        // Only the init answer has reached Unity at this point, so the list holds exactly one
        // message, with 1 as the code the stub init reports.
        assertEquals(List.of("SdkHelper.onJavaResult(1)"), logs("Unity"));
    }

    @Test
    public void loginSendsFour() {
        activity.Login();
        idle();
        assertEquals("SdkHelper.onJavaResult(4)", last("Unity"));
    }

    @Test
    public void payOrdersInFenAndSendsUnpaid() {
        // The price is given as 6 and must reach the order as price=600, a factor of 100.
        activity.Pay(6, "1001", "order-1", "gem60", "60 gems", "A pouch");
        idle();
        String order = last("LYSDK");
        assertTrue(order, order.contains("price=600") && order.contains("extension=order-1")
                && order.contains("productId=gem60") && order.contains("roleId=1001"));
        // 11 is the stub's fixed unpaid answer, passed on to Unity.
        assertEquals("SdkHelper.onJavaResult(11)", last("Unity"));
    }

    @Test
    public void paysInARowEachOrderTheirOwn() {
        activity.Pay(6, "1001", "order-1", "gem60", "60 gems", "A pouch");
        activity.Pay(30, "1001", "order-2", "gem300", "300 gems", "A chest");
        idle();
        List<String> orders = logs("LYSDK");
        // Both orders are placed before a single idle(), and the last two LYSDK entries must be
        // those two in call order, each with its own data: 30 becomes price=3000, just as 6 became
        // 600.
        String first = orders.get(orders.size() - 2);
        String second = orders.get(orders.size() - 1);
        assertTrue(first, first.contains("price=600") && first.contains("productId=gem60"));
        assertTrue(second, second.contains("price=3000") && second.contains("productId=gem300"));
    }

    @Test
    public void sendRoleInfoSubmitsEachRole() {
        activity.SendRoleInfo("1001", "Hero", "s1", "Server 1", "2");
        activity.SendRoleInfo("1002", "Sage", "s2", "Server 2", "3");
        idle();
        List<String> submitted = logs("LYSDK");
        String first = submitted.get(submitted.size() - 2);
        String second = submitted.get(submitted.size() - 1);
        // The stub's toString keeps setter order, so roleID sits right before roleName and
        // serverID right before serverName. The last argument is the string "2", yet setDataType
        // takes an int, so it must arrive as dataType=2.
        assertTrue(first, first.contains("roleID=1001, roleName=Hero") && first.contains("serverID=s1, serverName=Server 1")
                && first.contains("dataType=2"));
        assertTrue(second, second.contains("roleID=1002, roleName=Sage"));
    }

    @Test
    public void gameStateIsZeroWhenUnsetAndTheSdkValueWhenSet() {
        // Type "0" asks for the game state. With ly.GAME_STATUS cleared, the SDK's map lacks the
        // key and the expected answer is 0.
        activity.GetGameState("0");
        idle();
        assertEquals("SdkHelper.onGetGameState(0)", last("Unity"));
        // Setting the property makes the stub getInitParams hand GAME_STATUS over, so the same
        // call now reports 1.
        System.setProperty("ly.GAME_STATUS", "1");
        activity.GetGameState("0");
        idle();
        assertEquals("SdkHelper.onGetGameState(1)", last("Unity"));
    }

    @Test
    public void anyOtherTypeAsksTheLogoFlag() {
        System.setProperty("ly.IS_HAVE_LOGO", "1");
        // "1" is not "0", so the logo flag is asked instead and reported through onGetLogoState.
        activity.GetGameState("1");
        idle();
        assertEquals("SdkHelper.onGetLogoState(1)", last("Unity"));
    }

    @Test
    public void exitOnAnUnlistedChannelAsksFirst() {
        // ly.channel is unset and reads as 0, a channel the test expects to get a confirmation
        // dialog.
        activity.Exit();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 否
        idle();
        // Declining sends nothing to Unity, so only the init message from setUp is left.
        assertEquals(1, logs("Unity").size());

        activity.Exit();
        idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button leads on to the SDK exit, whose stub answers with code 6.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 是
        idle();
        assertEquals("SdkHelper.onJavaResult(6)", last("Unity"));
    }

    @Test
    public void exitFromTheGameThreadAsksOnTheMainThread() throws InterruptedException {
        List<Throwable> errors = new ArrayList<>();
        // Exit runs on a thread other than the main one, as a game thread would call it. The
        // handler collects anything it throws, so the test can require no errors and still see a
        // dialog after the main looper runs.
        Thread game = new Thread(activity::Exit);
        game.setUncaughtExceptionHandler((thread, error) -> errors.add(error));
        game.start();
        // Joining before idle() means whatever Exit posted is already queued when the main looper
        // is run.
        game.join();
        idle();
        assertEquals(List.of(), errors);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void exitOnAListedChannelGoesThroughTheSdkAtOnce() {
        // With ly.channel set to 102, no dialog may appear, and the stub exit answer 6 must reach
        // Unity directly.
        System.setProperty("ly.channel", "102");
        activity.Exit();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("SdkHelper.onJavaResult(6)", last("Unity"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // The two result callbacks are called on the activity directly. containsAll ignores order
        // and repeats, so stop being logged twice does not matter.
        controller.newIntent(new Intent()).pause().stop().restart().stop().destroy();
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        List<String> calls = logs("LYSDK");
        assertTrue(calls.toString(), calls.containsAll(List.of("onStart", "onResume", "onNewIntent", "onPause",
                "onStop", "onRestart", "onDestroy", "onActivityResult", "onRequestPermissionResult")));
    }

    private static void idle() {
        // Runs every task now queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowLog keeps entries for the whole test, so this returns everything logged under the tag
     * so far, oldest first.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been logged under the tag.
     */
    private static String last(String tag) {
        List<String> messages = logs(tag);
        return messages.get(messages.size() - 1);
    }
}
