package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.WalletApplication;

/**
 * Front of the DroidX antivirus scan service that runs beside the login: it stops the service
 * (named by class, so the app does not depend on the engine being built).
 */
public class DroidXManager {
    private static final String SERVICE = "net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService";
    private static DroidXManager instance;

    public static synchronized DroidXManager getInstance() {
        if (instance == null) {
            instance = new DroidXManager();
        }
        return instance;
    }

    /** Ends a running scan: the scan service is stopped. */
    public void stopScan() {
        stopService();
    }

    /** Cancels the scan when the login is reset. */
    public void cancelScan() {
        stopService();
    }

    private void stopService() {
        Context context = WalletApplication.getInstance();
        if (context == null) {
            return;
        }
        try {
            context.stopService(new Intent().setClassName(context, SERVICE));
        } catch (Exception e) {
            LogUtil2.debug("DroidXManager", "stop: " + e.getMessage());
        }
    }
}
