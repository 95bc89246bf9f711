/*
 * Decides whether a named parent process is still alive and, if not, tears down the notification
 * and the alarm tied to this receiver. The process name comes from a string extra. Mode 1 matches
 * it against running app processes, and mode 2 matches it against the process of up to 1000
 * running services. A missing or blank name, an unmatched name, or any other mode leads to
 * cancelling notification -60876 and the alarm.
 */
package net.melvivio.droidx3.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanResultCache;

public class ParentCheckReceiver extends BroadcastReceiver {

	private final String tag = ParentCheckReceiver.class.getSimpleName();

	/**
	 * Set at the start of every onReceive; cancelAlarm reads it, so it must run only after that
	 * assignment.
	 */
	private Context appContext = null;

	private void cancelAlarm() {
		AlarmManager alarmManager = (AlarmManager)appContext.getSystemService(
				decode(encodedData[70] - 1, encodedData[3], -encodedData[15]));
	    Intent alarmIntent = new Intent(appContext, ParentCheckReceiver.class);    
	    // The PendingIntent is rebuilt with the same component, request code 0 and flags 0, so
	    // AlarmManager.cancel removes any alarm whose intent matches it.
	    alarmManager.cancel(PendingIntent.getBroadcast(appContext, 0, alarmIntent, 0));
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		appContext = context;

		final String parentProcessName = intent.getStringExtra(
				decode(-encodedData[47], encodedData[70] - 1, -encodedData[34]));

		// Both null and whitespace-only names take the early stop path without querying
		// ActivityManager.
		if(parentProcessName == null || parentProcessName.trim().length() == 0){
            DXLog.debug(tag, decode(seed >>> 2, -encodedData[1], -encodedData[1] - 4));
			((NotificationManager)appContext.getSystemService(
					decode(-encodedData[19], -encodedData[19] | 8, encodedData[70] - 1)))
					.cancel(-60876);
			cancelAlarm();
			return;
		}

		ActivityManager manager = (ActivityManager)appContext.getSystemService(
				decode(encodedData[3] - 1, 41, -encodedData[15]));

		// Starts as true, so any mode other than 1 or 2 always stops.
		boolean doCompulsoryStop = true;
		if(ScanResultCache.getMode() == 1){
			for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
				if(process.processName.equals(parentProcessName))
				{
					doCompulsoryStop = false;
					break;
				}
			}
		}
		else if (ScanResultCache.getMode() == 2){
			// Only the first 1000 running services are checked.
			for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(1000)) 
			{
				// Matches against the hosting process name of the service, not the service's class
				// name.
				if(serviceInfo.process.equals(parentProcessName))
				{
					doCompulsoryStop = false;
                    break;
				}
			}
		}

		if(doCompulsoryStop){
            DXLog.debug(tag, decode(seed >>> 2, -encodedData[1], -encodedData[1] - 4));
			((NotificationManager)appContext.getSystemService(
					decode(-encodedData[19], -encodedData[19] | 8, encodedData[70] - 1)))
					.cancel(-60876);
			cancelAlarm();
		}
	}

    private static final byte[] encodedData = {108, -34, -108, 4, -9, -24, 4, -20, 6, -18, -12, -24, -24, 6, -16, -13, 77, -40, -54, -7, 73, -53, -40, -12, 77, -76, -26, 8, -17, -8, -8, -12, 4, -4, -10, -1, -5, -26, 4, -13, -6, -18, 4, -24, -2, -27, 18, -22, -8, -12, 4, -4, -10, -1, -5, -26, 4, -13, -6, 8, -24, 8, -24, 6, -16, -13, 14, -22, 6, -19,  1};
    private static int seed = 62;

    // Decodes an obfuscated string from encodedData.
    private static String decode(int size, int offset, int start) {
        // The result is 5 + size bytes long; for example, size 2 gives 7 bytes and reads 6
        // entries.
        int length = 5 + size;
        byte[] bytes = new byte[length];
        int value = 110 - start;
        bytes[0] = (byte) value;
        int index = 45 - offset;
        for (int i = 1; i < length; i++) {
            int step = encodedData[index++];
            // The running value drops by the table entry plus 7 for each byte, and the cast keeps
            // only the low 8 bits.
            value = value - step - 7;
            bytes[i] = (byte) value;
        }
        return new String(bytes, 0).intern();
    }
}
