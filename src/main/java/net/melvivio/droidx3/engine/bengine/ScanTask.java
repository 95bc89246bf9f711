/*
 * Runs one engine request off the UI thread as an AsyncTask. runScan reads a context and a numeric
 * request type given as a String. It then takes one of three paths: it updates the engine through
 * BEngineUpdater, or scans running processes one by one through the listener, or lets the native
 * engine scan while it polls status and parses the final status text into ScanResult objects.
 * Progress and completion go to every callback in BEngineUpdater.listeners. onPostExecute resets
 * BEngineUpdater and sets its state to 0, while onCancelled sets it to 1, which also stops the
 * process loop.
 */
package net.melvivio.droidx3.engine.bengine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.ScanCallback;
import net.melvivio.droidx3.engine.ScanResult;

/**
 * 백신실행 Task
 * 엔진에 진단요청등을 하며,
 * 결과를 다시 Listener로 리턴하는 역할을 한다.
 *
 */

public final class ScanTask extends AsyncTask
{
    /**
     * Seed mixed into many decodeString arguments, so changing it changes which strings come out.
     */
    private static int salt = 37;
    /**
     * Builds size + 1 chars. The first char is value + 9, and each next one is the previous char
     * minus encodedStrings[offset + 5 + k] plus 7897. The result is interned. Because the table
     * index starts at offset + 5, an offset of -1 still reads from index 4.
     */
    private static String decodeString(int value, int offset, int size) {
        int i = 0;
        size += 1;
        char[] temp = new char[size];
        int tidx = size - 1;
        value += 9;
        for (offset += 5; ; ++offset) {
            temp[i] = ((char) value);
            if (i == tidx) {
                break;
            }
            ++i;
            value = value - encodedStrings[offset] + 7897;
        }
        return new String(temp).intern();
    }
    /**
     * Read by decodeString as per-character steps, so editing, inserting or removing any entry
     * shifts every string decoded through it. Entry 0 is also used as a plain number in
     * parseResults.
     */
    private static final short[] encodedStrings = {
        32, 54, -48, 88, 2288, -7983, 7871, 7923, 7844, 7900, 7878, 7916, 7947, 7847, 7882, 7897,
        7962, 7910, 7883, 7895, 7906, 7889, 7981, 7871, 7923, 7894, 7856, 7902, 7892, 7906, 7926,
        7868, 7890, 7893, 7908, 7884, 7864, 7976, 7843, 7878, 7888, 7894, 7899, 7980, 7824, 7892,
        7975, 7845, 7877, 7896, 7887, 7980, 7849, 7873, 7890, 7898, 7906, 7881, 7899, 7884, 7939,
        7860, 7888, 7910, 7899, 7880, 7902, 7894, 7906, 7901, 7883, 7967, 7910, 7883, 7895, 7906,
        7889, 7955, 7908, 7964, 7868, 7896, 7899, 7910, 7832, 7947, 7949, 7902, 7881, 7899, 7884,
        7975, 7828, 7878, 7916, 7899, 7879, 7898, 7912, 7966, 7828, 7888, 7907, 7964, 7888, 7894,
        7893, 7911, 7864, 7882, 7912, 7899, 7880, 7912, 7898, 7906, 7958, 7868, 7926, 7875, 7891,
        7982, 7820, 7889, 7899, 7896, 7981, 7824, 7892, 7902, 7886, 7908, 7905, 7886, 7900, 7880,
        7918, 7966, 7813, 7909, 7896, 7887, 7980, 7828, 7888, 7904, 7895, 7892, 7906, 7923, 7829,
        7891, 7903, 7896, 7916, 7885, 7959, 7847, 7882, 7897, 7962, 7851, 7900, 7903, 7902, 7909,
        7916, 7856, 7904, 7895, 7892, 7906, 7966, 7832, 7895, 7880, 7908, 7891, 7898, 7975, 7814,
        7896, 7902, 7896, 7897, 7908, 7898, 7964, 7894, 7856, 7904, 7895, 7892, 7906, 7926, 7868,
        7890, 7893, 7908, 7884, 7845, 7912, 7895, 7889, 7907, 7891, 7899, 7937, 7901, 7896, 7908,
        7888};
	/**
	 * Stays -1 when runScan rejects the request before parsing the type, so onPostExecute then
	 * takes the scan branch and delivers null results.
	 */
	private int requestType;
    /**
     * Set only by request type 10, from BEngineUpdater.updateEngine, and handed to onEngineStatus.
     */
    private int engineResult;
    
