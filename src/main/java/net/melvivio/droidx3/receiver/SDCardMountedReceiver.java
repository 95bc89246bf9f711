/*
 * Handles a broadcast whose data URI starts with a fixed decoded prefix, and logs the remaining
 * path. In mode 1 it sends DroidXApkService a Bundle with the int 65, the path and one extra
 * string pair. In other modes it sends DroidXLibraryService only the int and the path. If the
 * target service has no instance, the broadcast is dropped.
 */
package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanResultCache;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;

public class SDCardMountedReceiver extends BroadcastReceiver {

	private final String tag = SDCardMountedReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri uri = intent.getData();

        // Cuts by the prefix's length without comparing text. With a 7-char prefix, the first 7
        // characters are removed whatever they are, so the intent must carry a data URI that
        // begins with that prefix.
        String path = uri.toString().substring(
                decode(encodedData[60], encodedData[60] | 0x39, -encodedData[7]).length());

        DXLog.debug(tag, decode(encodedData[6], encodedData[56], encodedData[60])+path);

		if (ScanResultCache.getMode() == 1) {
			DroidXApkService service = DroidXApkService.getInstance();

			if(service != null) {
				Bundle bundle = new Bundle();
				// Code 65 is sent to both service paths.
				bundle.putInt(decode(encodedData[11] + 1, (encodedData[11] + 1) | 0x31, encodedData[8]), 65);
				bundle.putString(decode(encodedData[11] + 1, encodedData[60], encodedData[42]), path);
                // This third pair goes only to DroidXApkService.
                bundle.putString(decode(encodedData[11] + 1, encodedData[14], encodedData[8]),
                        decode(encodedData[11] + 1, encodedData[46], encodedData[38]));

				service.sendMessage(bundle);
			}
		}
		else {
			DroidXLibraryService libService = DroidXLibraryService.getInstance();

			if(libService != null) {
				Bundle bundle = new Bundle();
				bundle.putInt(decode(encodedData[11] + 1, (encodedData[11] + 1) | 0x31, encodedData[8]), 65);
				bundle.putString(decode(encodedData[11] + 1, encodedData[60], encodedData[42]), path);

				libService.postBundle(bundle);
			}
		}
	}

    private static final byte[] encodedData = {117, 90, -73, 99, 29, 29, 19, -17, 15, 26, 46, 1, 28, 28, 43, 15, 32, 25, 46, 1, 36, 31, 34, 19, 22, 20, 46, 1, 36, 31, 34, 19, 22, 20, 20, 28, 37, 26, 11, 25, 56, 43, 12, -42, 62, 63, 35, 13, 24, 43, 21, 29, 33, -63, 61, 63, 23, 24, 34, -23,  0, 46, 1, 33, 29, 29, 19, 20, 43, 11, 45, 14};

    // Decodes an obfuscated string from encodedData.
    private static String decode(int start, int offset, int size) {
        // Larger size values give shorter strings; for example, size 4 gives 20 chars.
        int length = 24 - size;
        byte[] bytes = new byte[length];
        int value = 102 - start;
        bytes[0] = (byte) value;
        int index = 60 - offset;
        for (int i = 1; i < length; i++) {
            // The pre-increment means the first read is at 61 - offset, one past the computed
            // index.
            int step = encodedData[++index];
            // Each char is the previous value plus the table entry, minus 26, truncated to 8 bits.
            value = value + step - 26;
            bytes[i] = (byte) value;
        }
        return new String(bytes, 0).intern();
    }
}
