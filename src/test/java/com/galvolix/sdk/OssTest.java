/*
 * Runs the storage bridge ids 1200 to 1207 against a LocalOssServer started fresh for each test.
 * Results come back two ways: as jsCall's return value, and as callbacks recorded under each id.
 * Setup points the app's meta-data at the server before the game starts. After that, 1201 takes
 * the name saves, which object() also uses as the bucket, and 1202 to 1206 take JSON naming an
 * object in that bucket.
 */
package com.galvolix.sdk;

import android.os.Bundle;

import com.alibaba.sdk.android.oss.common.OSSLog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ossserver.LocalOssServer;

import static com.galvolix.sdk.KKPlatform.jsCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OssTest extends AppTestBase {
    private LocalOssServer server;

    @Before
    public void startServerAndGame() throws Exception {
        // Each test gets a new server, which stopServer shuts down afterwards.
        server = new LocalOssServer().start();
        // The endpoint and STS URL go into the app's own package meta-data, which is done before
        // startGame so that the started game reads these values.
        Bundle metaData = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo("com.galvolix.touchhero").applicationInfo.metaData;
        metaData.putString("oss_endpoint", server.endpoint());
        metaData.putString("oss_sts_url", server.stsUrl());
        startGame();
        // Id 1200 must answer an empty string before any test goes on.
        assertEquals("", jsCall(1200, ""));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Returns the cache path for name and writes content as UTF-8 only when it is not null. So
     * cacheFile(name, null) gives a bare path for a download to fill.
     */
    private static String cacheFile(String name, String content) throws Exception {
        String path = cache(name);
        if (content != null) Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
        return path;
    }

    /**
     * Adds path only when it is given. For example, object("slot1.txt", null) gives
     * {"bucket":"saves","name":"slot1.txt"}.
     */
    private static String object(String name, String path) throws Exception {
        JSONObject json = new JSONObject().put("bucket", "saves").put("name", name);
        return (path == null ? json : json.put("path", path)).toString();
    }

    @Test
    public void objectsGoUpComeDownAreCopiedAndDeleted() throws Exception {
        // Id 1201 answers success at once, and its result arrives as callback 0 holding the quoted
        // name.
        assertEquals("success", jsCall(1201, "saves"));
        assertEquals(JSONObject.quote("saves"), callback(1201, 0));

        // An upload answers empty at once; its result, tag and request id arrive later in callback
        // 0 as JSON.
        assertEquals("", jsCall(1202, object("slot1.txt", cacheFile("up.txt", "level 7"))));
        JSONObject put = new JSONObject(callback(1202, 0));
        assertEquals("success", put.getString("result"));
        assertTrue(put.getString("tag").length() > 0);
        assertTrue(put.getString("requestid").length() > 0);

        String down = cacheFile("down.txt", null);
        assertEquals("", jsCall(1203, object("slot1.txt", down)));
        assertEquals("success", new JSONObject(callback(1203, 0)).getString("result"));
        // The downloaded file holds exactly the text uploaded above.
        assertEquals("level 7", read(down));

        // Id 1204 answers synchronously with true or false, while data that is not JSON gives
        // dataisnull.
        assertEquals("true", jsCall(1204, object("slot1.txt", null)));
        assertEquals("false", jsCall(1204, object("slot2.txt", null)));
        assertEquals("dataisnull", jsCall(1204, "slot1.txt"));

        // A copy reports success followed by the source name, and the object then also exists as
        // slot2.txt.
        assertEquals("success", jsCall(1206, "{\"bucket\":\"saves\",\"src\":\"slot1.txt\",\"dest\":\"slot2.txt\"}"));
        assertEquals(JSONObject.quote("success,slot1.txt"), callback(1206, 0));
        assertEquals("true", jsCall(1204, object("slot2.txt", null)));

        // A delete reports in the same success,name form as a copy, and the existence check then
        // answers false.
        assertEquals("success", jsCall(1205, object("slot1.txt", null)));
        assertEquals(JSONObject.quote("success,slot1.txt"), callback(1205, 0));
        assertEquals("false", jsCall(1204, object("slot1.txt", null)));
    }

    @Test
    public void serverErrorsAndEmptyDataAreReportedAsFailures() throws Exception {
        // The first 1201 callback is read and set aside, so that the second call for the same name
        // can be checked at index 1, where it fails.
        jsCall(1201, "saves");
        callback(1201, 0);
        jsCall(1201, "saves");
        assertEquals(JSONObject.quote("failed"), callback(1201, 1));

        // Downloading a key that was never uploaded fails, and the server's NoSuchKey code is
        // passed through under getErrorCode.
        jsCall(1203, object("none.txt", cacheFile("none.txt", null)));
        JSONObject get = new JSONObject(callback(1203, 0));
        assertEquals("failed", get.getString("result"));
        assertEquals("NoSuchKey", get.getString("getErrorCode"));

        // Empty data makes each of these ids answer failed at once. Id 1204 is left out because it
        // answers with true, false or dataisnull instead.
        for (int id : new int[]{1201, 1202, 1203, 1205, 1206}) {
            assertEquals("id " + id, "failed", jsCall(id, ""));
        }
        // A copy with no dest field fails as well.
        assertEquals("failed", jsCall(1206, "{\"bucket\":\"saves\",\"src\":\"a\"}"));
    }

    @Test
    public void logCanBeTurnedOn() {
        // Logging is turned off first, so the assertion proves that 1207 itself turned it on.
        OSSLog.disableLog();
        jsCall(1207, "");
        assertTrue(OSSLog.isEnableLog());
    }
}
