/*
 * Forwards each received broadcast's data string as a Bundle that carries the int 64 to a running
 * service. Mode 1 targets DroidXApkService and adds one more string pair. Other modes target
 * DroidXLibraryService. In mode 1, if the service is absent and receiver-register mode is on,
 * ActivityDummy is launched and InstallHandler re-sends the bundle every 500 ms until the service
 * instance exists. All keys and text come from decode over the class's byte table.
 */
package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanResultCache;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;
import net.melvivio.droidx3.standalone.activity.ActivityDummy;
import net.melvivio.droidx3.standalone.data.SettingController;

public class PackageInstallReceiver extends BroadcastReceiver {

	private final String tag = PackageInstallReceiver.class.getSimpleName();

	/**
	 * Replaced with a new handler on each mode-1 broadcast and left untouched otherwise, so a
	 * pending retry keeps running on the handler that queued it.
	 */
	InstallHandler handler = null;

	@Override
	public void onReceive(Context context, Intent intent) {
        DXLog.debug(tag, decode(seed & 7, encodedData[49], encodedData[49])+intent.getDataString());

		if (ScanResultCache.getMode() == 1) {
			handler = new InstallHandler();
			// Sets up SettingController with the application context, which outlives this receiver
			// call, and only when no instance exists yet.
			if(SettingController.getInstance() == null) {
				SettingController.SetContext(context.getApplicationContext());
            }

			DroidXApkService service = DroidXApkService.getInstance();
		
			Bundle bundle = new Bundle();
			bundle.putInt(decode(encodedData[49], encodedData[49] | 0xe, seed & 5), 64);
			bundle.putString(decode(seed & 7, -encodedData[8], -encodedData[8] & 3), intent.getDataString());
            bundle.putString(decode(encodedData[49], encodedData[49] | 0xa, seed & 5),
                    decode(seed & 6, encodedData[5], encodedData[5] - 5));

			if(service != null) {
				service.sendMessage(bundle);
			}
			else if (SettingController.GetReceiverRegisterMode() && service == null){
				// A receiver context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
				// required; EXCLUDE_FROM_RECENTS keeps the launched activity out of the recents
				// list.
				Intent runApp = new Intent(context, ActivityDummy.class);
				runApp.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	            context.startActivity(runApp);
	            
	            // what = 1 is the only case InstallHandler acts on, so the bundle reaches the
	            // service through the retry path.
	            Message msg = new Message();
	            msg.what = 1;
	            msg.setData(bundle);
	            handler.sendMessageDelayed(msg, 500);
			}
		}
		else {
			// In any mode other than 1, the broadcast is dropped when no library service instance
			// exists, because there is no retry here.
			DroidXLibraryService libService = DroidXLibraryService.getInstance();

			if(libService != null) {
				Bundle bundle = new Bundle();
				bundle.putInt(decode(encodedData[49], encodedData[49] | 0xe, seed & 5), 64);
				bundle.putString(decode(seed & 7, -encodedData[8], -encodedData[8] & 3), intent.getDataString());

				libService.postBundle(bundle);
			}
		}
	}

	/**
	 * Runs on the looper of the thread that created it in onReceive. It retries every 500 ms with
	 * no attempt limit until DroidXApkService.getInstance() returns an instance.
	 */
	final class InstallHandler extends Handler {
		@Override
		public final void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x00000001:
				DroidXApkService service = DroidXApkService.getInstance();
				if (service != null) {
					
					// Auto refresh is switched off before the delayed bundle is delivered.
					ScanResultCache.setAutoRefresh(false);
					service.sendMessage(msg.getData());
				}
				else {
					// The message being handled is still in use, so a copy is queued for the retry.
					handler.sendMessageDelayed(Message.obtain(msg), 500);
				}
				break;
			}

			// Reached for every what value, including 1, after the switch.
			super.handleMessage(msg);
		};
	}

    private static final byte[] encodedData = {89, 106, 92, 42, -39, 6, -36, -4, -21, -27, -9, -25, -17, -13, -34, -6, -31, -11, -39, 6, -21, -21, -36, -8, -25, -18, -39, 6, -29, -24, -27, -12, -15, -13, -39, 6, -29, -24, -27, -12, -15, -13, -13, -21, -30, -19, -56, -24, -20,  0, -30, -19, 57, -54, -56, -16, -17, -27, 30,  7};
    private static int seed = 171;

    // Decodes an obfuscated string from encodedData.
    private static String decode(int size, int offset, int start) {
        // The length grows by two for each unit of size; for example, size 3 gives 15 bytes, and
        // the loop reads 14 consecutive table entries.
        int length = 9 + 2 * size;
        byte[] bytes = new byte[length];
        int value = 73 + 27 * start;
        bytes[0] = (byte) value;
        // Each offset step moves the read window two entries back in encodedData.
        int index = 46 - 2 * offset;
        for (int i = 1; i < length; i++) {
            int step = -encodedData[index++];
            // Each byte is the previous running value minus the table entry, minus 19. The int
            // keeps accumulating, and only its low 8 bits are stored.
            value = step + value - 19;
            bytes[i] = (byte) value;
        }
        // The deprecated String(byte[], int hibyte) constructor with hibyte 0 maps each byte to a
        // char in 0 to 255. intern() returns the canonical instance.
        return new String(bytes, 0).intern();
    }
}
