package com.galvolix.sdk;

import android.content.Context;
import android.content.Intent;

import com.cocos.game.AppActivity;
import com.cocos.game.PermissionActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does: the Application from the manifest, PermissionActivity, then
 * AppActivity through the intent that it started. Bugly's uploads go to a closed local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void pointBuglyHere() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashReport.setServerUrl("http://127.0.0.1:9/bugly");
    }

    @After
    public void resetPlatform() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        KKPlatform._instance = null;
    }

    /** Launches PermissionActivity with consent given and brings up the AppActivity it starts. */
    protected ActivityController<AppActivity> startGame() {
        PermissionActivity.saveSharePreference(app(), "need_show", true);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Intent started = shadowOf(permission).getNextStartedActivity();
        return Robolectric.buildActivity(AppActivity.class, started).setup();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The data of each callback under the id that reached the scripts, in order. */
    protected static List<String> callbacks(int id) {
        String prefix = AppActivity.SCRIPT_CALLBACK + "(" + id + ",";
        List<String> data = new ArrayList<>();
        for (String script : scripts()) {
            if (script.startsWith(prefix)) data.add(script.substring(prefix.length(), script.length() - 2));
        }
        return data;
    }

    /** Waits for the next callback under the id, past the given number already seen. */
    protected static String callback(int id, int seen) throws InterruptedException {
        for (int i = 0; i < 200 && callbacks(id).size() <= seen; i++) Thread.sleep(50);
        return callbacks(id).get(seen);
    }

    /** A path in the app's cache folder. */
    protected static String cache(String name) {
        return new File(app().getCacheDir(), name).getAbsolutePath();
    }

    protected static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** The scripts that reached the engine's script bridge. */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }
}
