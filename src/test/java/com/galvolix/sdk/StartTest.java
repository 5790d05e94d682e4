/*
 * Covers how the app starts. This includes PermissionActivity's consent dialog and its saved
 * need_show flag, the launch of AppActivity, and the six modules KKPlatform loads. It also covers
 * how jsCall and activity lifecycle events turn into kkNativeCallback scripts. Script output is
 * checked through scripts() as whole kkNativeCallback(...) strings, and callbacks(id) gives the
 * data sent under a single id.
 */
package com.galvolix.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.game.AppActivity;
import com.cocos.game.PermissionActivity;
import com.ex.kkbugly.KKBuglyService;
import com.galvolix.kkoss.KKOss;
import com.galvolix.panglead.PangleService;
import com.galvolix.sdk.interfaces.IKKSDK;
import com.galvolix.sdk.services.FileSystem0500;
import com.galvolix.sdk.services.Information0000;
import com.galvolix.sdk.services.System0100;
import com.galvolix.touchhero.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /**
     * Builds and sets up PermissionActivity through create, start and resume, as a fresh launch
     * would.
     */
    private PermissionActivity firstLaunch() {
        return Robolectric.buildActivity(PermissionActivity.class).setup().get();
    }

    @Test
    public void agreeingSavesConsentAndStartsTheGame() {
        PermissionActivity activity = firstLaunch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dia_webview));

        // Pressing submits is the agree path: it saves need_show as true, starts AppActivity and
        // finishes the consent activity.
        dialog.findViewById(R.id.submits).performClick();

        assertTrue(PermissionActivity.getSharePreferenceBoolValue(activity, "need_show"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeingEndsWithoutTheGame() {
        PermissionActivity activity = firstLaunch();
        // Pressing cancels finishes without starting any activity and leaves need_show false.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancels).performClick();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(PermissionActivity.getSharePreferenceBoolValue(activity, "need_show"));
    }

    @Test
    public void laterLaunchesGoStraightToTheGame() {
        // With need_show already true, no dialog is shown and AppActivity starts at once.
        PermissionActivity.saveSharePreference(app(), "need_show", true);
        PermissionActivity activity = firstLaunch();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameStartLoadsAndInitialisesTheSixModules() {
        AppActivity activity = startGame().get();
        KKPlatform platform = KKPlatform.getInstance();

        List<Class<?>> loaded = new ArrayList<>();
        for (IKKSDK module : platform.modules) loaded.add(module.getClass());
        // The first three modules come in this fixed order. The other three may follow in any
        // order, and the size check rules out a seventh.
        assertEquals(List.of(Information0000.class, System0100.class, FileSystem0500.class),
                loaded.subList(0, 3));
        assertTrue(loaded.containsAll(List.of(KKBuglyService.class, PangleService.class, KKOss.class)));
        assertEquals(6, loaded.size());
        // The platform holds on to the started activity and runs in game mode here.
        assertEquals(activity, platform.activity());
        assertEquals(KKPlatform.KK_MODE_GAME, platform.mode);
        // PangleService's init ran: the ad SDK is up
        assertEquals("true", KKPlatform.jsCall(1101, ""));
    }

    @Test
    public void handshakeCallsBackZeroAndAnswersInit() {
        startGame();
        // Id 0 answers init with or without data and echoes any data back as a quoted string;
        // without data, the callback has no second argument.
        assertEquals("init", KKPlatform.jsCall(0, "hello"));
        assertEquals("init", KKPlatform.jsCall(0));
        assertTrue(scripts().contains("kkNativeCallback(0,\"hello\");"));
        assertTrue(scripts().contains("kkNativeCallback(0);"));
    }

    @Test
    public void supportQueryAnswersWhetherAModuleClaimsTheId() {
        startGame();
        // Id 10000 asks whether a loaded module claims the id given as data; an unknown id or a
        // blank one gives false.
        assertEquals("true", KKPlatform.jsCall(10000, "503"));
        assertEquals("false", KKPlatform.jsCall(10000, "4242"));
        assertEquals("false", KKPlatform.jsCall(10000, " "));
    }

    @Test
    public void lifecycleEventsReachTheScriptsAndTheModules() {
        ActivityController<AppActivity> controller = startGame();
        // A rewarded ad is loaded first so that onDestroy has something to drop, which is checked
        // at the end.
        assertEquals("success", KKPlatform.jsCall(1102, "{\"userid\":\"u\",\"code\":\"c1\"}"));

        controller.pause().stop().restart().start().resume();
        controller.get().onLowMemory();
        // The permission result is passed on under callback 186 as one JSON string holding
        // requestCode, permissions and grantResults.
        controller.get().onRequestPermissionsResult(3, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertEquals(List.of(JSONObject.quote("{\"requestCode\":3,\"permissions\":[\"android.permission.CAMERA\"],\"grantResults\":[0]}")),
                callbacks(186));
        controller.saveInstanceState(new Bundle()).pause().stop().destroy();

        List<String> scripts = scripts();
        // Each lifecycle id must appear as a callback, with or without data. The pattern needs a
        // comma or closing parenthesis right after the id, so a callback such as 1790 does not
        // count as 179.
        for (int id : new int[]{179, 173, 170, 172, 174, 178, 187, 185, 171}) {
            assertTrue("callback " + id, scripts.stream().anyMatch(s -> s.matches("kkNativeCallback\\(" + id + "[,)].*")));
        }
        // Id 179 is sent with an empty string as its data.
        assertTrue(scripts.contains("kkNativeCallback(179,\"\");"));
        // PangleService.onDestroy dropped the loaded video
        assertEquals("novideo", KKPlatform.jsCall(1103, ""));
    }

    @Test
    public void testModeSendsEachModulesTestButtons() {
        // Setting kk_mode to 1 in the meta-data before startGame switches the platform to app test
        // mode.
        shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo("com.galvolix.touchhero").applicationInfo.metaData.putInt("kk_mode", 1);
        startGame();

        assertEquals(KKPlatform.KK_MODE_APP_TEST, KKPlatform.getInstance().mode);
        // Each module sends its test buttons on 10001 as quoted strings that begin with an id and
        // a comma. The comma keeps "1," from matching "100," or "1100,".
        for (String button : new String[]{"1,", "100,", "500,", "900,", "1100,", "1207,"}) {
            assertTrue(button, callbacks(10001).stream().anyMatch(s -> s.startsWith("\"" + button)));
        }
    }

    @Test
    public void callbacksReachTheEngineOnTheGameThreadWithTheirDataIntact() throws Exception {
        startGame();
        KKPlatform platform = KKPlatform.getInstance();
        // String data is JSON-quoted, so the quote and the newline reach the script escaped.
        platform.callToCOCOS(7, "say \"hi\"\n");
        // A JSONObject goes into the script as it is, not as a quoted string.
        platform.callToCOCOS(8, new JSONObject("{\"a\":1}"));
        // Without an id, the data becomes the only argument.
        platform.callToCOCOS("plain");

        // CocosHelper.runOnGameThread in this build runs the task on the calling thread, so the
        // scripts are present without idling any looper.
        List<String> scripts = scripts();
        assertTrue(scripts.contains("kkNativeCallback(7,\"say \\\"hi\\\"\\n\");"));
        assertTrue(scripts.contains("kkNativeCallback(8,{\"a\":1});"));
        assertTrue(scripts.contains("kkNativeCallback(\"plain\");"));
    }
}
