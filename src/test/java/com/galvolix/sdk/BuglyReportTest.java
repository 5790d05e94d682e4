package com.galvolix.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static com.galvolix.sdk.KKPlatform.jsCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Bugly initialises once a process and keeps the database of its first test, which Robolectric
 * closes after that test: this class's one test has a process of its own (surefire reuseForks
 * false), so its report is stored where it can be read.
 */
public class BuglyReportTest extends AppTestBase {

    /** Whether Bugly's crash store holds a record that carries the text. */
    private static boolean crashStored(String text) {
        File store = CrashReport.getContext().getDatabasePath("bugly_db_");
        if (!store.exists()) return false;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(store.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor records = db.rawQuery("SELECT _dt FROM t_cr", null)) {
            while (records.moveToNext()) {
                if (new String(records.getBlob(0), StandardCharsets.ISO_8859_1).contains(text)) return true;
            }
        }
        return false;
    }

    @Test
    public void exceptionIsPostedWithTheDataAsItsMessage() throws InterruptedException {
        startGame();
        assertEquals("", jsCall(905, "lost save 905"));
        for (int i = 0; i < 100 && !crashStored("lost save 905"); i++) Thread.sleep(50);
        assertTrue(crashStored("lost save 905"));
    }
}
