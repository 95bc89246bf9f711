/*
 * Wraps a native scanning library behind the ScanEngine interface. bindListener must run first: it
 * stores the service that every scan and task method uses, refreshes the engine version (copying
 * bundled assets into the files directory when the reported version parses below 20141205) and
 * registers the listener. scanPackage and scanFile call the native scanner and map its two-field
 * result into a ScanResult with a threat level. Background work runs as ScanTask instances started
 * with a numeric mode, and the static ready flag lets only one task in modes 0, 7 or 4 start until
 * resetReady is called. The listeners, ready, state and pendingCount fields are static, so all
 * instances share them.
 */
package net.melvivio.droidx3.engine.bengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanResultCache;
import net.melvivio.droidx3.engine.AppInfo;
import net.melvivio.droidx3.engine.ScanCallback;
import net.melvivio.droidx3.engine.ScanEngine;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService$ScanController;

/**
 * Scan engine backed by the native BEngine library.
 */
@SuppressLint("SdCardPath")
final public class BEngineUpdater implements net.melvivio.droidx3.engine.ScanEngine {

    /** The engine version */
    String version;

    /** Passed to the native engine update */
    String serverHost = decodeString(-1, 89, 33);

    /** Passed to the native engine update */
    String serverPath = decodeString(101, 100, 17);

    /** Last argument of the native engine update */
    int timeout = 5;

    /** Mode passed to the native package scan */
    private int scanMode = 2;

    /** listeners */
    static ArrayList<ScanCallback> listeners = new ArrayList<ScanCallback>();

    /** service instance */
    private DroidXLibraryService service;

    /** Whether no task is running */
    static boolean ready = true;

    /** Set once a listener has been bound */
    static boolean started = false;

    /**
     * needsUpdate declines to cancel the running task while this equals 1.
     */
    static int state = 0;

    /**
     * Set by updateEngine to the sum that readPendingCount computes from the data-directory file.
     */
    static int pendingCount = 0;

    /** The task most recently started in mode 0, 7 or 4 */
    static ScanTask runningTask;

    /**
     * Updates the native engine when a mobile or Wi-Fi network is connected.
     *
     * @return 1 when the version is unchanged, 0 when it changed, 2 on failure
     */
    static int updateEngine(BEngineUpdater updater, Context context) {
        // The system service name comes from decodeString, and the result is cast to
        // ConnectivityManager.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decodeString(66, 89, 33));
        // Either lookup may return null.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        int ret;
        // Because && binds tighter than ||, a connected mobile network or a connected Wi-Fi
        // network is enough; when neither is connected, the method skips the native call and
        // returns 2.
        if (mobileInfo != null && mobileInfo.isConnected() || wifiInfo != null && wifiInfo.isConnected()) {
            String host = updater.serverHost;
            String path = updater.serverPath;
            ScanResultCache.isPaused();
            DXLog.debug(decodeString(249, 56, 32), decodeString(134, 93, 29) + updater.serverHost);
            // The version is read before the update so that it can be compared with the value the
            // update returns.
            String oldVersion = BEngineJNI.GetVersion(0);
            // The native update receives this updater, the path and host, port 80 and the timeout
            // field, and returns a version string.
            String newVersion = BEngineJNI.UpdateEngine(updater, path, host, 80, updater.timeout);
            pendingCount = readPendingCount(context);
            // A null result, an empty result or one starting with '*' counts as failure and gives
            // 2; for example "*x" lands here.
            if (newVersion != null && newVersion.length() > 0 && newVersion.charAt(0) != '*') {
                if (oldVersion.equals(newVersion)) {
                    DXLog.debug(decodeString(249, 56, 32), oldVersion + decodeString(274, 48, 44) + newVersion + decodeString(245, 51, 40));
                    ret = 1;
                } else {
                    DXLog.debug(decodeString(249, 56, 32), oldVersion + decodeString(274, 48, 44) + newVersion + decodeString(265, 51, 35));
                    ret = 0;
                }
            } else {
                DXLog.debug(decodeString(249, 56, 32), newVersion);
                ret = 2;
            }
            // The pre-update version is stored, not newVersion; getVersion queries the native side
            // again on each later call.
            updater.version = oldVersion;
        } else {
            DXLog.debug(decodeString(249, 56, 32), decodeString(226, 92, 39));
            ret = 2;
        }
        return ret;
    }

