/*
 * Drives the scan engine for the service and turns engine callbacks into cache updates, listener
 * calls and message bundles. requestScan starts one scan at a time. While a scan runs, package and
 * path requests (types 64 and 65) wait in pendingQueue, and processPending later replays them one
 * by one. Asynchronous engine scans report back through the ScanCallback methods. onScanComplete
 * files the results into ScanResultCache by scan type, then posts a bundle through
 * DroidXLibraryService.sendBundle so the service's message handler shows a dialog or delivers
 * results. The running flag, scanType and userInitiated are shared between a request and its
 * completion callback.
 */
package net.melvivio.droidx3.library.com.sec.android.wallet;

import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import net.melvivio.droidx3.common.ScanResultCache;
import net.melvivio.droidx3.engine.ScanCallback;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineUpdater;

public final class DroidXLibraryService$ScanController implements ScanCallback {

    /**
     * Delta table read by decodeString; some entries are also passed as numeric arguments in the
     * key lookups below, so changing any byte changes those keys.
     */
    private static final byte[] stringTable = {45, -49, 89, 76, -20, 25, -6, -9, 7, -2, -5, 9, 6, -22, 5, 12, 3, -19, 15, -20, 25,
            -18, -4, 16, -16, 16, 6, -17, 15, -2, -8, 10, -6, 2, -20, 25, -14, 12, -11, -11, 22, -17, 13, 6, -19, 13,
            -8, -2, -7, 17, 6, -21, -5, 9, 11, 21, -27, -5, 19, -11, 24, -13, -17, 11, 2, -15, 38, -39, 8, 11, -3, -13,
            -20, 25, -18, -4, 16, -16, 16, 6, -7, -3, -3, 7, -20, 25, -2, -2, -17, 11, -6, 1, -20, 25, -18, -4, 16, -16,
            16, 6, -21, -5, 9, 11, 22, -16, 2, -13, 26, -37, 9, 11};
    private DroidXLibraryService service;
    private BEngineUpdater engine;
    /**
     * Set to 1 in the constructor and not changed in this class; while it is 1, initEngine and
     * onEngineStatus freeze the cache count.
     */
    private int phase;
    /**
     * Type of the current or most recent request; onScanComplete reads it to pick the cache and
     * the bundle, so it must stay unchanged until that scan's completion callback has run.
     */
    private int scanType;
    /**
     * True from requestScan until the matching completion; synchronous file and package scans
     * clear it at once, asynchronous ones clear it in onScanComplete.
     */
    private boolean running;
    /**
     * Holds requests that arrive while a scan runs; each map stores the type and, for 64 and 65, a
     * path. Other types that arrive while busy are dropped.
     */
    private LinkedBlockingQueue<HashMap<String, Object>> pendingQueue;
    private String packageName;
    /**
     * Last positive item count seen in onItemScanned, sent as the result count when a scan
     * completes.
     */
    private int total;
    /**
     * Whether the current request came from the user; it selects scanMode 3 and the
     * user-completion callback.
     */
    private boolean userInitiated;

    /**
     * Reads DroidXLibraryService.instance, so it must be built after the service has set that
     * field, as onCreate does.
     */
    public DroidXLibraryService$ScanController(DroidXLibraryService service) {
        this.service = service;
        this.engine = null;
        this.phase = 1;
        this.scanType = 17;
        this.running = false;
        this.userInitiated = false;
        this.pendingQueue = new LinkedBlockingQueue<HashMap<String, Object>>();
        this.packageName = null;
        this.total = 0;
        this.packageName = DroidXLibraryService.instance.getPackageName();
        this.engine = new BEngineUpdater();
        this.phase = 1;
    }

    @Override
    public final String getName() {
        // Returns the package name captured at construction, or an empty string when it was null.
        String name = this.packageName;
        return name == null ? "" : name;
    }

    /**
     * Converts engine progress into a percentage with integer division: item 3 of 12 gives 25. A
     * count of 0 or less gives 100 and leaves total unchanged.
     */
    @Override
    public final void onItemScanned(int current, int count, String name) {
        if (this.service.listener != null) {
            int percent;
            if (count > 0) {
                this.total = count;
                percent = current * 100 / count;
            } else {
                percent = 100;
            }

            // Type 21 scans still update total but send no progress to the listener.
            if (this.scanType != 21) {
                this.service.listener.onScanProgress(percent, name);
            }
        }
    }

