/*
 * Takes the package names recorded in a scan-result cache and offers to uninstall them one after
 * another. onCreate copies the names into packageNames. index, which starts at -1, is the cursor
 * that advance moves forward after each dialog, after the system uninstall screen returns, or when
 * a package can no longer be found. When the list is used up, advance drops the cache entries
 * whose packages are gone, posts a result bundle to the service that matches the cache mode and
 * closes the activity without a transition. Both button listeners call back into advance, so all
 * paths meet there.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanResultCache;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;

public class DialogUnInstall extends Activity {

    private final String tag = DialogUnInstall.class.getSimpleName();
    /**
     * Raw list of package names in cache iteration order. The name at position index is the one
     * currently shown.
     */
    private ArrayList packageNames = null;
    /**
     * -1 means no package has been shown yet. It is pre-incremented before each dialog.
     */
    private int index = -1;
    /**
     * Position of the last name, that is, size minus 1. An empty cache gives -1.
     */
    private int lastIndex = 0;

    private String title = null;
    private String message = null;
    private String positiveLabel = null;
    private String negativeLabel = null;
    private boolean fromScan = true;

    /**
     * Feeds several decodeString arguments, so changing it changes the rebuilt strings.
     */
    private static int seed = 119;
    private static final short[] stringData = {
        124, 21, -96, 50, 1782, 1785, 1792, 1778, 1790, 1772, 1790, 1770, 1781, 1804,
        1768, 1782, 1763, 1808, 1769, 1795, 1772, 1772, 1805, 1766, 1796, 1789, 1764, 1796, 1775, 1781, 1776, 1800,
        1789, 1762, 1778, 1792, 1794, 1790, 1788, 1778, 1778, 1782, 1802, 1772, 1783, 1796, 1762, 1794, 1772, 1791,
        1790, 1790, 1788, 1778, 1778, 1782, 1802, 1772, 1783, 1796, 1769, 1791, 1769, 1783, 1801, 1777, 1785, 5588,
        1772, 1790, 1770, 1781, 1804, 1757, 1803, 1769, 2915, 5579, 2171, -18069, 12819, 9119, 4443, -697, -2261,
        -12725, 19195, 5735, -117, -2745, 2570, 5860, 1755, -18003, 1819, 18004, -120, -12557, 12735, 6515, 7475,
        -3870, 5860, 2931, -19196, 1836, 1753, 17915, -1597, 8499, -17677, 13295, 2427, 3547, -12163, 1809, 1778,
        1756, 1806, 1763, 1808, 1781, 1781, 1766, 1794, 1777, 1784, 1763, 1808, 1773, 1778, 1775, 1790, 1787, 1789,
        1763, 1808, 1773, 1778, 1775, 1790, 1787, 1789, 1789, 1781, 1772, 1783, 2915, 5579, 2171, -18069, 12819,
        9119, 4443, -697, -16769, 18026, -120, 1756, 1763, 1772, 1772, 1805, 1766, 1796, 1852, 1730, 1758, 1820,
        1746, 1778, 1782, 1802, 1772, 1783, 1858, 1783, 1783, 4947,
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // A missing extra counts as true and selects cache 1; false selects cache 3. The flag also
        // decides which cache advance prunes.
        fromScan = getIntent().getBooleanExtra(decodeString(54769, 162, seed & 0x1c), true);

        packageNames = new ArrayList();
        if(fromScan) {
            Iterator<Entry<String, ScanResult>> it = ScanResultCache.getCache(1)
                                                                   .entrySet().iterator();

            while(it.hasNext()) {
                Entry<String, ScanResult> entry = it.next();
                ScanResult scanResult = entry.getValue();
                // Only the package name is kept here. The cache keys are read again later in
                // advance.
                packageNames.add(scanResult.getPackageName());
            }

            lastIndex = packageNames.size() - 1;
        } else {
            Iterator<Entry<String, ScanResult>> it = ScanResultCache.getCache(3)
                                                                   .entrySet().iterator();

            while(it.hasNext()) {
                Entry<String, ScanResult> entry = it.next();
                ScanResult scanResult = entry.getValue();
                packageNames.add(scanResult.getPackageName());
            }

            lastIndex = packageNames.size() - 1;
        }

        // With index at -1, this shows the first name when the list is non-empty. With three
        // names, lastIndex is 2, so indices 0, 1 and 2 are shown and then the check fails. An
        // empty list, or a null first name, closes the activity without pruning or reporting.
        if(index < lastIndex && packageNames.get(index + 1) != null) {
            showUninstallDialog((String) packageNames.get(++index));
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The log line is written for every result. Only request code 1, the one
        // UnInstallClickListener passes, advances.
        DXLog.debug(tag, decodeString(54792, seed & 0x1b, (seed & 0x1b) - 1));
        // The result code is not checked, so the walk moves on whether the user uninstalled or
        // backed out. The pruning in advance settles which packages actually went.
        if(requestCode == 1) advance();

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showUninstallDialog(final String packageName) {
        PackageManager pm = getPackageManager();
        ApplicationInfo appInfo = null;

        // The package may have been removed since the scan. Then the dialog is skipped and advance
        // moves to the next name, which can recurse through several missing packages in a row.
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch(PackageManager.NameNotFoundException e) {
            advance();
            return;
        }

        if(appInfo != null) {
            CharSequence label = appInfo.loadLabel(pm);
            // The user-visible label, not the package name, goes into the message.
            loadStrings(label.toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(DialogUnInstall.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // The positive listener starts the system uninstall for packageName; the negative one
            // just calls advance.
            builder.setPositiveButton(positiveLabel, new UnInstallClickListener(DialogUnInstall.this, packageName));
            builder.setNegativeButton(negativeLabel, new UnInstallNegativeListener(DialogUnInstall.this));
            // Non-cancelable, so every dialog ends in one of the two listeners and the walk cannot
            // stall on a back press.
            builder.setCancelable(false);
            builder.show();
        } else {
            advance();
        }
    }

    private void loadStrings(final String label) {
        try {
            // Each lookup falls back to an empty string when getIdentifier yields 0 and getString
            // throws.
            title = getString(getResources().getIdentifier(decodeString(54752, 141, 13), decodeString(54754, 174, 4), getPackageName()));
        } catch(Exception e) {
            title = "";
        }
        try {
            message = getString(getResources().getIdentifier(decodeString(54752, seed | 8, (seed | 8) & 0xf), decodeString(54754, 174, 4), getPackageName()));
        } catch(Exception e) {
            message = "";
        }
        try {
            positiveLabel = getString(getResources().getIdentifier(decodeString(54772, 110, seed & 0xf), decodeString(54754, 174, 4), getPackageName()));
        } catch(Exception e) {
            positiveLabel = "";
        }
        try {
            negativeLabel = getString(getResources().getIdentifier(decodeString(54772, 169, seed & 0xe), decodeString(54754, 174, 4), getPackageName()));
        } catch(Exception e) {
            negativeLabel = "";
        }

        // Blank or missing text is replaced by a built-in string rebuilt from the table.
        if(title == null || title.trim().equals("")) {
            title = decodeString(3837, 31, 10);
        }
        if(message == null || message.trim().equals("")) {
            message = decodeString(3837, seed & 0x1ee, 42);
        }
        if(positiveLabel == null || positiveLabel.trim().equals("")) {
            positiveLabel = decodeString(0, 111, 0);
        }
        if(negativeLabel == null || negativeLabel.trim().equals("")) {
            negativeLabel = decodeString(2157, 0, 0);
        }

        // The rebuilt placeholder in the message is replaced by the application label.
        message = message.replace(decodeString(54832, seed & 0x1c, 0), label);
    }

    /**
     * Runs after each dialog outcome. It shows the next package or, when none is left, prunes
     * the cache it read (1 or 3) and reports.
     */
    final void advance() {
        // Uses the same test as onCreate. A null name ends the walk at that point and jumps to the
        // reporting branch.
        if(index < lastIndex && packageNames.get(index + 1) != null) {
            showUninstallDialog((String) packageNames.get(++index));
        } else {
            // packages and keysToRemove are filled in step, so position i of one matches position
            // i of the other.
            List packages = new ArrayList();
            List keysToRemove = new ArrayList();

            // Keys are collected first and removed in a separate loop, so the cache is not changed
            // while its entry iterator is in use.
            if(fromScan) {
                Iterator<Entry<String, ScanResult>> it = ScanResultCache.getCache(1)
                                                                       .entrySet().iterator();

                while(it.hasNext()) {
                    Entry entry = it.next();
                    ScanResult result = (ScanResult) entry.getValue();
                    packages.add(result.getPackageName());
                    keysToRemove.add(entry.getKey());
                }
            } else {
                Iterator<Entry<String, ScanResult>> it = ScanResultCache.getCache(3)
                                                                       .entrySet().iterator();

                while(it.hasNext()) {
                    Entry entry = it.next();
                    ScanResult result = (ScanResult) entry.getValue();
                    packages.add(result.getPackageName());
                    keysToRemove.add(entry.getKey());
                }
            }

            // Drop entries whose package is no longer installed.
            for(int i = 0; i < keysToRemove.size(); ++i) {
                String packageName = (String) packages.get(i);
                PackageManager packageManager = getApplicationContext().getPackageManager();

                try {
                    // getPackageInfo throws NameNotFoundException for a package that is no longer
                    // installed. Only that case removes the entry, so declined packages stay in
                    // the cache.
                    packageManager.getPackageInfo(packageName, 0);
                } catch(PackageManager.NameNotFoundException e) {
                    // fromScan picks the same cache that was read above, 1 or 3.
                    ScanResultCache.getCache(fromScan ? 1 : 3).remove(keysToRemove.get(i));
                }
            }

            // Both services get code 48 and the scan flag. Only the mode 1 report carries the
            // extra string.
            if(ScanResultCache.getMode() == 1) {
                DroidXApkService service = DroidXApkService.getInstance();

                // Without a service instance no report is sent, but the activity still finishes.
                if(service != null) {
                    Bundle message = null;

                    message = new Bundle();
                    // seed is 119, so seed >>> 1 is 59, seed & 0xf is 7 and the key is 9
                    // characters long.
                    message.putInt(decodeString(54769, seed >>> 1, seed & 0xf), 48);
                    message.putBoolean(decodeString(54769, 162, seed & 0x1c), fromScan);
                    message.putString(decodeString(54769, seed & 0xbb, seed & 0xf), decodeString(54769, 43, 11));

                    service.sendMessage(message);
                }
            } else {
                DroidXLibraryService service = DroidXLibraryService.getInstance();

                if(service != null) {
                    Bundle message = null;

                    message = new Bundle();
                    message.putInt(decodeString(54769, seed >>> 1, seed & 0xf), 48);
                    message.putBoolean(decodeString(54769, 162, seed & 0x1c), fromScan);

                    service.postBundle(message);
                }
            }
            finish();
            overridePendingTransition(0, 0);
        }
    }

    // Rebuilds a string from the table: each character is the previous one shifted by the next table entry.
    private static String decodeString(int key, int start, int size) {
        int pos = 0;
        short[] data = stringData;
        // The result has size + 2 characters; for example, decodeString(2157, 0, 0) gives 2.
        int length = size + 2;
        int value = 54869 - key;
        // index is bumped before each step, so reading starts at data[178 - start]. Each character
        // is the previous one minus that entry plus 1783, starting from 54869 minus key.
        int index = 177 - start;
        char[] chars = new char[length];
        int last = length - 1;

        while(true) {
            index++;
            chars[pos] = (char) value;
            if(pos == last) {
                return new String(chars).intern();
            }
            short step = data[index];
            pos++;
            value = value - step + 1783;
        }
    }
}