    /**
     * Marks that no task is running.
     */
    static boolean resetReady() {
        // Reopens the gate checked by isInitialized, isScanning and isInstalled so that the next
        // call can start a task; the return value is always true.
        ready = true;
        return true;
    }

    /**
     * Copies the bundled engine assets into the files directory
     */
    static private void copyAssets(DroidXLibraryService service) {

        AssetManager assetManager = service.getAssets();
        String[] files = null;
        try {
            // If listing the asset folder throws, nothing is copied and the method returns
            // quietly.
            files = assetManager.list(decodeString(128, 88, 38));
        } catch (Exception e) {
            return;
        }

        // Each file is copied on its own, so a failure is printed and the loop moves on to the
        // next file.
        for(int fileIndex = 0; fileIndex < files.length ; fileIndex++) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = assetManager.open(decodeString(59, 88, 37) + files[fileIndex]);
                // Destination is the files directory, a decoded separator and the asset's own
                // name, which overwrites any earlier copy.
                out = new FileOutputStream(service.getFilesDir() + decodeString(10, 37, 36) + files[fileIndex]);
                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // These closes run after a successful copy as well; closing an already closed
                // stream again causes no error here.
                try { if (in != null) in.close(); } catch (IOException e) { }
                try { if (out != null) out.close(); } catch (IOException e) { }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; it leaves both streams open for the caller
     * to close.
     */
    private static void copyStream(InputStream in, FileOutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int read;
        while ( (read = in.read(buf)) != -1 ) {
            out.write(buf, 0, read);
        }
    }

    /**
     * Removes a listener
     *
     * @param callback a listener
     */
    @Override
    public final void setListener(DroidXLibraryService$ScanController callback) {
        // Removes the callback from the shared static list, so the change is seen by every
        // instance.
        listeners.remove(callback);
    }

    /**
     * Adds a listener
     *
     * @param context a context
     * @param callback a listener
     */
    @Override
    public final void bindListener(DroidXLibraryService context,
                                   DroidXLibraryService$ScanController callback) {

        this.service = context;
        this.serverHost = decodeString(-1, 89, 33);
        // The server path is taken from the callback's name, which replaces the value set by the
        // field initializer.
        this.serverPath = callback.getName();

        ScanResultCache.isPaused();
        String version = BEngineJNI.GetVersion(0);
        int copyOldVersion = 0;
        try {
            // The first eight characters are parsed as an integer. Any failure, such as a shorter
            // string or non-digits, leaves 0, which is below the threshold and forces a copy. For
            // example, "20141201..." gives 20141201, and since that is less than 20141205 the
            // assets are copied.
            copyOldVersion = Integer.parseInt(version.substring(0, 8));
        } catch (Exception e) {
        }

        if (copyOldVersion < 20141205) {
            DXLog.debug(decodeString(249, 56, 32), ""+copyOldVersion+decodeString(149, 22, 0));

            copyAssets(service);
            // The version is read again so that it reflects the engine files that were just
            // copied.
            version = BEngineJNI.GetVersion(0);
        }
        this.version = version;

        // An existing listener with the same name is replaced. Breaking right after the remove
        // stops the for-each loop before its iterator sees the modified list.
        for (ScanCallback c : listeners) {
            if (callback.getName().equals(c.getName())) {
                listeners.remove(c);
                break;
            }
        }

        listeners.add(callback);
        started = true;
        DXLog.debug(decodeString(249, 56, 32), decodeString(83, 63, 26));
    }

    /**
     * The constructor
     */
    public BEngineUpdater() {
    }

    /**
     * Scans a package
     *
     * @param pkgName a package name
     * @return a scan result for the package
     */
    @Override
    public final ScanResult scanPackage(String pkgName) {

        ScanResult scanResult = new ScanResult();

        scanResult.setPackageName(pkgName);
        scanResult.setFlag(0);
        PackageManager packageManager = service.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flag 0 requests only basic package info; a package that is not installed gives null.
            packageInfo = packageManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            DXLog.debug(decodeString(249, 56, 32), decodeString(193, 63, 20));
            return null;
        }

        ApplicationInfo applicationInfo = packageInfo.applicationInfo;

        String sourceDir = applicationInfo.sourceDir;

        scanResult.setPath(sourceDir);

        // The installed APK at sourceDir is scanned with scanMode, which is 2 unless it is
        // changed.
        String result = BEngineJNI.ScanPackage(sourceDir, scanMode);

        DXLog.debug(decodeString(37, 59, 33), pkgName + decodeString(226, 30, 44) + sourceDir + decodeString(261, 31, 40) + result);

        // An empty native result gives null. A non-empty result that does not split into exactly
        // two fields returns the ScanResult with its name, path and flag 0 but no threat level,
        // signature or note.
        if (result.length() > 0) {

            String[] scanResults = result
                    .split(decodeString(231, 34, 44));

            if (scanResults.length == 2) {

                // The second field sets the level: 0 gives 0, anything below 10 (including
                // negatives) gives 1, and 10 or more gives 2. For example, a count of 3 gives
                // level 1. A non-numeric field throws NumberFormatException out of this method.
                if (Integer.parseInt(scanResults[1]) == 0) {
                    scanResult.setThreatLevel(0);
                } else if (Integer.parseInt(scanResults[1]) < 10) {
                    scanResult.setThreatLevel(1);
                } else {
                    scanResult.setThreatLevel(2);
                }

                scanResult.setSignature(scanResults[0]);
                scanResult.setNote(scanResults[1]);
            }
        } else {
            scanResult = null;
        }

        return scanResult;
    }

