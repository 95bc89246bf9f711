/*
 * Android service that hosts the scan library. onCreate builds a message handler, a
 * SignedConfigUpdater, a PreferenceStore and a ScanController, and records the service in the
 * static instance field that those helpers read. Start intents and postBundle turn their data into
 * bundles posted to messageHandler, which calls back into this class's static helpers for dialogs,
 * result delivery and delayed messages. Clients bind through LocalBinder and register one
 * DroidXCallbackListenerV2 to receive results. scanMode, busy and listener are shared with the
 * handler and the scanner.
 */
package net.melvivio.droidx3.library.com.sec.android.wallet;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import java.util.HashMap;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanResultCache;
import net.melvivio.droidx3.common.SignedConfigUpdater;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.receiver.PackageInstallReceiver;
import net.melvivio.droidx3.receiver.SDCardMountedReceiver;
import net.melvivio.droidx3.settings.PreferenceStore;
import net.melvivio.droidx3.view.CustomToast;
import net.melvivio.droidx3.view.DialogRemoveFile;
import net.melvivio.droidx3.view.DialogUnInstall;

public class DroidXLibraryService extends Service {

    /**
     * Delta table for decodeString; several entries also serve as key arguments.
     */
    static final byte[] stringTable = {121, 5, 2, 30, -21, 55, -52, -19, -14, -5, 12, 5, -3, 68, -83, 12, -9, -3, -8, 16, 68, -81,
            14, -3, -9, 9, -7, 1, 68, -71, 4, -9, -4, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -52, -3,
            -18, 10, -7, 0, 63, -32, 7, 0, -6, 7, -31, 17, -3, -7, 6, -7, 14, 0, -21, 24, -15, 11, -12, -12, 21, -18,
            12, 5, -20, 12, -9, -3, -8, 16, 5, -22, -6, 8, 10, 8, -16, 69, -65, -6, 10, 4, 52, -23, -47, 2, 5, 4, 11,
            18, -42, -7, 14, -14, 1, -3, 8, -11, 13, 54, -52, -3, -18, 10, -7, 0, 63, -38, 14, 0, 1, -18, 13, -28, 11,
            15, 1, -14, -21, 55, -52, -19, -14, -5, 12, 5, -3, 68, -74, -6, 4, -12, 83, -71, 4, -9, -4, -21, 55, -52,
            -19, -14, -5, 12, 5, -3, 68, -83, 12, -9, -3, -8, 16, 68, -71, -4, -4, 6, 68, -71, 4, -9, -4, -4, -4, 6, 14,
            -3, -9, 9, -7, 1, -21, 24, -3, -3, -18, 10, -7, 0, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69,
            -52, -3, -18, 10, -7, 0, 63, -35, 14, -3, -9, 9, -7, 1, -27, 29, -4, -1, -2, 0};

    /**
     * Set in onCreate before the helpers are built, because ScanController reads it in its
     * constructor; cleared in onDestroy.
     */
    static DroidXLibraryService instance = null;
    final String tag = DroidXLibraryService.class.getSimpleName();
    private final DroidXLibraryService$LocalBinder binder = new DroidXLibraryService$LocalBinder(this);
    DroidXLibraryService$ServiceHandler messageHandler = null;
    /**
     * Static, so the receivers are shared by every service object; unregisterReceivers nulls them.
     */
    private static PackageInstallReceiver packageReceiver = null;
    private static SDCardMountedReceiver sdCardReceiver = null;
    /**
     * deliverResults calls this without a null check, so it must be set before results are
     * delivered.
     */
    DroidXCallbackListenerV2 listener = null;

    DroidXLibraryService$ScanController scanner = null;
    SignedConfigUpdater scanManager = null;

    PreferenceStore libraryHelper = null;

    boolean busy = false;
    /**
     * Set to 1 for non-user scans, 2 for package scans, 3 for user-initiated scans and 4 for type
     * 21; it chooses the listener callback and the first argument of onScanResult.
     */
    int scanMode = 1;

    /**
     * Receives the delayed what=0 and what=5 messages; it is a separate object from
     * messageHandler.
     */
    @SuppressLint("HandlerLeak")
    ServiceHandler handler = new ServiceHandler(this);

    // Rebuilds an encoded string from the byte table.
    static String decodeString(int lengthKey, int offsetKey, int seed) {
        byte[] table = stringTable;
        // index is incremented before each read, so the first delta is table[193 - offsetKey]. The
        // result has 44 - lengthKey bytes starting at 112 - seed, each next one being the previous
        // one minus the delta minus 1.
        int index = 192 - offsetKey;
        int length = 44 - lengthKey;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int value = 112 - seed;
        int pos = 0;

        while (true) {
            index++;
            bytes[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(bytes, 0).intern();
            }

            value = value - table[index] - 1;
            pos = next;
        }
    }

    /**
     * messageHandler must already exist, and only onCreate creates it.
     */
    static void sendBundle(DroidXLibraryService service, Bundle bundle) {
        Message message = service.messageHandler.obtainMessage();
        message.setData(bundle);
        service.messageHandler.sendMessage(message);
    }

