package unnamed;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

/**
 * The wallet's handle on the antivirus library: LoginState stops the scanning when DroidX starts
 * and cancels the scanner service when it stops.
 */
public class DroidXManager {

    private static DroidXManager instance = null;

    public static DroidXManager getInstance() {
        if (instance == null) {
            instance = new DroidXManager();
        }
        return instance;
    }

    /**
     * Turns the scanning flag off; the service keeps running. Does nothing before the library
     * manager has been created with a context.
     */
    public void stopScan() {
        DroidXLibraryManager manager = DroidXLibraryManager.getInstance();
        if (manager != null) {
            manager.setScanning(false);
        }
    }

    /**
     * Unbinds and stops the scanner service.
     */
    public void cancelScan() {
        DroidXLibraryManager manager = DroidXLibraryManager.getInstance();
        if (manager != null) {
            manager.stop();
        }
    }
}
