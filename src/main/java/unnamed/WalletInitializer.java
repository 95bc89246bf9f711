package unnamed;

/**
 * Run once when the Application is built, right after DebugConfig.load(): hands the debug file's
 * switches to the run-time configuration that the app reads.
 */
public class WalletInitializer {

    public static void init() {
        AppConfig2.loaded = DebugConfig.loaded;
        AppConfig2.forceLoginCancel = DebugConfig.forceLoginCancel;
        if (DebugConfig.serverUrl != null && DebugConfig.serverUrl.length() > 0) {
            AppConfig2.serverUrl = DebugConfig.serverUrl;
        }
    }
}
