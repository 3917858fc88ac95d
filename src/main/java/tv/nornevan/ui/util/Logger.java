package tv.nornevan.ui.util;

import android.util.Log;

public class Logger {

    /**
     * There is no setter, so log and logWithTag print nothing while this stays false.
     */
    private static boolean enabled = false;

    /**
     * Log a message
     **/
    public static void log(String message) {
        if (isEnabled()) {
            printLog(getCallerClassName(), getCallerMethodName() + "(): " + message);
        }
    }

    public static void logWithTag(String customTag, String message) {
        if (isEnabled()) {
            printLog(customTag, message);
        }
    }

    /**
     * Check if logging is enabled
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Get the method name for the calling class
     **/
    private static String getCallerMethodName() {
        // Depth 4 skips the VM and Thread frames, this method and log, landing on log's caller.
        // Calling this from any other path returns the wrong frame.
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }

    private static String getCallerClassName() {
        String callerClassName = Thread.currentThread().getStackTrace()[4].getClassName();
        // Keeps the simple class name, e.g. "tv.nornevan.ui.util.AppUtils" gives "AppUtils".
        callerClassName = callerClassName.split("[\\.]")[callerClassName.split("[\\.]").length - 1];
        return callerClassName;
    }

    private static void printLog(String tag, String message) {
        Log.d(tag, message);
    }
}
