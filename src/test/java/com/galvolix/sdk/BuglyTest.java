/*
 * Checks through jsCall that codes 900 to 904 reach Bugly's CrashReport: the device id agrees with
 * what init logged, a scene tag and user data are stored, and the test crash codes behave as on a
 * plain JVM. Each test calls startGame first, since these codes act on the platform that startGame
 * brings up.
 */
package com.galvolix.sdk;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static com.galvolix.sdk.KKPlatform.jsCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class BuglyTest extends AppTestBase {

    @Test
    public void deviceIdIsTheOneThatInitLogged() {
        startGame();
        String id = jsCall(902, "");
        assertFalse(id.isEmpty());
        assertTrue(ShadowLog.getLogsForTag(KKPlatform.TAG).stream()
                .anyMatch(item -> item.msg.equals("deviceid from crashreport : " + id)));
    }

    @Test
    public void sceneTagAndUserDataReachBugly() {
        startGame();
        jsCall(903, "42");
        assertEquals(42, CrashReport.getUserSceneTagId(app()));

        jsCall(904, "{\"level\":\"7\",\"name\":\"hero\"}");
        assertEquals("7", CrashReport.getUserData(app(), "level"));
        assertEquals("hero", CrashReport.getUserData(app(), "name"));
        // The two keys of one JSON object give a count of two.
        assertEquals(2, CrashReport.getUserDatasSize(app()));

        // Text that is not JSON returns empty text and stores nothing, so the count stays at two.
        assertEquals("", jsCall(904, "not json"));
        assertEquals(2, CrashReport.getUserDatasSize(app()));
    }

    @Test
    public void testCrashesBehaveAsOnAJvm() {
        startGame();
        assertThrows(RuntimeException.class, () -> jsCall(900, ""));
        assertEquals("", jsCall(901, ""));
    }
}
