/*
 * Resolves the app's storage folders from the Context or the platform's info helper, and carries
 * out file and asset work on paths given as strings. Where an IOException is caught it is logged
 * through error and turned into a return value or nothing, rather than thrown to the caller.
 * createFile, both copies and unZip all write through the private write, which makes parent
 * folders first and streams in 8 KB blocks; the recursive copies and deleteDirWithFile walk
 * folders depth first. unZip is the one call that works asynchronously: it runs on a new thread
 * and hands its UnZipResult to the callback on that thread.
 */
package com.galvolix.sdk.thds;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 存储类: the app's folders and the file calls of the file system module.
 */
public class GalvoLixStream extends GalvoLixThds {

    /** The outcome of unZip. */
    public static class UnZipResult {
        final boolean succeed;
        /**
         * On success this holds the target folder; on failure, the exception's message.
         */
        final String msg;

        /**
         * Package-private, so results are created only inside this package, by unZip.
         */
        UnZipResult(boolean succeed, String msg) {
            this.succeed = succeed;
            this.msg = msg;
        }

        public boolean isSucceed() {
            return succeed;
        }

        public String getMsg() {
            return msg;
        }
    }

    public interface UnZipCallback {
        /**
         * Called on unZip's worker thread, not the caller's, so work that needs the main thread
         * has to be posted there, for example through GalvoLixThread.runOnMain.
         */
        void onResult(UnZipResult model);
    }

    /** 根目录: the app's data folder */
    public String getRootPath() {
        return context().getApplicationInfo().dataDir;
    }

    public String getAppFileWritablePath() {
        return context().getFilesDir().getAbsolutePath();
    }

    public String getAppCacheWritablePath() {
        return context().getCacheDir().getAbsolutePath();
    }

    /** 可写目录: the game's writable folder */
    public String getAppWritablePath() {
        // The writable folder is the internal files folder, so both methods give the same path.
        return getAppFileWritablePath();
    }

    /** A folder of that name in the writable folder, made if missing. */
    public String getAppWritablePath(String name) {
        File dir = new File(getAppWritablePath(), name);
        // mkdirs returns false when the folder already exists; that result is ignored and the path
        // is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The named database's path; the databases folder for an empty name. */
    public String getDatabasePath(String name) {
        // For a null or empty name it takes the path of the placeholder name x and returns its
        // parent, which is the databases folder itself.
        if (!notNullOrEmpty(name)) return context().getDatabasePath("x").getParent();
        return context().getDatabasePath(name).getAbsolutePath();
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String getExternalCachePath() {
        return context().getExternalCacheDir().getAbsolutePath();
    }

    public String getExternalFilesDir() {
        return galvoLix().info().externalFilesDir();
    }

    public String getExternalFilesDir(String type) {
        return context().getExternalFilesDir(type).getAbsolutePath();
    }

    public String getExternalStoragePublicDirectory() {
        return getExternalStorageDirectory();
    }

    public String getExternalStoragePublicDirectory(String type) {
        return galvoLix().info().externalStoragePublicDirectory(type);
    }

    public boolean mkdir(String path) {
        File dir = new File(path);
        // mkdirs is false when the folder already exists, so isDirectory makes an existing folder
        // count as success; a plain file at the path still gives false.
        return dir.mkdirs() || dir.isDirectory();
    }

    /** Deletes a folder with all it holds. */
    public boolean deleteDirWithFile(String path) {
        return deleteAll(new File(path));
    }

    private boolean deleteAll(File file) {
        // listFiles is null for a plain file or a missing path, so the loop only runs for folders
        // and a file goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        // Children go first because File.delete fails on a non-empty folder; a child that can't be
        // deleted leaves its folder non-empty, so the failure shows up in this result.
        return file.delete();
    }

    /** Writes the content to the file, making its folders. */
    public boolean createFile(String path, String content) {
        try {
            // The text is stored as UTF-8, so its length in bytes can exceed its length in
            // characters: héllo is five characters but 6 bytes.
            write(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), new File(path));
            return true;
        } catch (IOException e) {
            error(e.getMessage());
            return false;
        }
    }

    /**
     * @return the file's text, "" where it can't be read
     */
    public String loadFileContent(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // The whole file is read into memory, then decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            error(e.getMessage());
            // An empty file gives the same empty text, so the result alone can't tell an empty
            // file from a read failure.
            return "";
        }
    }

