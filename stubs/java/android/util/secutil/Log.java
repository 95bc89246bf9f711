/*
 * Stand-in for the vendor platform's hidden android.util.secutil.Log (a log that the vendor's
 * user builds keep quiet): here it writes to android.util.Log. Only the members the app calls.
 */
package android.util.secutil;

public final class Log {
    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
