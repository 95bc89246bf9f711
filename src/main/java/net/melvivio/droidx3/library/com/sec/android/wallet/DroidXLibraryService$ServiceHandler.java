/*
 * Dispatches each posted bundle by the int it holds under the type key, so engine work, cache
 * changes and listener callbacks run one at a time, in order of arrival, on the handler's thread.
 * Scan requests (17 to 19, 64, 65) are answered at once with empty results when
 * libraryHelper.isEnabled() is true. Otherwise they are forwarded to the service's ScanController,
 * some after clearing a cache. Update messages (2 to 4, 16) manage the busy flag around
 * scanManager runs, 32 and 33 open dialogs, 48 and 49 report counts from the caches, and 80 hands
 * cached results to deliverResults. Types with no case are ignored.
 */
package net.melvivio.droidx3.library.com.sec.android.wallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanResultCache;

@SuppressLint("HandlerLeak")
final class DroidXLibraryService$ServiceHandler extends Handler {
    /**
     * Delta table for decodeString; some entries also serve as numeric arguments for the key
     * lookups.
     */
    private static final byte[] stringTable = {61, -64, -89, 20, 34, 15, 4, -72, 39, 48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11,
            -26, 6, 21, -7, 10, 3, 21, -6, -1, -8, 1, 23, -11, 30, -11, 3, 1, 1, -2, 26, 10, -24, 16, 2, 7, 0, -3, 19,
            -11, 24, -21, 10, 13, -3, 6, 9, -5, -2, 26, -1, -8, 1, 23, -11, 34, 15, 4, -72, 39, 48, 3, 9, 5, -15, 17,
            10, 3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3, 21, -8, 10, -2, 5, -11, 12, 22, -18, 9, -1, 15, 34, 15, 4,
            -72, 39, 48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3, 21, -9, 1, 4, 9, 15, -24, 9,
            1, 2, 12, 24, -21, 21, -11, 6, 12, -6, 10, 2, -2, 19, -9, 16, -4, 24, -21, 18, -8, 15, 15, -18, 21, -9, -2,
            23, -9, 12, 6, 11, -13, -2, 25, 9, -5, -7, 34, 15, 4, -72, 39, 48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11,
            -26, 6, 21, -7, 10, 3, 21, -14, -8, 15, 15, -18, 21, -9, 30, -8, -12, 2, 17, -17, 31, 9, -15, 15, -20, 17,
            21, -7, 2, 19, -34, 43, -4, -7, 7, 17, 34, 15, 4, -72, 39, 48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11,
            -26, 6, 21, -7, 10, 3, 21, -8, -10, 13, -6, 31, -9, -9, 18, 6, -5, 12, -4, 1, 14, 5, 34, 15, 4, -72, 39, 48,
            3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3, 21, -9, -9, 12, 6, 11, -13, 30, -11, -11,
            6, 12, -6, 10, 2, 34, 15, 4, -72, 39, 48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3,
            21, -9, -9, 12, 6, 11, -13, 30, -11, -11, 6, 12, -6, 10, 2, 30, -9, -9, 18, 6, -5, 12, 34, 15, 4, -72, 39,
            48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3, 21, -8, -11, 3, 2, 21, -10, 31, -24,
            22, 2, 5, -1, 2, 22, -8, -12, 2, 17, 34, 15, 4, -72, 39, 48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11, -26,
            6, 21, -7, 10, 3, 21, -8, -11, 3, 2, 21, -10, 31, -8, -12, 2, 17, 34, 15, 4, -72, 39, 48, 3, 9, 5, -15, 17,
            10, 3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3, 21, -13, -5, 22, 12, -11, -11, 6, 12, -6, 10, 2, 24, -21, 6,
            6, 21, -7, 10, 3, 34, 15, 4, -72, 39, 48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3,
            21, -8, -11, 3, 2, 21, -10, 31, -14, 6, 10, -3, 10, 18, 1, -2, -1, 24, -65, 72, -14, 1, 34, 15, 4, -72, 39,
            48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3, 21, -6, -1, -8, 1, 23, -11, 30, -22,
            13, -3, 6, 9, -5, 30, -24, 16, 2, 7, 0, -3, 19, -11, -11, 6, 12, -6, 10, 2, -39, -18, 20, 2, 17, -22, 41,
            -5, -7, 34, 15, 4, -72, 39, 48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3, 21, -18, 9,
            -1, 15, 34, 15, 4, -72, 39, 48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3, 21, -9, -9,
            12, 6, 11, -13, 30, -21, 7, 7, -3, 30, -9, -9, 18, 6, -5, 12, 34, 15, 4, -72, 39, 48, 3, 9, 5, -15, 17, 10,
            3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3, 21, -9, -9, 12, 6, 11, -13, 30, -21, 7, 7, -3, 34, 15, 4, -72,
            39, 48, 3, 9, 5, -15, 17, 10, 3, -65, 26, 24, 11, -26, 6, 21, -7, 10, 3, 21, -6, -1, -8, 1, 23, -11, 24,
            -21, 11, 7, 7, -3, -2, 21, -11, 23, -8};
    /**
     * Fixed at 43 and used as an arithmetic base in several decodeString calls.
     */
    private static int unusedCode = 43;
    private DroidXLibraryService service;

