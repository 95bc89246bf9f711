package net.melvivio.droidx3.apk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;

/**
 * Service of the standalone-APK mode (ScanResultCache mode 1). The receivers and dialogs send it
 * the same message bundles as the library service; getInstance is null until the service runs.
 */
public class DroidXApkService extends Service {

    private static DroidXApkService instance = null;

    public static DroidXApkService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands the bundle to the library service, which runs the scans of both modes.
     */
    public void sendMessage(Bundle bundle) {
        DroidXLibraryService service = DroidXLibraryService.getInstance();
        if (service != null) {
            service.postBundle(bundle);
        }
    }
}
