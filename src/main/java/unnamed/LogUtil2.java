/*
 * Writes log lines through android.util.Log with a fixed tag prefix, with one method for each
 * priority from verbose (2) to error (6). Every message method strips angle brackets, percent and
 * plus signs and line breaks before printing, and turns null or empty text into an empty line. The
 * Throwable variants print the stack trace as a second entry, which is not filtered. The class
 * also dumps native heap figures and an hprof file, and prints three fields of an API result.
 */
package unnamed;

import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil2 {
    /**
     * Prepended to every tag, so a tag X is logged as this prefix followed by X.
     */
    private static final String TAG_PREFIX = "SWP2.C.";

    public static void verbose(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        } else {
            // Example: a<b> followed by a line break and c%d becomes abcd. CRLF pairs are removed
            // before bare LF, and a lone CR stays.
            msg = msg.replace("<", "").replace(">", "").replace("\r\n", "").replace("\n", "").replace("%", "").replace("+", "");
        }
        // Priority 2 is Log.VERBOSE; debug, info, warn and error below use 3, 4, 5 and 6.
        Log.println(2, TAG_PREFIX.concat(tag), msg);
    }

    public static void verbose(String tag, String msg, Throwable e) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        } else {
            msg = msg.replace("<", "").replace(">", "").replace("\r\n", "").replace("\n", "").replace("%", "").replace("+", "");
        }
        Log.println(2, TAG_PREFIX.concat(tag), msg);
        // The trace is printed unfiltered and may be an empty string.
        Log.println(2, TAG_PREFIX.concat(tag), getStackTraceString(e));
    }

    public static void debug(String tag, String msg) {
        // This is the same emptiness test as TextUtils.isEmpty, written out by hand.
        if (msg == null || msg.length() <= 0) {
            msg = "";
        } else {
            msg = msg.replace("<", "").replace(">", "").replace("\r\n", "").replace("\n", "").replace("%", "").replace("+", "");
        }
        Log.println(3, TAG_PREFIX.concat(tag), msg);
    }

    public static void debug(String tag, String msg, Throwable e) {
        if (msg == null || msg.length() <= 0) {
            msg = "";
        } else {
            msg = msg.replace("<", "").replace(">", "").replace("\r\n", "").replace("\n", "").replace("%", "").replace("+", "");
        }
        Log.println(3, TAG_PREFIX.concat(tag), msg);
        Log.println(3, TAG_PREFIX.concat(tag), getStackTraceString(e));
    }

    public static void info(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        } else {
            msg = msg.replace("<", "").replace(">", "").replace("\r\n", "").replace("\n", "").replace("%", "").replace("+", "");
        }
        Log.println(4, TAG_PREFIX.concat(tag), msg);
    }

    public static void warn(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        } else {
            msg = msg.replace("<", "").replace(">", "").replace("\r\n", "").replace("\n", "").replace("%", "").replace("+", "");
        }
        Log.println(5, TAG_PREFIX.concat(tag), msg);
    }

    public static void error(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        } else {
            msg = msg.replace("<", "").replace(">", "").replace("\r\n", "").replace("\n", "").replace("%", "").replace("+", "");
        }
        Log.println(6, TAG_PREFIX.concat(tag), msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        } else {
            msg = msg.replace("<", "").replace(">", "").replace("\r\n", "").replace("\n", "").replace("%", "").replace("+", "");
        }
        Log.println(6, TAG_PREFIX.concat(tag), msg);
        // Printed as a separate entry at the same priority as the message.
        Log.println(6, TAG_PREFIX.concat(tag), getStackTraceString(e));
    }

    // Empty when the throwable or any of its causes is an UnknownHostException.
    public static String getStackTraceString(Throwable e) {
        if (e == null) {
            return "";
        }
        // When no UnknownHostException is found, the trace printed is that of e itself, which also
        // lists its causes.
        Throwable t = e;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Logs the native heap allocated, free and total sizes at error level, then writes a heap dump
     * into the app cache directory. The file name carries a timestamp down to milliseconds, so
     * repeated dumps get distinct names. Only IOException is caught.
     */
    public static void dumpMemory(Context context, String tag) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss_SSS", Locale.getDefault());
            long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize();
            error(tag, "NativeHeapAllocatedSize - " + nativeHeapAllocatedSize);
            long nativeHeapFreeSize = Debug.getNativeHeapFreeSize();
            error(tag, "NativeHeapFreeSize - " + nativeHeapFreeSize);
            long nativeHeapSize = Debug.getNativeHeapSize();
            error(tag, "NativeHeapSize - " + nativeHeapSize);
            File dumpFile = new File(context.getCacheDir().getCanonicalPath(), "memory_dump_cardkeeper_" + sdf.format(new Date()) + ".hprof");
            error(tag, "Starting dump memory dump to file - " + dumpFile.getCanonicalPath());
            Debug.dumpHprofData(dumpFile.getCanonicalPath());
        } catch (IOException e) {
            error(tag, e.getMessage(), e);
        }
    }

    /**
     * A null response logs one info line. Otherwise the name, type and tag are printed at error
     * level, with an empty name or tag shown as blank.
     */
    public static void logApiResponse(String tag, ApiResult resp) {
        if (resp == null) {
            info(tag, "ResponseVO is null");
            return;
        }
        error(tag, "API        : " + (TextUtils.isEmpty(resp.getName()) ? "" : resp.getName()));
        error(tag, "HttpResult : " + resp.getType());
        error(tag, "ResultCode : " + (TextUtils.isEmpty(resp.getTag()) ? "" : resp.getTag()));
    }
}
