/*
 * Static helpers for reading and writing text files and assets, clipboard access, closing cursors
 * and databases, and creating private files. openStream prefers a copy under the app's external
 * files directory and falls back to a bundled asset. readLines, readAsset and readFile build on
 * readStream and splitLines. Most helpers catch their own exceptions, log them, and return null,
 * an empty result or partial text instead of throwing; copyStream instead lets IOException
 * propagate.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalreria.android.core.config.AppConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import util.AppUtils;

import app.text.util.StringUtils;

/**
 * all util classes' static method
 */
public class AndroidUtils {

    private static final HashMap<File, Bundle> configCache = new HashMap<>();

    public static DisplayMetrics getDisplayMetrics() {
        // the resources' metrics are the default display's, and are safe to read off the main thread
        return AppConfig.getContext().getResources().getDisplayMetrics();
    }

    /**
     * The external copy is used only when storage is mounted and the file exists with a length
     * above zero; otherwise the asset is opened. Returns null if opening fails, so callers must
     * cope with a null stream.
     */
    public static InputStream openStream(String path, String assetPath) {
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        File file = null;
        if (mounted) {

            file = new File(Environment.getExternalStorageDirectory(), StringUtils.newBuilder("/Android/data/").append(AppConfig.getContext().getPackageName()).append("/files/").append(path).toString());
        }

        if (file == null || !file.exists()) {
            file = null;
        }

        InputStream stream = null;
        try {
            if (file == null || file.length() <= 0L) {
                stream = AppConfig.getContext().getAssets().open(assetPath);
            } else {
                stream = new FileInputStream(file);
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        }
        return stream;
    }


    /**
     * Line terminators are dropped and a trailing newline adds no empty line: "a\nb\n" gives [a,
     * b], and "" gives an empty list.
     */
    public static List<String> splitLines(String lines) {
        BufferedReader reader = null;

        ArrayList<String> strings = new ArrayList<>();
        try {
            reader = new BufferedReader(new StringReader(lines));

            String line = "";

            while ((line = reader.readLine()) != null) {
                strings.add(line);
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        } finally {
            AppUtils.closeQuietly(reader);
        }
        return strings;
    }

    /**
     * Overwrites any existing content with UTF-8 text; failures are only logged.
     */
    public static void writeFile(String content, File file) {

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));

            writer.write(content);
            writer.flush();
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        } finally {
            AppUtils.closeQuietly(writer);
        }
    }

    public static String readAssetText(String fileName) {
        return readAsset(AppConfig.getContext(), fileName);
    }


    /**
     * Returns the whole file as UTF-8 text, or null if the file cannot be opened.
     */
    public static String readFile(File file) {

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);

            return readStream(inputStream, "UTF-8");

        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        } finally {
            AppUtils.closeQuietly(inputStream);
        }
        return null;
    }


    /**
     * If openStream yields null, readStream fails inside and returns "", so the result is an empty
     * list rather than an exception.
     */
    public static List<String> readLines(String path, String assetPath) {
        InputStream inputStream = null;

        String content = null;
        try {
            inputStream = openStream(path, assetPath);

            content = readStream(inputStream, "UTF-8");

        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        } finally {
            AppUtils.closeQuietly(inputStream);
        }

        return AppUtils.isEmptyText(content) ? Collections.<String>emptyList() : splitLines(content);
    }


    public static String readAsset(Context context, String fileName) {
        InputStream stream = null;

        try {
            stream = context.getAssets().open(fileName);

            return readStream(stream, "UTF-8");
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        } finally {
            AppUtils.closeQuietly(stream);
        }
        return null;
    }

    /**
     * Reads in 1024-char chunks until end of stream; on an error it returns whatever was read so
     * far. It does not close the stream; the caller must do that.
     */
    public static String readStream(InputStream inputStream, String charset) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));

            char b[] = new char[1024];
            int n = 0;
            while ((n = reader.read(b)) != -1) {
                stringBuilder.append(b, 0, n);
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        }

        return stringBuilder.toString();
    }

    /**
     * Copies in 8 KB chunks until the source is exhausted; neither stream is flushed or closed
     * here.
     */
    public static void copyStream(InputStream source, OutputStream dest) throws IOException {
        byte[] buffer = new byte[8192];
        for (int len; (len = source.read(buffer)) != -1; ) {
            dest.write(buffer, 0, len);
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) AppConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The clip gets a null label and plain-text content; nothing happens if the clipboard
            // service is unavailable.
            ClipData clipData = ClipData.newPlainText(null, text);
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    public static void closeQuietly(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            LogUtils.warnWithThrowable("tag", null, e);
        }
    }

    public static void closeDatabase(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                // releaseReference drops one reference held on the database rather than forcing it
                // closed; a null or already closed database is ignored.
                db.releaseReference();
                db = null;
            }
        } catch (Exception e) {
            LogUtils.warnWithThrowable("tag", null, e);
        }
    }

    public static File getOrCreateFile(String name) {
        // getFileStreamPath resolves the name inside the app's private files directory.
        // createNewFile leaves an existing file untouched, so repeated calls keep its content.
        File file = AppConfig.getContext().getFileStreamPath(name);
        if (file != null) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (Exception e) {

                LogUtils.debugWithThrowable("默认替换", e);
            }
        }
        return file;
    }
}