    /**
     * Types 17 and 21 read cache 1 or 3, any other type reads cache 2 or 4, with fullScan picking
     * the first of each pair. A type 65 bundle with fullScan false reads cache 4. A scanMode
     * outside 1 to 4 sends nothing.
     */
    static void deliverResults(DroidXLibraryService service, boolean fullScan, int scanType, int count) {
        HashMap<String, ScanResult> results;
        if (scanType != 17 && scanType != 21) {
            if (fullScan) {
                results = ScanResultCache.getCache(2);
            } else {
                results = ScanResultCache.getCache(4);
            }
        } else if (fullScan) {
            results = ScanResultCache.getCache(1);
        } else {
            results = ScanResultCache.getCache(3);
        }

        switch (service.scanMode) {
            case 1:
                service.listener.onScanResult(1, count, results);
                break;

            case 2:
                service.listener.onScanResult(2, count, results);
                break;

            case 3:
                service.listener.onScanResult(3, count, results);
                break;

            case 4:
                service.listener.onScanResult(4, count, results);
                break;

            default:
                break;
        }
    }

    static void showUninstallDialog(DroidXLibraryService service, boolean fullScan) {
        try {
            Intent intent = new Intent(instance, DialogUnInstall.class);
            // NEW_TASK is required to start an activity from a service context; the dialog is also
            // kept out of the recent-apps list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            int key = -stringTable[84];
            intent.putExtra(decodeString(key, key | 0x68, stringTable[10]), fullScan);
            instance.startActivity(intent);
        } catch (Exception e) {
            DXLog.error(service.tag, decodeString(stringTable[22], 189, 44));
        }
    }

    static void showRemoveFileDialog(DroidXLibraryService service, boolean fullScan) {
        try {
            Intent intent = new Intent(instance, DialogRemoveFile.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            int key = -stringTable[84];
            intent.putExtra(decodeString(key, key | 0x68, stringTable[10]), fullScan);
            instance.startActivity(intent);
        } catch (Exception e) {
            DXLog.error(service.tag, decodeString(stringTable[60], 43, 44));
        }
    }

    static void showToast(DroidXLibraryService service) {
        new CustomToast(service.getApplicationContext()).show();
    }

    static void scheduleUpdateTimeout(DroidXLibraryService service) {
        // Removing pending messages first keeps at most one timeout queued; the delay comes from
        // getScanIntervalMs.
        service.handler.removeMessages(5);
        Message message = service.handler.obtainMessage();
        message.what = 5;
        service.handler.sendMessageDelayed(message, ScanResultCache.getScanIntervalMs());
    }

    static void scheduleDelayedCheck(DroidXLibraryService service) {
        // Same pattern as the timeout: any pending what=0 check is replaced by one new delayed
        // check.
        service.handler.removeMessages(0);
        Message message = service.handler.obtainMessage();
        message.what = 0;
        service.handler.sendMessageDelayed(message, ScanResultCache.getScanIntervalMs());
    }

    public void registerReceivers() {
        // Receivers are created once and reused, and each is registered with its own filter.
        if (packageReceiver == null) {
            packageReceiver = new PackageInstallReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(decodeString(stringTable[25], stringTable[52], stringTable[128]));
        filter.addDataScheme(decodeString(37, stringTable[22], stringTable[52]));
        this.registerReceiver(packageReceiver, filter);
        if (sdCardReceiver == null) {
            sdCardReceiver = new SDCardMountedReceiver();
        }

        filter = new IntentFilter();
        filter.addAction(decodeString(stringTable[25], 160, stringTable[128]));
        byte key = stringTable[52];
        filter.addAction(decodeString(key, key | 0x69, stringTable[2]));
        filter.addDataScheme(decodeString(40, stringTable[60], stringTable[50]));
        this.registerReceiver(sdCardReceiver, filter);
    }

    public void unregisterReceivers() {
        if (packageReceiver != null) {
            this.unregisterReceiver(packageReceiver);
            // Nulled so that the next registerReceivers call builds new receivers.
            packageReceiver = null;
        }
        if (sdCardReceiver != null) {
            this.unregisterReceiver(sdCardReceiver);
            sdCardReceiver = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first because SignedConfigUpdater, PreferenceStore and ScanController
        // are built from it.
        instance = this;
        messageHandler = new DroidXLibraryService$ServiceHandler(this, (byte) 0);
        scanManager = new SignedConfigUpdater(instance);
        libraryHelper = new PreferenceStore(instance);
        scanner = new DroidXLibraryService$ScanController(this);
    }

    /**
     * onStartCommand is overridden without calling super, so this runs only where the platform
     * calls onStart directly.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // With START_NOT_STICKY, the system does not recreate the service after it is killed
        // unless start requests are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered and the scanner released before the listener and instance are
        // dropped.
        super.onDestroy();
        unregisterReceivers();
        if (scanner != null) {
            scanner.release();
        }

        if (listener != null) {
            listener = null;
        }

        if (instance != null) {
            instance = null;
        }
    }

    public static DroidXLibraryService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setListener(DroidXCallbackListenerV2 listener) {
        this.listener = listener;
    }

    /**
     * Posts the bundle like sendBundle does, but logs an error instead of throwing when
     * messageHandler has not been created yet.
     */
    public void postBundle(Bundle bundle) {
        if (messageHandler != null) {
            Message msg = messageHandler.obtainMessage();
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        } else {
            byte key = stringTable[68];
            int mixed = key | 0x26;
            DXLog.error(tag, decodeString(key, mixed, mixed & 0xed));
        }
    }

    private void handleIntent(Intent intent) {
        // A null intent is ignored; otherwise one int extra, 0 when missing, is copied under the
        // same key into a bundle and posted to messageHandler.
        if (intent != null) {
            int stopSign = intent.getIntExtra(decodeString(-stringTable[214], stringTable[86], stringTable[10]), 0);
            Bundle bundle = new Bundle();
            bundle.putInt(decodeString(-stringTable[214], stringTable[86], stringTable[10]), stopSign);
            Message msg = messageHandler.obtainMessage();
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }
    }
}
