/*
 * Starts the system uninstall for one package chosen in DialogUnInstall. It first rechecks that
 * the package still exists, then launches an activity for result with request code 1, which
 * DialogUnInstall.onActivityResult matches before calling advance. If the package is gone, it
 * calls advance directly so the walk continues.
 */
package net.melvivio.droidx3.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

final class UnInstallClickListener implements DialogInterface.OnClickListener {

    private DialogUnInstall owner = null;
    private String packageName = null;
    private static final byte[] stringData = {
        63, 1, 104, 33, 18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22,
        -6, 11, 4, -59, 27, 6, 12, -2, 20, -10, -10, 7, 13, -5, 11, 3
    };

    UnInstallClickListener(final DialogUnInstall activity, final String packageName) {
        this.owner = activity;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        PackageManager pm = owner.getPackageManager();
        ApplicationInfo appInfo = null;

        // The package may have been removed between showing the dialog and this click.
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch(PackageManager.NameNotFoundException e) {
            owner.advance();
            return;
        }

        if(appInfo != null) {
            appInfo.loadLabel(pm);

            // The action string and the URI scheme below are rebuilt from the table. The URI
            // carries packageName as its scheme-specific part.
            Intent intent = new Intent(decodeString(stringData[1], stringData[8], stringData[9]).intern());
            intent.setData(Uri.fromParts(decodeString(stringData[9], stringData[9] | 0x1a, stringData[1]).intern(), packageName, null));
            // Request code 1 must match the check in DialogUnInstall.onActivityResult, or the walk
            // would not advance after this screen closes.
            owner.startActivityForResult(intent, 1);
        } else {
            owner.advance();
        }
    }

    // Rebuilds a string from the table: each byte is the previous one shifted by the next table entry.
    private static String decodeString(final int key, final int start, final int sizeKey) {
        byte[] data = stringData;
        // sizeKey 0 gives 28 bytes and 1 gives 7. The action call passes stringData[9], which is
        // 0, and the scheme call passes stringData[1], which is 1.
        int length = 28 - sizeKey * 21;
        byte[] chars = new byte[length];
        int last = length - 1;
        int index = start + 4;
        int value = 112 - key * 15;
        int pos = 0;

        while(true) {
            chars[pos] = (byte) value;
            int next = pos + 1;
            if(pos == last) {
                return new String(chars, 0);
            }
            index++;
            // Each byte is the previous one plus data[index] minus 5, reading from data[start + 5]
            // on and starting at 112 minus 15 times key.
            value = data[index] + value - 5;
            pos = next;
        }
    }
}
