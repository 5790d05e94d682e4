/*
 * Drives the file codes 500 to 519 through jsCall after startGame, and checks each answer against
 * the file system or against the Context's own folder methods. Answers come back as text: "true"
 * or "false" for yes-no calls, error words for bad input, and the call's own code where there is
 * no result to give or the result comes later as a callback. Working paths sit under the app's
 * cache folder by way of cache, and unzip results are read back with callback, which waits for the
 * script bridge to log them.
 */
package com.galvolix.sdk;

import android.content.Context;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.galvolix.sdk.KKPlatform.jsCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FileSystemTest extends AppTestBase {

    @Test
    public void foldersAreMadeAndDeletedWithWhatTheyHold() throws Exception {
        startGame();
        // Three nested levels in one call show that 500 makes missing parents.
        String dir = cache("galvolix/a/b");
        assertEquals("true", jsCall(500, dir));
        assertTrue(new File(dir).isDirectory());
        // The file leaves the folder non-empty, so 501 has to delete the content before the folder
        // itself.
        assertTrue(new File(dir, "f.txt").createNewFile());
        assertEquals("true", jsCall(501, cache("galvolix")));
        assertFalse(new File(cache("galvolix")).exists());
    }

    @Test
    public void filesAreCreatedLoadedMeasuredAndDeleted() {
        startGame();
        String path = cache("galvolix/testfile.txt");
        // A request with no path key gives error.
        assertEquals("error", jsCall(502, "{\"content\":\"x\"}"));
        // The é makes the content six UTF-8 bytes though it has five characters, which is what 510
        // reports below.
        assertEquals("true", jsCall(502, "{\"path\":\"" + path + "\",\"content\":\"héllo\"}"));
        assertEquals("héllo", jsCall(503, path));
        // An empty path gives back the code itself rather than empty text.
        assertEquals("503", jsCall(503, ""));
        assertEquals("6", jsCall(510, path));
        // 505 is checked before and after 504 deletes the file.
        assertEquals("true", jsCall(505, path));
        assertEquals("true", jsCall(504, path));
        assertEquals("false", jsCall(505, path));
    }

    @Test
    public void existsLooksAtFilesThenAssets() {
        startGame();
        // These paths are relative, so they are found among the assets; ky_res/level is an asset
        // folder.
        assertEquals("true", jsCall(505, "ky_res/readme.txt"));
        assertEquals("true", jsCall(505, "ky_res/level"));
        assertEquals("false", jsCall(505, "ky_res/none.txt"));
        assertEquals("false", jsCall(505, ""));
    }

    private static void zip(String path) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path))) {
            // A folder entry, then a file inside it, so both the folder branch and the file branch
            // of the unzip run.
            out.putNextEntry(new ZipEntry("pack/"));
            out.putNextEntry(new ZipEntry("pack/data.txt"));
            out.write("zipped".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    @Test
    public void unzipCallsBackSuccessOrFailure() throws Exception {
        startGame();
        String zip = cache("res.zip");
        String target = cache("out");
        zip(zip);
        // The immediate answer is only the code; the outcome arrives as a callback under id 508.
        assertEquals("508", jsCall(508, "{\"zip\":\"" + zip + "\",\"path\":\"" + target + "\"}"));
        // callback waits up to 10 s (200 polls of 50 ms) for the first 508 callback; its data is a
        // quoted string of status, comma and zip path.
        assertEquals(JSONObject.quote("success," + zip), callback(508, 0));
        assertEquals("zipped", read(target + "/pack/data.txt"));

        String missing = cache("missing.zip");
        jsCall(508, "{\"zip\":\"" + missing + "\",\"path\":\"" + target + "\"}");
        // Index 1 is the second 508 callback, which reports the missing archive.
        assertEquals(JSONObject.quote("failed," + missing), callback(508, 1));
    }

    @Test
    public void copyTakesAFileAFolderOrAnAssetFolder() throws Exception {
        startGame();
        String src = cache("src");
        // Made through 502 so that its sub folder exists.
        jsCall(502, "{\"path\":\"" + src + "/sub/a.txt\",\"content\":\"A\"}");
        assertEquals("success", jsCall(509, "{\"remotepath\":\"" + src + "/sub/a.txt\",\"targetpath\":\"" + cache("one.txt") + "\"}"));
        assertEquals("A", read(cache("one.txt")));
        // A folder source copies its whole tree.
        assertEquals("success", jsCall(509, "{\"remotepath\":\"" + src + "\",\"targetpath\":\"" + cache("copy") + "\"}"));
        assertEquals("A", read(cache("copy/sub/a.txt")));

        // Without remotepath, 509 copies from the assets, as readme.txt and level/one.txt show.
        assertEquals("success", jsCall(509, "{\"targetpath\":\"" + cache("assets") + "\"}"));
        assertEquals("asset text", read(cache("assets/readme.txt")));
        assertEquals("level one", read(cache("assets/level/one.txt")));

        // Empty text and a missing source get different error words.
        assertEquals("errorpath", jsCall(509, ""));
        assertEquals("notexists", jsCall(509, "{\"remotepath\":\"nowhere\",\"targetpath\":\"" + cache("x") + "\"}"));
    }

    @Test
    public void pathsAreTheFoldersTheirNamesSay() {
        startGame();
        Context app = app();
        assertEquals(app.getFilesDir().getAbsolutePath(), jsCall(511, ""));
        // A name makes and returns a subfolder of the files folder.
        String named = jsCall(511, "saves");
        assertEquals(new File(app.getFilesDir(), "saves").getAbsolutePath(), named);
        assertTrue(new File(named).isDirectory());
        assertEquals(app.getCacheDir().getAbsolutePath(), jsCall(512, ""));
        assertEquals(app.getApplicationInfo().dataDir, jsCall(513, ""));
        assertEquals(app.getFilesDir().getAbsolutePath(), jsCall(514, ""));
        assertEquals(app.getDatabasePath("game.db").getAbsolutePath(), jsCall(515, "game.db"));
        // Empty text gives the databases folder, the parent of any database's path.
        assertEquals(app.getDatabasePath("game.db").getParent(), jsCall(515, ""));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), jsCall(516, ""));
        assertEquals(app.getExternalCacheDir().getAbsolutePath(), jsCall(517, ""));
        // Empty text stands for the null type, the base external files folder.
        assertEquals(app.getExternalFilesDir(null).getAbsolutePath(), jsCall(518, ""));
        assertEquals(app.getExternalFilesDir("Music").getAbsolutePath(), jsCall(518, "Music"));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), jsCall(519, ""));
        assertEquals(Environment.getExternalStoragePublicDirectory("Pictures").getAbsolutePath(), jsCall(519, "Pictures"));
    }
}