    /**
     * Handles the end of an asynchronous scan; the running check lets only the first completion
     * per request through and ignores callbacks that arrive after a synchronous scan has already
     * cleared the flag.
     */
    @Override
    public final void onScanComplete(ArrayList list) {
        boolean fullScan = false;
        if (this.running) {
            this.running = false;
            // Without auto-refresh, results always go to the caches and then to an 80 bundle,
            // whose handler case passes them to deliverResults, even when the list is empty.
            if (!ScanResultCache.isAutoRefresh()) {
                // scanMode becomes 3 for user requests, 4 for type 21 and 1 otherwise;
                // deliverResults passes it on as the listener's first argument.
                if (this.userInitiated) {
                    this.service.scanMode = 3;
                } else if (this.scanType == 21) {
                    this.service.scanMode = 4;
                } else {
                    this.service.scanMode = 1;
                }

                // Types 17 and 21 fill cache 1, 18 and 19 fill cache 2, and 65 fills cache 4; any
                // other type fills nothing.
                if (this.scanType != 17 && this.scanType != 21) {
                    if (this.scanType != 19 && this.scanType != 18) {
                        if (this.scanType == 65) {
                            this.collectResults(list, 4);
                        }
                    } else {
                        this.collectResults(list, 2);
                    }
                } else {
                    this.collectResults(list, 1);
                }

                // fullScan ends up false only for type 65, so deliverResults then reads cache 4
                // instead of cache 2.
                if (this.scanType != 17 && this.scanType != 21 && this.scanType != 18 && this.scanType != 19) {
                    if (this.scanType != 65) {
                        fullScan = true;
                    }
                } else {
                    fullScan = true;
                }

                // The bundle carries 80, the scan type, total and the flag; sendBundle queues it
                // on the service's message handler, so the listener is called from that handler
                // rather than from this callback.
                Bundle bundle = new Bundle();
                bundle.putInt(decodeString(stringTable[42], stringTable[14], 80), 80);
                bundle.putInt(decodeString(stringTable[42], stringTable[91] - 1, stringTable[91] - 1 | 0x64), this.scanType);
                bundle.putInt(decodeString(-stringTable[22], -stringTable[22] - 4, (-stringTable[22] - 4) | 0x33), this.total);
                bundle.putBoolean(decodeString(stringTable[91] - 1, stringTable[14], 30), fullScan);
                DroidXLibraryService.sendBundle(this.service, bundle);
            } else {
                // With auto-refresh on, a non-empty list leads to a dialog bundle (32 or 33), and
                // an empty list leads to an immediate completion callback with 0.
                switch (this.scanType) {
                    case 17:
                        // Threats found in this scan go to cache 1 and a 32 bundle, whose handler
                        // case opens the uninstall dialog with the flag true.
                        if (list.size() > 0) {
                            if (this.userInitiated) {
                                this.service.scanMode = 3;
                            } else {
                                this.service.scanMode = 1;
                            }

                            this.collectResults(list, 1);
                            Bundle bundle = new Bundle();
                            bundle.putInt(decodeString(stringTable[42], stringTable[14], 80), 32);
                            bundle.putBoolean(decodeString(stringTable[91] - 1, stringTable[14], 30), true);
                            DroidXLibraryService.sendBundle(this.service, bundle);
                            break;
                        }

                        // For an empty list, a user scan reports completion and replays one queued
                        // request; any other scan reports completion and schedules the next
                        // delayed check.
                        if (this.service.listener != null) {
                            if (this.userInitiated) {
                                this.service.listener.onUserScanComplete(0);
                                this.processPending();
                                break;
                            }
                            this.service.listener.onScanComplete(0);
                            DroidXLibraryService.scheduleDelayedCheck(this.service);
                        }
                        break;

                    // Same as type 17, but results go to cache 2 and a 33 bundle, whose handler
                    // case opens the remove-file dialog.
                    case 18:
                        if (list.size() > 0) {
                            if (this.userInitiated) {
                                this.service.scanMode = 3;
                            } else {
                                this.service.scanMode = 1;
                            }

                            this.collectResults(list, 2);
                            Bundle bundle = new Bundle();
                            bundle.putInt(decodeString(stringTable[42], stringTable[14], 80), 33);
                            bundle.putBoolean(decodeString(stringTable[91] - 1, stringTable[14], 30), true);
                            DroidXLibraryService.sendBundle(this.service, bundle);
                            break;
                        }

                        if (this.service.listener != null) {
                            if (this.userInitiated) {
                                this.service.listener.onUserScanComplete(0);
                                this.processPending();
                                break;
                            }
                            this.service.listener.onScanComplete(0);
                            DroidXLibraryService.scheduleDelayedCheck(this.service);
                        }
                        break;

                    case 19:
                        if (list.size() > 0) {
                            // isAutoRefresh is read again here; when it now returns false, every
                            // result is added to cache 2 with no threat-level filter and an 80
                            // bundle is sent.
                            if (!ScanResultCache.isAutoRefresh()) {
                                this.service.scanMode = 1;
                                Iterator iterator = list.iterator();

                                while (iterator.hasNext()) {
                                    ScanResultCache.addResult((ScanResult) iterator.next(), 2);
                                }

                                Bundle bundle = new Bundle();
                                bundle.putInt(decodeString(stringTable[42], stringTable[14], 80), 80);
                                bundle.putInt(decodeString(stringTable[42], stringTable[91] - 1, stringTable[91] - 1 | 0x64), this.scanType);
                                bundle.putInt(decodeString(-stringTable[22], -stringTable[22] - 4, (-stringTable[22] - 4) | 0x33), this.total);
                                bundle.putBoolean(decodeString(stringTable[91] - 1, stringTable[14], 30), true);
                                DroidXLibraryService.sendBundle(this.service, bundle);
                                break;
                            }

                            if (this.userInitiated) {
                                this.service.scanMode = 3;
                            } else {
                                this.service.scanMode = 1;
                            }

                            // Otherwise results go to cache 4 and a 33 bundle with the flag false,
                            // which the remove-file dialog receives as its extra.
                            this.collectResults(list, 4);
                            Bundle bundle = new Bundle();
                            bundle.putInt(decodeString(stringTable[42], stringTable[14], 80), 33);
                            bundle.putBoolean(decodeString(stringTable[91] - 1, stringTable[14], 30), false);
                            DroidXLibraryService.sendBundle(this.service, bundle);
                            break;
                        }

                        if (this.service.listener != null) {
                            if (this.userInitiated) {
                                this.service.listener.onUserScanComplete(0);
                                this.processPending();
                                break;
                            }
                            this.service.listener.onScanComplete(0);
                            DroidXLibraryService.scheduleDelayedCheck(this.service);
                        }
                        break;

                    // Package-path scans always set scanMode 2; an empty list reports package
                    // completion and replays one queued request through the service's scanner.
                    case 65:
                        if (list.size() > 0) {
                            this.service.scanMode = 2;
                            this.collectResults(list, 4);
                            Bundle bundle = new Bundle();
                            bundle.putInt(decodeString(stringTable[42], stringTable[14], 80), 33);
                            bundle.putBoolean(decodeString(stringTable[91] - 1, stringTable[14], 30), false);
                            DroidXLibraryService.sendBundle(this.service, bundle);
                            break;
                        }

                        if (this.service.listener != null) {
                            this.service.listener.onPackageScanComplete(0);
                            this.service.scanner.processPending();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sends the listener a text made of current, a decoded separator and count; nothing is sent
     * when count is 0 or less.
     */
    @Override
    public final void onCountUpdate(int current, int count) {
        if (this.service.listener != null && count > 0) {
            this.service.listener.onScanCount(current + decodeString(stringTable[55], 47, 108) + count);
        }
    }

    /**
     * Maps status 2 to 1 and any other status to 0, then posts that value in a type 4 bundle.
     * While phase is 1, it also freezes the cache count at the raw status.
     */
    @Override
    public final void onEngineStatus(int status) {
        int updated = status != 2 ? 0 : 1;
        Bundle bundle = new Bundle();
        bundle.putInt(decodeString(stringTable[42], stringTable[14], 80), 4);
        byte lengthKey = stringTable[12];
        byte seed = stringTable[14];
        bundle.putInt(decodeString(lengthKey, seed, seed - 5), updated);
        DroidXLibraryService.sendBundle(this.service, bundle);
        if (this.phase == 1) {
            ScanResultCache.freezeCount(status);
        }
    }

    /**
     * Reports only whether the engine returned any threats, not the list itself.
     */
    @Override
    public final void onThreatsFound(ArrayList list) {
        boolean found = list.size() > 0;
        if (this.service.listener != null) {
            this.service.listener.onThreatCheckResult(found);
        }
    }

    /**
     * Registers this object as the engine's callback for the service instance; the handler calls
     * this after clearing caches 1 to 3.
     */
    public final void initEngine() {
        this.engine.bindListener(DroidXLibraryService.instance, this);
        if (this.phase == 1) {
            ScanResultCache.freezeCount(0);
        }
    }

    /**
     * Called by handler case 3 while an update is busy and the secondary preference is enabled; it
     * calls the engine's isCancelled.
     */
    public final void pauseScan() {
        this.engine.isCancelled();
    }

    /**
     * Called by handler case 16 when the preference is not enabled; it calls the engine's
     * isUpdated.
     */
    public final void resumeScan() {
        this.engine.isUpdated();
    }

    /**
     * The periodic check of priority 1 (the default): the installed applications, not user-initiated.
     */
    public final void startDefaultScan() {
        this.requestScan(17, null, false);
    }

    /**
     * Starts a scan when none is running, otherwise queues it. Types 17 and 18 scan without a
     * path, 19 and 65 need a non-null path, and 64 needs a package path.
     */
    public final void requestScan(int scanType, String path, boolean userInitiated) {
        if (!this.running) {
            this.running = true;
            // Type and origin are stored before the engine is called because onScanComplete reads
            // them.
            this.scanType = scanType;
            this.userInitiated = userInitiated;
            switch (scanType) {
                case 17:
                    this.engine.isInitialized();
                    break;
                case 18:
                    this.engine.isScanning();
                    break;
                case 19: {
                    // new File(null) throws, so type 19 must carry a path. A directory is scanned
                    // asynchronously and finishes in onScanComplete; a single file is scanned
                    // right here.
                    if (new File(path).isDirectory()) {
                        this.engine.isInstalled(path);
                        break;
                    }

                    // Synchronous scan, so running is cleared at once and the next request can
                    // start.
                    ScanResult result = this.engine.scanFile(path);
                    this.running = false;
                    if (!ScanResultCache.isAutoRefresh()) {
                        this.service.scanMode = 1;
                        if (result != null) {
                            ScanResultCache.addResult(result, 2);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putInt(decodeString(stringTable[42], stringTable[14], 80), 80);
                        bundle.putInt(decodeString(stringTable[42], stringTable[91] - 1, stringTable[91] - 1 | 0x64), scanType);
                        // The count is fixed at 1 for a single file, whether or not a result came
                        // back.
                        bundle.putInt(decodeString(-stringTable[22], -stringTable[22] - 4, (-stringTable[22] - 4) | 0x33), 1);
                        bundle.putBoolean(decodeString(stringTable[91] - 1, stringTable[14], 30), true);
                        DroidXLibraryService.sendBundle(this.service, bundle);
                    } else if (result != null && (ScanResultCache.isBusy() || result.getThreatLevel() < 2)) {
                        this.service.scanMode = 1;
                        ScanResultCache.addResult(result, 2);
                        Bundle bundle = new Bundle();
                        bundle.putInt(decodeString(stringTable[42], stringTable[14], 80), 33);
                        bundle.putBoolean(decodeString(stringTable[91] - 1, stringTable[14], 30), true);
                        DroidXLibraryService.sendBundle(this.service, bundle);
                    } else if (this.service.listener != null) {
                        this.service.listener.onScanComplete(0);
                        this.processPending();
                    }

                    break;
                }
                case 64: {
                    // The package scan runs synchronously. Without auto-refresh, a kept result
                    // goes to cache 3 and deliverResults is called directly with type 17 and count
                    // 1, which with fullScan false reads cache 3.
                    ScanResult result = this.engine.scanPackage(path);
                    this.running = false;
                    if (!ScanResultCache.isAutoRefresh()) {
                        if (result != null && (ScanResultCache.isBusy() || result.getThreatLevel() < 2)) {
                            this.service.scanMode = 2;
                            ScanResultCache.addResult(result, 3);
                            DroidXLibraryService.deliverResults(this.service, false, 17, 1);
                        } else if (this.service.listener != null) {
                            this.service.listener.onPackageScanComplete(0);
                            this.processPending();
                        }

                        break;
                    }

                    // With auto-refresh on, a kept result instead leads to a 32 bundle with the
                    // flag false, so the uninstall dialog opens.
                    if (result != null && (ScanResultCache.isBusy() || result.getThreatLevel() < 2)) {
                        this.service.scanMode = 2;
                        ScanResultCache.addResult(result, 3);
                        Bundle bundle = new Bundle();
                        bundle.putInt(decodeString(stringTable[42], stringTable[14], 80), 32);
                        bundle.putBoolean(decodeString(stringTable[91] - 1, stringTable[14], 30), false);
                        DroidXLibraryService.sendBundle(this.service, bundle);
                    } else if (this.service.listener != null) {
                        this.service.listener.onPackageScanComplete(0);
                        this.processPending();
                    }

                    break;
                }
                case 65:
                    // Type 65 scans the path asynchronously like a type 19 directory, and
                    // onScanComplete handles the rest.
                    this.engine.isInstalled(path);
                    break;
                default:
                    break;
            }

        } else {
            // While busy, only 64 and 65 are queued with their path; the type is stored under one
            // key and the path under another.
            HashMap<String, Object> request = new HashMap<>();
            request.put(decodeString(stringTable[11], stringTable[14], stringTable[2] - 1), scanType);
            switch (scanType) {
                case 64:
                    request.put(decodeString(stringTable[12], stringTable[14], stringTable[18]), path);
                    this.pendingQueue.offer(request);
                    break;
                case 65:
                    request.put(decodeString(stringTable[12], stringTable[14], stringTable[18]), path);
                    this.pendingQueue.offer(request);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replays at most one queued request, with userInitiated false; completion paths call this
     * again, so the queue drains one request per finished scan.
     */
    public final void processPending() {
        if (this.pendingQueue.peek() != null) {
            HashMap<String, Object> request = new HashMap<>();
            request = this.pendingQueue.poll();
            int type = (Integer) request.get(decodeString(stringTable[11], stringTable[14], stringTable[2] - 1));
            String path;
            switch (type) {
                case 64:
                    path = (String) request.get(decodeString(stringTable[12], stringTable[14], stringTable[18]));
                    // The replay goes through service.scanner and starts only if no scan is
                    // running at that moment; otherwise requestScan queues it again.
                    this.service.scanner.requestScan(type, path, false);
                    break;
                case 65:
                    path = (String) request.get(decodeString(stringTable[11], stringTable[14], 68));
                    this.service.scanner.requestScan(type, path, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empties caches 1 to 3, keeping cache 4. It then adds each result whose threat level is below
     * 2, or every result while the cache reports busy.
     */
    private boolean collectResults(ArrayList list, int cacheType) {
        ScanResultCache.clearCache(1);
        ScanResultCache.clearCache(2);
        ScanResultCache.clearCache(3);

        for (ScanResult result : (ArrayList<ScanResult>) list) {
            if (!ScanResultCache.isBusy() && result.getThreatLevel() >= 2) {
                continue;
            }
            ScanResultCache.addResult(result, cacheType);
        }

        // With auto-refresh on and nothing kept, no dialog will follow, so completion with 0 is
        // reported here according to scanMode; scanMode 4 gets no callback.
        if (ScanResultCache.isAutoRefresh() && ScanResultCache.getCache(cacheType).keySet().size() == 0 && this.service.listener != null) {
            switch (this.service.scanMode) {
                case 1:
                    this.service.listener.onScanComplete(0);
                    break;
                case 2:
                    this.service.listener.onPackageScanComplete(0);
                    this.processPending();
                    break;
                case 3:
                    this.service.listener.onUserScanComplete(0);
                    this.processPending();
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Called from the service's onDestroy; it calls the engine's needsUpdate, then its setListener
     * with this object.
     */
    public final void release() {
        this.engine.needsUpdate();
        this.engine.setListener(this);
    }

    // Rebuilds an encoded string from the byte table.
    private static String decodeString(int lengthKey, int seed, int offset) {
        // Produces 22 - lengthKey bytes: the first is 105 - seed, and each next one subtracts
        // table[offset + 4 + i] from the previous one. lengthKey must be at most 21.
        int length = 22 - lengthKey;
        byte[] table = stringTable;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index = offset + 4;
        int value = 105 - seed;
        int pos = 0;

        while (true) {
            bytes[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                // The String(byte[], int) constructor with high byte 0 maps each byte to one char;
                // intern returns the shared instance for repeated keys.
                return new String(bytes, 0).intern();
            }

            value -= table[index];
            index++;
            pos = next;
        }
    }

}
