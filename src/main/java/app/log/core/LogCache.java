package app.log.core;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The log entries that could not be sent yet, kept in one private file of the app: each entry a
 * JSON object written with a leading "," (so the upload drops the first char and wraps the rest
 * in [ ]).
 */
public class LogCache {
    public static final String CACHE_FILE = "collector_log_cache";

    public static String getCacheFileName(Context context) {
        return CACHE_FILE;
    }

    /** The cached text, or "" when there is none. */
    public static String readCachedLog(Context context) {
        try (FileInputStream in = context.openFileInput(getCacheFileName(context))) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    private static byte[] readAll(FileInputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
