package net.melvivio.droidx3.manager.library;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanResultCache;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.receiver.ParentCheckReceiver;
import net.melvivio.droidx3.view.ActivityNotificationServiceInfo;

public class DroidXLibraryManager
{
  final static String TAG = DroidXLibraryManager.class.getSimpleName();
	private static final short[] lookupTable = {
			67, -76, 18, -87, 2054, 2103, 2106, 2105, 2155, 2057, 2156, 2049, 2082, 2087, 2096, 2113, 2106, 2098,
			2143, 2126, 2098, 2083, 2111, 2087, 2113, 2089, 2095, 1400, -1312, 12544, -19296, 19296, -4368, 2324,
			12460, -19212, 16588, 3335, 6177, 2072, -17686, 2056, 2094, 2109, 2108, 2168, 2022, 2099, 2095, 2184,
			2017, 2099, 2119, 2083, 2098, 2184, 2017, 2114, 2087, 2096, 2113, 2106, 2098, 2143, 2126, 2081, 2105,
			2098, 2102, 2092, 2122, 2099, 2095, 2111, 2103, 2097, 2106, 2102, 2081, 2111, 2094, 2101, 2089, 2111,
			2083, 2105, 2063, 2095, 2099, 2119, 2087, 2111, 2098, 2169, 2054, 2061, 2109, 2100, 2080, 2125, 2085,
			2099, 2095, 2111, 2103, 2097, 2106, 2102, 2081, 2111, 2094, 2101, 2115, 2083, 2115, 2083, 2113, 2091,
			2094, 2121, 2085, 2113, 2088, 2108, 2086, 2117, 2078, 2122, 2099, 2090, 2107, 2054, 2103, 2106, 2105,
			2155, 2057, 2156, 2081, 2105, 2098, 2116, 2067, 2055, 2094, 2111, 2087, 2113, 2091, 2097, 2102, 2080,
			2125, 2085, 2099, 2095, 2111, 2103, 2097, 2106, 2102, 2081, 2111, 2094, 2101, 2115, 2090, 2106, 2088,
			2101, 2080, 2125, 2098, 2098, 2083, 2111, 2094, 2101, 2086, 2103, 2106, 2105, 2080, 2169, 2032, 2118,
			2103, 2080, 2125, 2093, 2097, 2097, 2107, 2106, 2083, 2115, 2081, 2112};

  /**
   * Changing this changes the decoded strings. For example, seed & 31 is 7, and seed >>> 2 >>> 2
   * is 4.
   */
  private static int seed = 71;


	/**
	 * Builds indexEnd + 5 chars. The first char is 50504 - iGap, and each later char is the
	 * previous one minus the next lookupTable entry plus 2100. Reading starts at 187 - startIndex.
	 * For example, (101, 8, x) gives 13 chars from entries 86 to 97. Arguments that read past
	 * either end of the table throw ArrayIndexOutOfBoundsException.
	 */
	private static String decodeString(int startIndex, int indexEnd, int iGap)
	{
		indexEnd = indexEnd + 5;
		char[] result = new char[indexEnd];
		int length = indexEnd - 1;

		int curData = 50504 - iGap;
		int curKey = 186 - startIndex;
		int i = -1;

		while (true) {
			i += 1;
			curKey += 1;
			result[i] = ((char)curData);

			if (i == length) break;
			curData = curData - lookupTable[curKey] + 2100;
		}

		return new String(result).intern();
	}


  private static final String SERVICE_NAME = DroidXLibraryService.class.getName();

  /**
   * Static and set only when the singleton is first created. A Context passed to later getInstance
   * calls is ignored.
   */
  private static Context context = null;



  private static DroidXLibraryManager instance = null;

  DroidXLibraryService service = null;
  DroidXCallbackListenerV2 callbackListener = null;
  private boolean bound = false;
  private boolean notificationEnabled = false;
  private String notificationTitle = "";
  private String notificationText = "";
  private LibraryServiceConnection connection = new LibraryServiceConnection(this);

  private DroidXLibraryManager(Context context)
  {
    DroidXLibraryManager.context = context;
  }

  /**
   * Keeps the first instance for the life of the process.
   */
  public static DroidXLibraryManager getInstance(Context context)
  {
    if (instance == null) {
      instance = new DroidXLibraryManager(context);
    }
    return instance;
  }

  public static DroidXLibraryManager getInstance()
  {
    // Only logs. The caller may still get null back.
    if ((instance == null) || (context == null)) {
      DXLog.error(TAG, decodeString(101, 8, 50431));
    }
    return instance;
  }