    /**
     * Stored by runScan from parameters[0]. scanInstalledPackages and getArchivePackageName
     * dereference it, so they must run after it is stored.
     */
    private Context context;
    private BEngineUpdater listener;
    /**
     * The total reported to callbacks: the process-list size for type 1, otherwise the engine's
     * object count.
     */
    private int totalCount;
	private int started;
    
    public ScanTask(BEngineUpdater listener)
    {
        this.totalCount = 0;
        this.started = 0;
        this.requestType = -1;
        this.engineResult = -1;
        this.listener = listener;
    }
    
    @Override
	protected final Object doInBackground(final Object... params)
    {
        // params[0] is a Context and params[1] the request type as a decimal String. params[2]
        // depends on the type: a folder String for 4, an ArrayList of folder Strings for 5, and a
        // list of running processes for 1.
        return this.runScan(params);
    }
    
    @Override
	protected final void onPostExecute(final Object output)
    {
        final ArrayList results;
        results = (ArrayList<ScanResult>)output;
        // An update (type 10) reports pendingCount of pendingCount and then the engine status.
        // Every other type reports a final item of totalCount with an empty path, then the result
        // list.
        if(this.requestType == 10) {
            for(ScanCallback callback : BEngineUpdater.listeners) {
            	callback.onCountUpdate(BEngineUpdater.pendingCount, BEngineUpdater.pendingCount);
            	callback.onEngineStatus(this.engineResult);
            }
        }
        else {
            for(ScanCallback callback : BEngineUpdater.listeners) {
            	callback.onItemScanned(this.totalCount, this.totalCount, "");
            	callback.onScanComplete(results);
            }
            DXLog.debug(ScanTask.decodeString(57, 0x92 | ScanTask.salt, 12), ScanTask.decodeString(salt << 1, 83, 16));
        }

        // Reset runs after all callbacks have been notified. State 0 marks a normal finish, in
        // contrast to 1 from onCancelled.
        BEngineUpdater.resetReady();
        BEngineUpdater.state = 0;
        super.onPostExecute(output);
    }

