/*
 * Thin wrappers that pass tag and message to android.util.Log at debug and error levels.
 */
package app.log.core.util;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