  public boolean start()
  {
    ComponentName componentName = new ComponentName(context.getPackageName(), DroidXLibraryService.class.getName());
    Intent serviceIntent = new Intent(context, DroidXLibraryService.class);
    serviceIntent.setComponent(componentName);
    // A null ComponentName means the service could not be started, so binding is skipped.
    if (context.startService(serviceIntent) == null) {
      DXLog.error(TAG, decodeString(146, 20, 50437) + componentName.toString());
      return false;
    }
    serviceIntent = new Intent(context, DroidXLibraryService.class);
    this.bound = context.bindService(serviceIntent, this.connection, Context.BIND_AUTO_CREATE);
    if ((this.bound) && (this.notificationEnabled)){
      String title = decodeString(56, 16, 50436);
      String text = decodeString(160, 10, 0);

      if (notificationTitle.trim().length() > 0) {
        title = notificationTitle;
      }
      if (notificationText.trim().length() > 0) {
        text = notificationText;
      }

      NotificationManager nm = (NotificationManager)context.getSystemService(decodeString(116, seed & 31, 50394));
      // The same id -60876 is used here and in stop. Cancelling first leaves only one copy of the
      // notification.
      nm.cancel(-60876);
      int iconResId = context.getResources().getIdentifier(decodeString(36, 15, 50404), decodeString(63, 3, 50404), context.getPackageName());
      Notification note = new Notification(iconResId, text, System.currentTimeMillis());
      Intent intent = new Intent(context, ActivityNotificationServiceInfo.class);
      // NEW_TASK is needed because the Context may not be an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

      note.setLatestEventInfo(context, title, text, pIntent);
      note.flags = Notification.FLAG_ONGOING_EVENT;

      nm.notify(-60876, note);
      AlarmManager alarmManager = (AlarmManager)context.getSystemService(decodeString(105, 0, 50407));
      Intent alarmIntent = new Intent(context, ParentCheckReceiver.class);
      alarmIntent.putExtra(decodeString(89, 22, 50404), context.getPackageName());
      PendingIntent alarmPIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
      // Fires ParentCheckReceiver every 10 seconds until stop cancels it.
      alarmManager.setRepeating(AlarmManager.RTC, SystemClock.elapsedRealtime(), 10000L, alarmPIntent);
    }
    DXLog.debug(TAG, decodeString(183, 12, 50436) + this.bound);
    return this.bound;
  }

  public boolean stop()
  {
    if (this.bound)
      try{
        context.unbindService(this.connection);
        this.bound = false;
      }catch (Exception e){
        DXLog.error(TAG, e.getMessage());
      }

    // Uses the current flag. If setNotification changes it between start and stop, the
    // notification and alarm are left in place.
    if (notificationEnabled){
      NotificationManager nm = (NotificationManager)context.getSystemService(decodeString(116, seed & 31, 50394));
      nm.cancel(-60876);
      AlarmManager alarmManager = (AlarmManager)context.getSystemService(decodeString(105, 0, 50407));
      Intent alarmIntent         = new Intent(context, ParentCheckReceiver.class);
      // Request code and component match start. Extras are not used for PendingIntent matching, so
      // this cancels the same alarm.
      PendingIntent alarmPIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
      alarmManager.cancel(alarmPIntent);
    }

    ComponentName componentName = new ComponentName(context.getPackageName(), DroidXLibraryService.class.getName());
    Intent serviceIntent = new Intent(context, DroidXLibraryService.class);
    serviceIntent.setComponent(componentName);
    // The return value reflects stopService, not unbinding. The log below reports the bound flag.
    boolean stopResult = context.stopService(serviceIntent);
    DXLog.debug(TAG, decodeString(183, 12, 50436) + this.bound);
    return stopResult;
  }

  public void setCallbackListener(DroidXCallbackListenerV2 listener)
  {
    this.callbackListener = listener;
  }

  /**
   * Applies only to the next start call.
   */
  public void setNotification(boolean notificationEnabled, String notificationText) {
    this.notificationEnabled = notificationEnabled;
    this.notificationText = notificationText;
  }

  public void setDebugEnabled(boolean enabled)
  {
    ScanResultCache.setDebugEnabled(enabled);
  }

  public void setScanning(boolean enabled)
  {
    ScanResultCache.setScanning(enabled);
  }

  public void setAutoRefresh(boolean enabled)
  {
    ScanResultCache.setAutoRefresh(enabled);
  }

  public void sendCode2() {
    Bundle bundle = new Bundle();
    // seed gives the arguments (17, 4, 50404), a 9-char key. sendCode16 and sendCode17 use the
    // same key with other values.
    bundle.putInt(decodeString(seed >>> 2, seed >>> 2 >>> 2, 0xc4e0 | seed >>> 2 >>> 2), 2);
    // Falls back to the running service instance. Nothing is sent if none exists.
    if (this.service == null) {
      this.service = DroidXLibraryService.getInstance();
    }
    if (this.service != null) {
      this.service.postBundle(bundle);
    }
  }

  public void sendCode16(){
    Bundle bundle = new Bundle();
    bundle.putInt(decodeString(seed >>> 2, seed >>> 2 >>> 2, 0xc4e0 | seed >>> 2 >>> 2), 16);
    if (this.service == null) {
      this.service = DroidXLibraryService.getInstance();
    }
    if (this.service != null) {
      this.service.postBundle(bundle);
    }
  }

  public void sendCode17() {
    Bundle bundle = new Bundle();
    bundle.putInt(decodeString(seed >>> 2, seed >>> 2 >>> 2, 0xc4e0 | seed >>> 2 >>> 2), 17);
    if (this.service == null) {
      this.service = DroidXLibraryService.getInstance();
    }
    if (this.service != null) {
      this.service.postBundle(bundle);
    }
  }

  public boolean isServiceRunning() {
    boolean result = false;
    if (context != null) {
    ActivityManager manager = (ActivityManager)context.getSystemService(decodeString(167, 3, 50407));
    // Matches on class name among at most 1000 running services. Returns false when no Context has
    // been set.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(1000))
      if (SERVICE_NAME.equals(service.service.getClassName())) {
        result = true;
        break;
      }
    }
    return result;
  }
}
