package unnamed;

/** Debug log of the stamp SDK, written through LogUtil2 under the SDK's tag. */
public class Logger2 {
    private static final String TAG = "echosdk";

    public static void log(String msg) {
        LogUtil2.debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        LogUtil2.debug(tag == null ? TAG : tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        LogUtil2.error(tag == null ? TAG : tag, msg, e);
    }
}