    /**
     * 설치된 패키지 설정
     */
    private void scanInstalledPackages()
    {
        // Builds the engine's package list: an opening PackageBuild call, one record per
        // non-system app, then a closing call. If the PackageManager or the application list is
        // unavailable, it returns before any PackageBuild call.
        List installedPackageList = null;
        String builtPkgString = null;
        PackageManager packageManager;

        try
        {
            packageManager = this.context.getPackageManager();
            if (packageManager == null)
            {
                return;
            }

            installedPackageList = this.context.getPackageManager().getInstalledApplications(0);

            if (installedPackageList == null)
            {
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        BEngineJNI.PackageBuild(0, ScanTask.decodeString(102, 204, 3));

        for (int j = 0; j < installedPackageList.size(); j++)
        {
            String pkgName = ((ApplicationInfo) installedPackageList.get(j)).packageName;

            // System apps are left out.
            if ((((ApplicationInfo) installedPackageList.get(j)).flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            {


                // A record joins decoded separators, the package name, sourceDir and the installer
                // name in a fixed order, then goes to PackageBuild as one string.
                builtPkgString = ScanTask.decodeString(51, 195, 8) + pkgName + ScanTask.decodeString(salt - 2, 145, 0);
                builtPkgString = builtPkgString + ((ApplicationInfo) installedPackageList.get(j)).sourceDir.toString() + ScanTask.decodeString(salt - 2, 145, 0);
                builtPkgString = builtPkgString + ScanTask.decodeString(salt + 2, 203, 1);

                String installerName = "";
                try
                {
                        // If the package is gone by now, the exception is logged and the installer
                        // stays empty. A null return is appended as the text "null".
                        installerName = packageManager.getInstallerPackageName(pkgName);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                builtPkgString = builtPkgString + installerName + ScanTask.decodeString(salt & 3, 52, 0);
                builtPkgString = builtPkgString + ScanTask.decodeString(salt | 0x10, 77, 5);

                BEngineJNI.PackageBuild(0, builtPkgString);
            }
        }

        // Closing call. Its size argument is 37 & 0x1e = 4, so five chars are decoded.
        BEngineJNI.PackageBuild(0, ScanTask.decodeString(90, 99, salt & 0x1e));
    }
    
    /**
     * Returns null when BEngineUpdater has not started or the type is not one of 0, 1, 2, 4, 5, 7
     * or 10.
     */
    private ArrayList<ScanResult> runScan(final Object... parameters) {
        ArrayList<ScanResult> results;
        Context requestContext = null;
        int requestType = 0;
        // Breaking out of the labeled block skips its return and reaches the dispatch below. Every
        // path that stays inside the block returns.
        validRequest: {
            if(!BEngineUpdater.started) {
                DXLog.warning(ScanTask.decodeString(57, 0x92 | ScanTask.salt, 12), ScanTask.decodeString(80, 114, 30));
                results = null;
            }
            else {
                requestContext = (Context)parameters[0];
                // A non-numeric type throws NumberFormatException, which is not caught here.
                requestType = Integer.parseInt((String)parameters[1]);
                this.context = requestContext;
                this.requestType = requestType;
                if(requestType == 7 || requestType == 0 || requestType == 1 || requestType == 2 || requestType == 10 || requestType == 4 || requestType == 5) {
                    break validRequest;
                }
                results = null;
            }
            return results;
        }
        int scanType;
        if(requestType == 10) {
            // An update returns null, and the outcome reaches callbacks only through engineResult.
            this.engineResult = BEngineUpdater.updateEngine(this.listener, this.context);
            return null;
        }
        else {
            scanType = requestType;
            if(requestType == 4) {
                String folderList = (String)parameters[2];
                BEngineJNI.SetFolderList(folderList);
                scanType = -2;
            }
            else if(requestType == 5) {
                ArrayList<String> folders = (ArrayList<String>)parameters[2];
                String folderList = "";
                for (String folder : folders) {
                    // Every folder, including the last, is followed by the separator; two folders
                    // give a, sep, b, sep.
                    folderList = folderList + folder + ScanTask.decodeString(salt & 3, 52, 0);
                }
                DXLog.debug(ScanTask.decodeString(57, 0x92 | ScanTask.salt, 12), ScanTask.decodeString(salt << 1, 52, 15) + folderList);
                BEngineJNI.SetFolderList(folderList);
                scanType = -2;
            }
            else if(requestType == 1) {
                List processList = (List<ActivityManager.RunningAppProcessInfo>)parameters[2];
                if(processList.size() < 0) {
                    return null;
                }
                results = new ArrayList<>();

                DXLog.debug(ScanTask.decodeString(57, 0x92 | ScanTask.salt, 12), ScanTask.decodeString(44070, -1, 4) + processList.size());
                this.totalCount = processList.size();
                int count = 0;
                // Each process is scanned synchronously. Once onCancelled sets state 1, the loop
                // stops between items and returns the results gathered so far.
                for (final ActivityManager.RunningAppProcessInfo processInfo : (List<ActivityManager.RunningAppProcessInfo>)processList) {
                    if(BEngineUpdater.state == 1) {
                        break;
                    }
                    final ScanResult result = this.listener.scanPackage(processInfo.processName);
                    if (result != null)
                        results.add(result);
                    ++count;
                    final Iterator iterator = BEngineUpdater.listeners.iterator();
                    while(iterator.hasNext()) {
                        final ScanCallback listener = (ScanCallback)iterator.next();
                        listener.onItemScanned(count, this.totalCount, result != null ? result.getPath() : "");
                    }
                }
                return results;
            }

            // Type 2 scans with -1 and skips the package list. Types 4 and 5 already hold -2,
            // which is not 5, so types 0, 4, 5 and 7 all rebuild the package list.
            if(requestType == 2) {
                scanType = -1;
            }
            else if (scanType != 5) {
                this.scanInstalledPackages();
            }

            String countString = BEngineJNI.CountObjects(scanType);
            // If the native count is not a number, the total stays 1. The count goes through a
            // float and is then cast to int.
            float objectCount = 1.0F;
            try {
                objectCount = Integer.parseInt(countString);
            }
            catch (Exception e) {
                // keep the default count
            }
            this.totalCount = (int) objectCount;

            BEngineJNI.ScanObjectsThread(scanType, 2);
            String status = ScanTask.decodeString(salt - 2, 145, 0);
            int endCnt = 0;

            // Polls every 100 ms while the status is non-empty and starts with a comma. The first
            // status value comes from a decoded string, not from the engine.
            while (status != null && status.length() > 0 && status.charAt(0) == ',') {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                // Passing the current state lets the engine see a cancel, which is state 1.
                status = BEngineJNI.GetEngineStatus(BEngineUpdater.state);
                DXLog.info(ScanTask.decodeString(57, 0x92 | ScanTask.salt, 12),ScanTask.decodeString(105, 67, 6) + status);
                // Splits into at most three parts: part 1 is the item index and part 2 the path. A
                // short or non-numeric reply is logged and that round's progress is skipped.
                String[] result = status.split(ScanTask.decodeString(salt - 2, 145, 0), 3);
                try {
                    int id = Integer.parseInt(result[1]);
                    for (final ScanCallback listener : BEngineUpdater.listeners) {
                        listener.onItemScanned(id, this.totalCount, result[2]);
                    }
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
                // In the first three rounds (endCnt 0, 1, 2), the engine reply is replaced by the
                // initial decoded string before the loop test. Only from the fourth round does the
                // engine's reply decide whether the loop ends.
                if (endCnt < 3) {
                    status = ScanTask.decodeString(salt - 2, 145, 0);
                }
                ++endCnt;
            }
            DXLog.debug(ScanTask.decodeString(57, 0x92 | ScanTask.salt, 12), ScanTask.decodeString(105, 12, 8) + status);
            // The last status polled, which no longer starts with a comma, holds the records.
            return this.parseResults(status);
        }
    }

    /**
     * One record per line, and the piece after the last line separator is skipped. Fields used:
     * rec[1] path, rec[2] signature, rec[3] engine level. Records with fewer than four fields are
     * dropped.
     */
    private ArrayList<ScanResult> parseResults(String statusString)
    {
        ArrayList<ScanResult> results = new ArrayList<ScanResult>();
        String[] line = statusString.split(ScanTask.decodeString(salt & 3, 52, 0));
        // The count in the log excludes the skipped last piece, so four pieces log as 3.
        String count = Integer.toString(line.length - 1);
        int cnt = 0;
        for (int i = 0; i < line.length - 1; i++)
        {
            String[] rec = line[i].split(ScanTask.decodeString(0, 52, 0));
            if (rec.length >= 4)
            {
                ++cnt;
                ScanResult result = new ScanResult();
                // Empty when rec[1] cannot be parsed as a package archive.
                String pkg = this.getArchivePackageName(rec[1]);

                result.setPackageName(pkg);
                result.setPath(rec[1]);
                // Level 0 maps to 0, other levels below 10 to 1, and the rest to 2.
                if (Integer.parseInt(rec[3]) == 0)
                {
                    result.setThreatLevel(0);
                }
                else if (Integer.parseInt(rec[3]) < 10)
                {
                    result.setThreatLevel(1);
                }
                else
                {
                    result.setThreatLevel(2);
                }

                // Flag 0 for paths starting with either decoded prefix, otherwise 1. The first
                // prefix's size argument is 37 >>> 2 = 9, so it has ten chars.
                if ((rec[1].startsWith(ScanTask.decodeString(salt + 1, 3, salt >>> 2))) || (rec[1].startsWith(ScanTask.decodeString(salt + 1, 145, 11)))) {
                    result.setFlag(0);
                }
                else
                {
                    result.setFlag(1);
                }
                result.setSignature(rec[2]);
                // A non-numeric rec[3] makes Integer.parseInt above throw, and nothing in this
                // method catches it.
                result.setNote("");
                results.add(result);

                DXLog.debug(ScanTask.decodeString(57, 0x92 | ScanTask.salt, 12),
                        ScanTask.decodeString(59, salt | 0x42, 8) + (i + 1) + ScanTask.decodeString(salt + 1, (salt + 1) | 0x91, 0) + count +
                                ScanTask.decodeString(84, salt | 0x4a, (salt | 0x4a) & 1) + rec[2] +
                                ScanTask.decodeString(49, 144, salt & 3) + rec[1] +
                                ScanTask.decodeString(23, 112, 2) + pkg);
            }
        }
        DXLog.debug(ScanTask.decodeString(57, 0x92 | ScanTask.salt, 12), ScanTask.decodeString(salt | 0x40, 73, salt & 0x1e) + cnt);

        if (cnt == 0) {
            // The size argument is (32 - 1) & 0x75 = 31 & 117 = 21, so 22 chars are decoded.
            DXLog.debug(ScanTask.decodeString(57, 0x92 | ScanTask.salt, 12), ScanTask.decodeString(69, encodedStrings[0] - 1, (encodedStrings[0] - 1) & 0x75));
        }

        return results;
    }
    
    @Override
	protected final void onCancelled() {

        BEngineUpdater.resetReady();
        // State 1 stops runScan's process loop and is passed on to GetEngineStatus while polling.
        BEngineUpdater.state = 1;
        DXLog.info(ScanTask.decodeString(57, 20, 11), ScanTask.decodeString(59, 156, 27));
        super.onCancelled();
    }

    /**
     * Returns "" when the archive cannot be read or parsing throws. The exception is printed, not
     * rethrown.
     */
    private String getArchivePackageName(String filename) {
        String result = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filename, 0);
            if (packageInfo != null)
            {
                result = packageInfo.applicationInfo.packageName;
            }
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }
}