    public boolean delete(String path) {
        // File.delete removes only a file or an empty folder; deleteDirWithFile handles a folder
        // with content.
        return new File(path).delete();
    }

    public boolean exists(String path) {
        return new File(path).exists();
    }

    /** True for an asset file or an asset folder. */
    public boolean existsInAssets(String path) {
        AssetManager assets = context().getAssets();
        try {
            String[] list = assets.list(path);
            // A non-empty listing means a folder; a plain asset file lists nothing, so it falls
            // through to open.
            if (list != null && list.length > 0) return true;
            // open throws for a missing asset, which the catch turns into false; an empty asset
            // folder also ends there and counts as missing.
            assets.open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public long fileLength(String path) {
        // length is 0 for a missing file as well as an empty one.
        return new File(path).length();
    }

    /** Copies a file, or a folder with all it holds. */
    public void copyFiles(String src, String target) {
        File from = new File(src);
        File to = new File(target);
        // listFiles is non-null for any folder, even an empty one, which is then recreated empty;
        // a file or a missing path gets null and is copied below.
        File[] children = from.listFiles();
        if (children != null) {
            to.mkdirs();
            for (File child : children) {
                copyFiles(child.getPath(), new File(to, child.getName()).getPath());
            }
            return;
        }
        // A missing source throws FileNotFoundException here; it is logged and not passed on.
        try (InputStream in = new FileInputStream(from)) {
            write(in, to);
        } catch (IOException e) {
            error(e.getMessage());
        }
    }

    /** Copies an asset file, or an asset folder with all it holds. */
    public void copyAssets(String src, String target) {
        AssetManager assets = context().getAssets();
        try {
            // Asset paths are relative to the assets root and use / as separator, which is why
            // children are joined with / rather than through File.
            String[] list = assets.list(src);
            if (list != null && list.length > 0) {
                new File(target).mkdirs();
                for (String name : list) {
                    copyAssets(src + "/" + name, new File(target, name).getPath());
                }
                return;
            }
            try (InputStream in = assets.open(src)) {
                write(in, new File(target));
            }
        } catch (IOException e) {
            error(e.getMessage());
        }
    }

    /**
     * Unzips off the calling thread, then hands the callback the result.
     */
    public void unZip(String zip, String target, UnZipCallback callback) {
        // Each call starts its own thread; the caller returns at once and learns the outcome only
        // through the callback.
        new Thread(() -> {
            UnZipResult result;
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    // Entry names resolve under target: an entry pack/data.txt lands at
                    // target/pack/data.txt.
                    File out = new File(target, entry.getName());
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        // write reads until read returns -1, which on a ZipInputStream marks the
                        // end of the current entry rather than of the archive; write never closes
                        // in, so the loop can move on to the next entry.
                        write(in, out);
                    }
                }
                result = new UnZipResult(true, target);
            } catch (IOException e) {
                result = new UnZipResult(false, e.getMessage());
            }
            // The callback runs outside the try, so an exception it throws is not turned into a
            // failed result.
            callback.onResult(result);
        }).start();
    }

    /** Writes the stream to the file, making its folders. */
    private void write(InputStream in, File to) throws IOException {
        File parent = to.getParentFile();
        // getParentFile is null for a bare name with no folder part, so nothing needs to be made
        // then.
        if (parent != null) parent.mkdirs();
        // FileOutputStream replaces any existing content of the file.
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Only len bytes are written, because the last read may fill just part of the
                // buffer.
                out.write(buffer, 0, len);
            }
        }
    }
}
