package unnamed;

import com.sec.android.wallet.WalletApplication;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

/**
 * The wallet's handle on the antivirus library: LoginState stops the scanning when DroidX starts
 * and cancels the scanner service when it stops.
 */
public class DroidXManager {

    private static DroidXManager instance = null;

    private boolean started = false;

    public static DroidXManager getInstance() {
        if (instance == null) {
            instance = new DroidXManager();
        }
        return instance;
    }

    /**
     * Turns the scanning flag off; the service keeps running. The first call starts the library
     * for the app (its service, which scans each package installed from then on).
     */
    public void stopScan() {
        DroidXLibraryManager manager = DroidXLibraryManager.getInstance(WalletApplication.getInstance());
        manager.setScanning(false);
        if (!started) {
            started = manager.start();
        }
    }

    /**
     * Unbinds and stops the scanner service.
     */
    public void cancelScan() {
        DroidXLibraryManager manager = DroidXLibraryManager.getInstance();
        if (manager != null) {
            manager.stop();
            started = false;
        }
    }
}