    /**
     * Scans a file
     *
     * @param filePathName a file path
     * @return a scan result
     */
    @Override
    public final ScanResult scanFile(String filePathName) {

        ScanResult scanResult = new ScanResult();

        PackageManager packageManager = service.getPackageManager();
        // getPackageArchiveInfo returns null for a file it cannot parse as a package; the scan
        // still runs, but the package name stays unset.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePathName, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            scanResult.setPackageName(packageInfo.applicationInfo.packageName);
        }

        scanResult.setPath(filePathName);

        String result = BEngineJNI.ScanPackage(filePathName, scanMode);

        // An unset package name is logged as "null" by string concatenation.
        DXLog.debug(decodeString(37, 59, 33), scanResult.getPackageName() + decodeString(226, 30, 44) + filePathName + decodeString(261, 31, 40) + result);

        if (result.length() > 0) {

            String[] scanResults = result
                    .split(decodeString(231, 34, 44));

            // Uses the same two-field parsing and level mapping as scanPackage.
            if (scanResults.length == 2) {

                if (Integer.parseInt(scanResults[1]) == 0) {
                    scanResult.setThreatLevel(0);
                } else if (Integer.parseInt(scanResults[1]) < 10) {
                    scanResult.setThreatLevel(1);
                } else {
                    scanResult.setThreatLevel(2);
                }

                scanResult.setSignature(scanResults[0]);
                scanResult.setNote(scanResults[1]);
            }
        } else {
            scanResult = null;
        }

