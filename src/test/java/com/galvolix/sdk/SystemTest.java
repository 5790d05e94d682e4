/*
 * Exercises the device bridge ids 100 to 124 through Robolectric shadows: toast, alert dialog,
 * wake lock, window brightness, display metrics, clipboard, orientation, view intents and
 * vibrator. Some calls only take effect once the main looper runs its queue, so those tests call
 * idle() between jsCall and the check. Button presses on the confirm dialog come back to the
 * scripts as callback 101.
 */
package com.galvolix.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.cocos.game.AppActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import static com.galvolix.sdk.KKPlatform.jsCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemTest extends AppTestBase {

    /**
     * Runs everything queued on the main looper; toast, dialog and browser effects are only
     * checked after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tipShowsAToastAndRefusesEmptyText() {
        startGame();
        // The toast text can only be read after idle, and empty text is refused with err content.
        assertEquals("", jsCall(100, "saved"));
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals("err content", jsCall(100, ""));
    }

    /**
     * Sends data to 101, lets the dialog appear, and returns the latest alert dialog.
     */
    private AlertDialog confirm(String data) {
        jsCall(101, data);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void confirmShowsTheJsonsTextsAndAPressCallsBack() {
        startGame();
        // Title, message, button texts and tag all come from the JSON. Pressing a button calls
        // back 101 with a JSON string holding that button's text as tip, plus the tag.
        AlertDialog dialog = confirm("{\"title\":\"Quit\",\"msg\":\"Sure?\",\"tag\":\"q\",\"cancel\":\"No\",\"confirm\":\"Yes\"}");
        assertEquals("Quit", shadowOf(dialog).getTitle().toString());
        assertEquals("Sure?", message(dialog));
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(scripts().contains("kkNativeCallback(101,\"{\\\"tip\\\":\\\"Yes\\\",\\\"tag\\\":\\\"q\\\"}\");"));

        // Missing fields fall back to defaults: 提示 for the title, 取消 for the cancel text, and tag
        // for the tag.
        dialog = confirm("{\"msg\":\"Sure?\"}");
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(scripts().contains("kkNativeCallback(101,\"{\\\"tip\\\":\\\"取消\\\",\\\"tag\\\":\\\"tag\\\"}\");"));

        // Data that is not JSON is shown as the message itself, and empty data gets a fixed
        // question.
        assertEquals("plain question", message(confirm("plain question")));
        assertEquals("Touch Hero好好玩吗？", message(confirm("")));
    }

    @Test
    public void backCallsBackNoGameSdk() {
        startGame();
        // Id 103 answers empty and calls back no game sdk.
        assertEquals("", jsCall(103, ""));
        assertTrue(scripts().contains("kkNativeCallback(103,\"no game sdk\");"));
    }

    @Test
    public void screenLockIsHeldForTheTimeGivenOrUntilReleased() {
        startGame();
        // The data is a hold time in milliseconds: 60000 takes the lock, and after 61 seconds of
        // looper time the lock is released.
        assertEquals("true", jsCall(104, "60000"));
        PowerManager.WakeLock timed = ShadowPowerManager.getLatestWakeLock();
        assertTrue(timed.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(timed.isHeld());

        // Data that is not a number still takes the lock but with no time limit, so it is still
        // held after an hour until 105 releases it.
        assertEquals("true", jsCall(104, "soon"));
        PowerManager.WakeLock open = ShadowPowerManager.getLatestWakeLock();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue(open.isHeld());

        jsCall(105, "");
        assertFalse(open.isHeld());
    }

    @Test
    public void brightnessSetsTheWindowAndTheSystemSetting() {
        AppActivity activity = startGame().get();
        // The value 0.5 is set on the window as it is, and on the system setting scaled to 0–255:
        // 0.5 × 255 = 127.5, stored as 127.
        jsCall(106, "0.5");
        idle();
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals(127, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void screenInfoGivesTheDisplayMetrics() {
        AppActivity activity = startGame().get();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Id 107 answers five comma-separated fields: width, height, a third field not checked
        // here, densityDpi, and 0.
        String[] fields = jsCall(107, "").split(",");
        assertEquals(5, fields.length);
        assertEquals(dm.widthPixels + "", fields[0]);
        assertEquals(dm.heightPixels + "", fields[1]);
        assertEquals(dm.densityDpi + "", fields[3]);
        assertEquals("0", fields[4]);
    }

    @Test
    public void clipboardRoundTrips() {
        startGame();
        // Text copied by 108 is what 109 reads back.
        jsCall(108, "copied text");
        assertEquals("copied text", jsCall(109, ""));
    }

    @Test
    public void orientationIsRequested() {
        AppActivity activity = startGame().get();
        // A value of 0 requests landscape, and empty data resets the orientation to unspecified.
        jsCall(110, "0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        jsCall(110, "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void browserOpensTheUrl() {
        AppActivity activity = startGame().get();
        // An empty URL starts no activity.
        jsCall(111, "");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        jsCall(111, "https://example.com/page");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page", intent.getDataString());
    }

    @Test
    public void vibrateTakesSecondsAndDefaultsToHalfASecond() {
        startGame();
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // The data is in seconds: 1.5 gives 1500 ms, and empty data falls back to 500 ms.
        jsCall(113, "1.5");
        assertEquals(1500, shadowOf(vibrator).getMilliseconds());
        jsCall(113, "");
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void canOpenOnlyWhereAnActivityResolvesTheUrl() {
        AppActivity activity = startGame().get();
        // Id 124 answers true only when some activity resolves an ACTION_VIEW intent for the URL,
        // which here happens only after the ResolveInfo is added.
        assertEquals("false", jsCall(124, "game://open"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.game";
        info.activityInfo.name = "Open";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")), info);
        assertEquals("true", jsCall(124, "game://open"));
    }
}