    private DroidXLibraryService$ServiceHandler(DroidXLibraryService service) {
        this.service = service;
    }

    /**
     * The byte argument is ignored; the service's onCreate builds the handler through this
     * constructor.
     */
    DroidXLibraryService$ServiceHandler(DroidXLibraryService service, byte marker) {
        this(service);
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without the type key is handled as
     * type 0.
     */
    @Override
    public final void handleMessage(Message message) {
        Bundle data = message.getData();
        int type = data.getInt(decodeString(452, unusedCode - 5, stringTable[94]));
        switch (type) {
            case 0:
                DXLog.debug(this.service.tag, decodeString(stringTable[0], stringTable[20], unusedCode + 2));
                // Type 0 clears the cache mode, shows a toast while a scan is reported running,
                // and registers the service's receivers again.
                ScanResultCache.resetMode();
                if (ScanResultCache.isScanning()) {
                    DroidXLibraryService.showToast(this.service);
                }
                this.service.registerReceivers();
                break;
            case 1: {
                DXLog.debug(this.service.tag, decodeString(566, stringTable[150], unusedCode + 2));
                // Type 1 empties caches 1 to 3 before binding the engine, so no results from
                // earlier scans remain, then tells the listener the engine is ready.
                ScanResultCache.clearCache(1);
                ScanResultCache.clearCache(2);
                ScanResultCache.clearCache(3);
                this.service.scanner.initEngine();
                if (this.service.listener != null) {
                    this.service.listener.onEngineReady(0);
                }
                break;
            }
            case 2: {
                DXLog.debug(this.service.tag, decodeString(671, stringTable[43], unusedCode + 2));
                // busy marks an update as running; cases 3 and 4 report its result only while it
                // is set and then clear it.
                this.service.busy = true;
                String packageName = data.getString(decodeString(496, 37, stringTable[94]));
                // A non-empty package name limits the update to that package; null or empty runs
                // the full update.
                if (packageName != null && packageName.length() > 0) {
                    this.service.scanManager.startForPackage(packageName);
                } else {
                    this.service.scanManager.start();
                }
                ScanResultCache.resetFrozen();
                // After each start the frozen count is reset and a timeout message is scheduled on
                // the service's other handler.
                DroidXLibraryService.scheduleUpdateTimeout(this.service);
                break;
            }
            case 3: {
                String tag = this.service.tag;
                byte key = stringTable[46];
                DXLog.debug(tag, decodeString(key, key, key | 0x2d));
                // A positive status is frozen so that case 4 can report it later.
                int status = this.service.scanManager.getStatus();
                if (status > 0) {
                    ScanResultCache.freezeCount(status);
                }
                if (this.service.busy) {
                    // When isEnabled, the result is reported and busy is cleared. Otherwise, when
                    // isSecondaryEnabled, the scanner is paused and busy stays set until a later
                    // case 4. In all other cases the result is reported and busy cleared.
                    if (this.service.libraryHelper.isEnabled()) {
                        if (this.service.listener != null) {
                            this.service.listener.onUpdateComplete(status);
                        }
                        this.service.busy = false;
                        break;
                    }
                    if (this.service.libraryHelper.isSecondaryEnabled()) {
                        this.service.scanner.pauseScan();
                        break;
                    }
                    if (this.service.listener != null) {
                        this.service.listener.onUpdateComplete(status);
                    }
                    this.service.busy = false;
                }
                break;
            }
            case 4: {
                String tag = this.service.tag;
                byte key = stringTable[46];
                DXLog.debug(tag, decodeString(505, key, key | 0x2d));
                // Finishes a busy update: a non-zero flag with nothing frozen freezes 7, then the
                // frozen count is reported and busy cleared. Bundles built by
                // ScanController.onEngineStatus carry 4 and a flag of 0 or 1.
                int result = data.getInt(decodeString(unusedCode + 3, stringTable[206], stringTable[94]));
                if (this.service.busy && this.service.listener != null) {
                    if (ScanResultCache.getFrozenCount() == 0 && result != 0) {
                        ScanResultCache.freezeCount(7);
                    }
                    this.service.listener.onUpdateComplete(ScanResultCache.getFrozenCount());
                    this.service.busy = false;
                }
                break;
            }
            case 16: {
                String tag = this.service.tag;
                byte key = stringTable[94];
                DXLog.debug(tag, decodeString(96, key, key | 0x21));
                // When enabled, no engine check runs and the listener is told no threats were
                // found; otherwise resumeScan is called.
                if (this.service.libraryHelper.isEnabled()) {
                    if (this.service.listener != null) {
                        this.service.listener.onThreatCheckResult(false);
                    }
                    break;
                }
                this.service.scanner.resumeScan();
                break;
            }
            case 17:
                DXLog.debug(this.service.tag, decodeString(165, stringTable[15], unusedCode + 2));
                // When enabled, no scan is run: the listener gets 100 percent progress, then
                // completion with 0 under auto-refresh or an empty result map otherwise.
                if (this.service.libraryHelper.isEnabled()) {
                    if (this.service.listener != null) {
                        this.service.listener.onScanProgress(100, "");
                        if (ScanResultCache.isAutoRefresh()) {
                            this.service.listener.onScanComplete(0);
                            break;
                        }
                        this.service.listener.onScanResult(1, 1, new HashMap());
                    }
                    break;
                }
                // type is 17 or 18 here, so the scan starts without a path and not as
                // user-initiated.
                this.service.scanner.requestScan(type, null, false);
                break;
            case 18:
                DXLog.debug(this.service.tag, decodeString(382, stringTable[20], unusedCode + 2));
                if (this.service.libraryHelper.isEnabled()) {
                    if (this.service.listener != null) {
                        this.service.listener.onScanProgress(100, "");
                        if (ScanResultCache.isAutoRefresh()) {
                            this.service.listener.onScanComplete(0);
                            break;
                        }
                        this.service.listener.onScanResult(1, 1, new HashMap());
                    }
                    break;
                }
                this.service.scanner.requestScan(type, null, false);
                break;
            // Unlike 17 and 18, no progress callback is sent when enabled. Cache 4 is cleared
            // before the path is scanned.
            case 19: {
                String tag = this.service.tag;
                byte key = stringTable[6];
                DXLog.debug(tag, decodeString(340, key, key | 0x29));
                if (this.service.libraryHelper.isEnabled()) {
                    if (this.service.listener != null) {
                        if (ScanResultCache.isAutoRefresh()) {
                            this.service.listener.onScanComplete(0);
                            break;
                        }
                        this.service.listener.onScanResult(1, 1, new HashMap());
                    }
                    break;
                }
                // This path must be non-null, because ScanController builds a File from it.
                String path = data.getString(decodeString(701, unusedCode & 0xf7, stringTable[94]));
                ScanResultCache.clearCache(4);
                this.service.scanner.requestScan(type, path, false);
                break;
            }
            case 32: {
                String tag = this.service.tag;
                int key = -stringTable[30];
                DXLog.debug(tag, decodeString(257, key, key | 0x25));
                // Cases 32 and 33 pass the bundle's flag unchanged to the uninstall and
                // remove-file dialogs.
                boolean fullScan = data.getBoolean(decodeString(144, stringTable[165], stringTable[94]));
                DroidXLibraryService.showUninstallDialog(this.service, fullScan);
                break;
            }
            case 33: {
                DXLog.debug(this.service.tag, decodeString(636, stringTable[20], unusedCode + 2));
                boolean fullScan = data.getBoolean(decodeString(144, stringTable[165], stringTable[94]));
                DroidXLibraryService.showRemoveFileDialog(this.service, fullScan);
                break;
            }
            case 48: {
                String tag = this.service.tag;
                byte key = stringTable[31];
                DXLog.debug(tag, decodeString(295, key, key | 0x2c));
                int size;
                // The flag picks cache 1 when true and cache 3 when false; its size becomes the
                // count in the completion callback chosen by scanMode. scanMode 4 gets no
                // callback.
                if (data.getBoolean(decodeString(144, stringTable[165], stringTable[94]))) {
                    size = ScanResultCache.getCache(1).size();
                } else {
                    size = ScanResultCache.getCache(3).size();
                }
                if (this.service.listener != null) {
                    // scanMode 1 also schedules the next delayed check; modes 2 and 3 replay one
                    // queued request.
                    switch (this.service.scanMode) {
                        case 1:
                            this.service.listener.onScanComplete(size);
                            DroidXLibraryService.scheduleDelayedCheck(this.service);
                            break;
                        case 2:
                            this.service.listener.onPackageScanComplete(size);
                            this.service.scanner.processPending();
                            break;
                        case 3:
                            this.service.listener.onUserScanComplete(size);
                            this.service.scanner.processPending();
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 49: {
                String tag = this.service.tag;
                byte key = stringTable[6];
                DXLog.debug(tag, decodeString(594, key, key | 0x29));
                int size;
                // Same as case 48 but with cache 2 when true and cache 4 when false.
                if (data.getBoolean(decodeString(144, stringTable[165], stringTable[94]))) {
                    size = ScanResultCache.getCache(2).size();
                } else {
                    size = ScanResultCache.getCache(4).size();
                }
                if (this.service.listener != null) {
                    switch (this.service.scanMode) {
                        case 1:
                            this.service.listener.onScanComplete(size);
                            DroidXLibraryService.scheduleDelayedCheck(this.service);
                            break;
                        case 2:
                            this.service.listener.onPackageScanComplete(size);
                            this.service.scanner.processPending();
                            break;
                        case 3:
                            this.service.listener.onUserScanComplete(size);
                            this.service.scanner.processPending();
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 64: {
                DXLog.debug(this.service.tag, decodeString(417, stringTable[20], unusedCode + 2));
                if (this.service.libraryHelper.isEnabled()) {
                    if (this.service.listener != null) {
                        if (ScanResultCache.isAutoRefresh()) {
                            this.service.listener.onScanComplete(0);
                            break;
                        }
                        this.service.listener.onScanResult(1, 1, new HashMap());
                    }
                    break;
                }
                // The string must be present, since replace is called on it; a decoded substring
                // is removed, and cache 3 is emptied so it holds only this package's result.
                String packageFile = data.getString(decodeString(130, 32, stringTable[94]))
                        .replace(decodeString(551, stringTable[8], stringTable[46]), "");
                ScanResultCache.clearCache(3);
                this.service.scanner.requestScan(type, packageFile, false);
                break;
            }
            case 65: {
                DXLog.debug(this.service.tag, decodeString(460, stringTable[15], unusedCode + 2));
                if (this.service.libraryHelper.isEnabled()) {
                    if (this.service.listener != null) {
                        if (ScanResultCache.isAutoRefresh()) {
                            this.service.listener.onScanComplete(0);
                            break;
                        }
                        this.service.listener.onScanResult(1, 1, new HashMap());
                    }
                    break;
                }
                String path = data.getString(decodeString(701, unusedCode & 0xf7, stringTable[94]));
                ScanResultCache.clearCache(4);
                this.service.scanner.requestScan(type, path, false);
                break;
            }
            case 80: {
                DXLog.debug(this.service.tag, decodeString(218, stringTable[45], unusedCode + 2));
                // These values come from a bundle built by ScanController; deliverResults uses
                // scanType and fullScan to choose the cache and passes resultCount as the reported
                // count.
                int scanType = data.getInt(decodeString(558, 38, stringTable[45]));
                int resultCount = data.getInt(decodeString(201, stringTable[34] - 1, stringTable[45]));
                boolean fullScan = data.getBoolean(decodeString(144, stringTable[165], stringTable[94]));
                DroidXLibraryService.deliverResults(this.service, fullScan, scanType, resultCount);
                break;
            }
            default:
                break;
        }

        // The base Handler implementation is called after every type.
        super.handleMessage(message);
    }

    // Rebuilds an encoded string from the byte table.
    private static String decodeString(int offset, int lengthKey, int seed) {
        byte[] table = stringTable;
        // Builds 47 - lengthKey bytes starting at 112 - seed; each next byte is the previous one
        // plus the table entry at offset + 4 + i, minus 4.
        int length = 47 - lengthKey;
        byte[] bytes = new byte[length];
        int value = 112 - seed;
        int index = offset + 4;
        int pos = 0;

        while (true) {
            int next = pos + 1;
            bytes[pos] = (byte) value;
            // Stops once length bytes are written, so only length - 1 table entries are read;
            // lengthKey must be at most 46.
            if (next == length) {
                return new String(bytes, 0).intern();
            }

            byte delta = table[index];
            index++;
            value = delta + value - 4;
            pos = next;
        }
    }
}
