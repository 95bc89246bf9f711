package net.melvivio.droidx3.standalone.data;

import android.content.Context;

/**
 * Settings of the standalone-APK mode. SetContext creates the single instance.
 */
public class SettingController {

    private static SettingController instance = null;
    private final Context context;
    /** Whether a broadcast may start the app when its service is not running. */
    private boolean receiverRegisterMode = false;

    private SettingController(Context context) {
        this.context = context;
    }

    public static SettingController getInstance() {
        return instance;
    }

    public static void SetContext(Context context) {
        instance = new SettingController(context);
    }

    public static boolean GetReceiverRegisterMode() {
        return instance != null && instance.receiverRegisterMode;
    }
}