        return scanResult;
    }

    /**
     * Starts the task in mode 0 unless another task is running
     *
     * @return true if the task was started
     */
    @Override
    public final boolean isInitialized() {
        boolean ret = false;

        // ready is cleared before the task starts, so any further start call returns false until
        // resetReady runs.
        if (ready) {
            ready = false;
            ScanTask scanTask = new ScanTask(this);
            runningTask = scanTask;
            // The task receives the service and its mode as a decimal string.
            scanTask.execute(service, Integer.toString(0));
            ret = true;
        }
        return ret;
    }

    /**
     * Starts the task in mode 7 unless another task is running
     *
     * @return true if the task was started
     */
    @Override
    public final boolean isScanning() {
        boolean ret = false;
        if (ready) {
            ready = false;
            ScanTask scanTask = new ScanTask(this);
            runningTask = scanTask;
            scanTask.execute(service, Integer.toString(7));
            ret = true;
        }
        return ret;
    }

    /**
     * Starts the task in mode 10
     *
     * @return always true
     */
    @Override
    public final boolean isCancelled() {

        // Mode 10 ignores ready and does not set runningTask, so needsUpdate cannot cancel this
        // task.
        ScanTask scanTask = new ScanTask(this);
        scanTask.execute(service, Integer.toString(10));

        return true;
    }

    /**
     * Runs the native rooting check and passes its entries to the listeners
     *
     * @return true if an entry was found
     */
    @Override
    public final boolean isUpdated() {
        // The native rooting check returns its entries as one string joined by a decoded
        // separator.
        String results = BEngineJNI.RootingCheck(0);

        DXLog.debug(decodeString(249, 56, 32), decodeString(231, 89, 30) + results);

        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        boolean ret = false;

        if (results != null && results.length() > 0) {

            String[] files = results.split(decodeString(48, 0, 44));

            for (String file : files) {

                // Only entries with the decoded prefix are parsed. An entry with fewer than four
                // fields stops the whole loop, so later entries are dropped.
                if (file.startsWith(decodeString(274, 60, 41)))
                {
                    String[] comps = file.split(decodeString(231, 34, 44));
                    if (comps.length < 4) {
                        break;
                    }

                    // Field order is category, name, path, then description; any extra fields are
                    // ignored.
                    AppInfo appInfo = new AppInfo();
                    appInfo.setCategory(comps[0]);
                    appInfo.setName(comps[1]);
                    appInfo.setPath(comps[2]);
                    appInfo.setDescription(comps[3]);

                    apps.add(appInfo);

                    ret = true;
                }
            }
        } else {
            ret = false;
        }

        // Listeners are notified even when no entries were found, in which case they receive an
        // empty list.
        for (ScanCallback c : listeners) {
            c.onThreatsFound(apps);
        }

        return ret;
    }

    /**
     * Starts the task in mode 4 on a directory unless another task is running
     *
     * @param dirPath a directory path
     * @return true if the task was started
     */
    @Override
    public final boolean isInstalled(String dirPath) {

        boolean ret = false;
        File file = new File(dirPath);
        // A missing path or a plain file returns false without touching ready.
        if (file.exists() && file.isDirectory()) {
            if (ready) {
                ready = false;
                ScanTask scanTask = new ScanTask(this);
                runningTask = scanTask;
                // The directory path is passed to the task as a third argument after the mode.
                scanTask.execute(service, Integer.toString(4), dirPath);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Cancels a task unless the state is 1
     *
     * @return false if the state is 1
     */
    @Override
    public final boolean needsUpdate() {
        boolean ret = true;
        // While state is 1, the method only logs a warning and returns false.
        if (state == 1) {
            DXLog.warning(decodeString(249, 56, 32), decodeString(277, 55, 30));
            ret = false;
        } else {
            ScanTask scanTask = runningTask;
            // Cancels the most recent task started in mode 0, 7 or 4, which may already have
            // finished; tasks in mode 10 are never referenced here.
            if (scanTask != null) scanTask.cancel(true);
        }
        return ret;
    }

    private static int readPendingCount(Context context)
    {
        int cnt = 0;

        // The file sits in the app's data directory under a decoded name.
        File file = new File(context.getApplicationInfo().dataDir, decodeString(18, 87, 25));
        FileInputStream fis = null;

        String scanResults = null;
        try {
            fis = new FileInputStream(file);
            scanResults = readStream(fis);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } finally {
            if (fis != null)
            {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (scanResults != null) {
            String[] apps = scanResults.split(decodeString(48, 0, 44));
            try {
                for (String app : apps) {
                    // The separator must appear after the first character; entries that start with
                    // it or lack it are skipped.
                    if (app.indexOf(decodeString(231, 34, 44)) > 0) {
                        String[] attrs = app
                                .split(decodeString(231, 34, 44));

                        if (attrs.length >= 3) {
                            // The third field of each entry is added to the total; for example,
                            // entries with third fields 2 and 3 give 5. A parse failure ends the
                            // loop through the outer catch but keeps the sum gathered so far.
                            cnt += Integer.parseInt(attrs[2].trim());
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return cnt;
    }

    private static String readStream(FileInputStream fis)
    {
        StringBuilder sb = new StringBuilder();

        Reader reader = null;
        try {
            // The charset name is decoded; if it is unsupported, the exception is printed and
            // reader stays null.
            reader = new InputStreamReader(fis, decodeString(222, 75, 40));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        char[] buffer = new char[1024];
        int count = 0;
        try {
            count = reader.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reading continues while read returns a positive count; -1 at end of stream ends the
        // loop.
        while (count > 0) {
            sb.append(buffer, 0, count);
            try {
                count = reader.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Gets the engine version
     *
     * @return the version
     */
    @Override
    public final String getVersion() {
        // While version is null, meaning bindListener and updateEngine have not stored one, a
        // decoded placeholder is returned and the native side is not queried.
        if (version == null) {
            return decodeString(77, 75, 38);
        } else {
            version = BEngineJNI.GetVersion(0);
            return version;
        }
    }

    /**
     * Table read by decodeString. For a string at defIndex, the entries used start at index
     * defIndex + 5, one entry for each byte after the first.
     */
    static final byte[] encodedStrings = {
        36 , -23 , -40 , 88 , -4 , -13 , 61 , -67 , -8 , 8 , 2 , 50 , -67 , 6 , -18 , -2 , -3 , -4 , -53 , -20 , 6 , 5 , 47 , -20 , 6 , 5 , 47 , -72 , 12 , -11 , -6 , 62 , -55 , -15 , -2 , 5 , -6 , -1 , 54 , -69 , -1 , 4 , -44 , 4 , -5 , -8 , 6 , 26 , -32 , -10 , -7 , 8 , -16 , -71 , -9 , 3 , -4 , 12 , -11 , 59 , -53 , -18 , -3 , 62 , -6 , -12 , 4 , -5 , -8 , 6 , 51 , -15 , -2 , -3 , 6 , -1 , -20 , 8 , -16 , 10 , -14 , -8 , -28 , 0 , -6 , -4 , -11 , 6 , -40 , 2 , -14 , 8 , 5 , -14 , 0 , -20 , 18 , 66 , -70 , -15 , -1 , -6 , 1 , 4 , -18 , 12 , 6 , -18 , 67 , -67 , -8 , 8 , 2 , 50 , -57 , -17 , 0 , 3 , 2 , -23 , 20 , -16 , -9 , 8 , -16 , 10 , -12 , -6 , -1 , 66 , -72 , 3 , -6 , -6 , -12 , 4 , -5 , -8 , 6 , 5 , -23 , 11 , -16 , -7 , 14 , -16 , 16 , -5 , -6 , -3 , -17 , 79 , -29 , 23 , -76 , -13 , 80 , -79 , -6 , -11 , 15 , -16 , 79 , -37 , -2 , -21 , 11 , -2 , -30 , 7 , 2 , 9 , 0 , -22 , 12 , -29 , 24 , 0 , -22 , 12 , 20 , 11 , -85 , -6 , 4 , 75 , -73 , -15 , 0 , -1 , 74 , -68 , -21 , -3 , 11 , -18 , -2 , 66 , -46 , 74 , -79 , 80 , -81 , -4 , -8 , 81 , -68 , 62 , -51 , -20 , -5 , -11 , 7 , -9 , -1 , 66 , -73 , -6 , -6 , 4 , 66 , -4 , -17 , 0 , 3 , 2 , -23 , -2 , 11 , 22 , -14 , 2 , -11 , -6 , 4 , -2 , -8 , 0 , -1 , -11 , 22 , -32 , -3 , -8 , 8 , -8 , 4 , 68 , -29 , 23 , -57 , 15 , -15 , 5 , -6 , -44 , 4 , -5 , -8 , 6 , 26 , -32 , -10 , -7 , 8 , -16 , 6 , -29 , -3 , 23 , -42 , -8 , 0 , -3 , -2 , -16 , 10 , -12 , -9 , -38 , -6 , 4 , -46 , 4 , 1 , -6 , -24 , 86 , -86 , -4 , 2 , -4 , -3 , 8 , -2 , 64 , -23 , 0 , 2 , 9 , 0 , -22 , 12 , 52 , -67 , -8 , 8 , 2 , 50 , -67 , 6 , -18
    };

    static int key = 0xFE;

    /**
     * Decodes a string from encodedStrings; the result has 45 - stringLength bytes.
     */
    static String decodeString(int defIndex, int seed, int stringLength)
    {
        // The output length is 45 - stringLength; for example, stringLength 44 gives 1 byte and 0
        // gives 45 bytes.
        byte[] decodedBytes = new byte[45 - stringLength];
        int length = decodedBytes.length;
        int tableStart = defIndex + 4;
        // The first byte is seed + 10, and each next byte is the previous byte minus the table
        // entry minus 3. For example, a seed of 20 and an entry of 2 give 30 and then 25.
        int value = seed + 10;
        int count = 0;
        while(true) {
            count = count + 1;
            decodedBytes[count - 1] = (byte) value;
            if (count == length) {
                break;
            }
            // The loop breaks before reading a table entry for the last byte, so a string of n
            // bytes reads n - 1 entries.
            value = value - encodedStrings[tableStart + count] - 3;
        }
        // String(byte[], int) with hibyte 0 maps each byte to a char from 0 to 255 by its unsigned
        // value. intern returns the pooled canonical instance.
        return new String(decodedBytes, 0).intern();
    }

}
