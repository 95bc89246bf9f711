/*
 * Turns forwarded alarm intents into ticket alert work. After boot, onStartCommand reads every row
 * of the alert table and starts one TicketAlertTask per row. For the ring actions it starts a
 * TicketAlarmTask with this service, the application context and the intent. The static wrappers
 * let code outside the class run the private foreground checks on a service instance; each check
 * reads the running-task list. activeActivities is a static list shared with PopUpActivity, which
 * uses it to finish older pop-ups when a new one opens.
 */
package com.sec.android.wallet.v25.nonpayment.alarm.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;
import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.nonpayment.alarm.view.activity.PopUpActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil2;
import unnamed.TicketAlarmTask;
import unnamed.TicketAlertTask;

public class AlertService extends Service
{
	private final static String TAG = "AlertService";
	
	/**
	 * File URI of the app's private "resource" directory, built once when the class loads.
	 */
	private final static Uri resourceUri = Uri.parse(WalletApplication.getInstance().getDir("resource", Context.MODE_PRIVATE).toURI().toString());
	
	// Pop-up activities that are currently open.
	public static ArrayList<Activity> activeActivities = new ArrayList<Activity>();

	public static Uri getResourceUri() {
		return resourceUri;
	}

	/**
	 * Static bridges to the private checks, so code outside this class can run them on a given
	 * service instance.
	 */
	public static boolean isPopUpShowing(AlertService alertSrv)
	{
		return alertSrv.isPopUpOnTop();
	}
	
	public static boolean checkOwnScreenOnTop(AlertService alertSrv, Context context, ActivityManager am)
	{
		return alertSrv.isOwnScreenOnTop(context, am);
	}
	
	public static boolean checkLauncherOnTop(AlertService alertSrv, Context context, ActivityManager am)
	{
		return alertSrv.isLauncherOnTop(context, am);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		LogUtil2.verbose(TAG, "onCreate");
        super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		LogUtil2.verbose(TAG, "onStartCommand");
		
		if (intent == null)
		{
			// A null intent comes from the system restarting a sticky service after its process
			// was killed. There is no work to do, so the service only asks to stay sticky.
			return START_STICKY;
		}
		
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			// Load ticket DB to get all alert after boot completed.
	        ContentResolver resolver = getContentResolver();
	        // Only these three columns are read; the row id becomes the alert id handed to each
	        // task.
	        String projection[] = {"_id", "TKT_ID", "JSON_ALERT"};  
	        Cursor cursor = resolver.query(WalletContentProvider.ALERT_CONTENT_URI, projection, null, null, null);
	        // The count check skips an empty table, and the else branch still closes a cursor that
	        // returned no rows.
	        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
	        {
	        	do
	        	{
	       			int alertId = cursor.getInt(cursor.getColumnIndex("_id"));
	       			String ticketId = cursor.getString(cursor.getColumnIndex("TKT_ID"));
	       			String jsonAlert = cursor.getString(cursor.getColumnIndex("JSON_ALERT"));
           			
       				// One task per stored alert; the last two arguments are fixed at 1 and true on
       				// this boot path.
       				TicketAlertTask task = new TicketAlertTask(getApplicationContext(), alertId, ticketId, jsonAlert, 1, true);
     				task.execute();	
	            }
	        	while (cursor.moveToNext());
	            cursor.close();
	        }
	        else if (cursor != null)
	        {
	        	cursor.close();
	        }
		}
		else if (intent.getAction().equals("com.sec.android.wallet.action.RING_LOCATION")
				|| intent.getAction().equals("com.sec.android.wallet.action.RING_ALARM"))
		{
			// Ring intents are handed over whole, together with this service; any other action
			// does no work.
			new TicketAlarmTask(this, getApplicationContext(), intent).execute(new String[]{});
		}
		
		// Uses the default start mode from Service, unlike the START_STICKY returned for a null
		// intent.
		return super.onStartCommand(intent, flags, startId);
	}

	
	/******************** private method *********************/
	private boolean isOwnScreenOnTop(Context context, ActivityManager am)
	{
		// True only when the front task's top activity is in this package and is neither of the
		// two external ticket screens. Example: ExternalTicketDetailViewActivity on top in this
		// package gives false. A null or empty list, or a missing component, leaves the result
		// false.
		boolean isTop = false;
		
		// Integer.MAX_VALUE asks for every task, but only index 0, the most recent, is examined.
		List<RunningTaskInfo> taskList = am.getRunningTasks(Integer.MAX_VALUE);
		if (taskList != null && taskList.size() > 0)
		{
			RunningTaskInfo runningTaskInfo = taskList.get(0);
			if (runningTaskInfo != null)
			{
				ComponentName top = runningTaskInfo.topActivity;
				if (top != null)
				{
					String packageName = top.getPackageName();
					String runningClassName = top.getClassName();
					if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(runningClassName))
					{
						// Own package on top, except for the external ticket download and detail screens.
						String downloadActivityClassName = ExternalTicketDownloadActivity.class.getName();
						String viewActivityClassName = ExternalTicketDetailViewActivity.class.getName();
						if (packageName.equals(context.getPackageName()) 
								&& !runningClassName.equals(downloadActivityClassName)
								&& !runningClassName.equals(viewActivityClassName))
						{
							isTop = true;
						}
					}
				}
			}
		}
		
		return isTop;
	}
	
	private boolean isLauncherOnTop(Context context, ActivityManager am)
	{
		// Looks at the single most recent task and reports whether its top activity belongs to a
		// home screen.
		boolean isTop = false;
		
		List<RunningTaskInfo> taskList = am.getRunningTasks(1);
		if (taskList == null)
		{
			return false;
		}
		
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_HOME);
		// Every activity that handles MAIN with CATEGORY_HOME counts as a launcher, and matching
		// is by package name.
		List<ResolveInfo> launcherList = getPackageManager().queryIntentActivities(launcherIntent, 0);
		
		if (launcherList == null || launcherList.isEmpty())
		{
			// No home activity resolved: fall back to known launcher class names.
			for (RunningTaskInfo runningTask : taskList)
			{
				ComponentName component = runningTask.topActivity;
				String runningClassName = component.getClassName();
				
				// Substring matching lets any activity class under either launcher package prefix
				// count.
				if (runningClassName.contains("com.android.launcher") 
						|| runningClassName.contains("com.sec.android.app.launcher"))
				{
					isTop = true;
					break;
				}
			}
		}
		else
		{
			// The list holds at most one task. The inner break stops at the first matching
			// launcher package, and the outer break then ends the search.
			for (RunningTaskInfo info : taskList)
			{
				String runningPackageName = info.topActivity.getPackageName();
				
				for (ResolveInfo resolveInfo : launcherList)
				{
					if (runningPackageName.equals(resolveInfo.activityInfo.packageName))
					{
						isTop = true;
						break;
					}
				}
				if (isTop)
				{
					break;
				}
			}
		}
		
		return isTop;
	}
	
	private boolean isPopUpOnTop()
	{
		// Compares the front task's top class with PopUpActivity. Any exception, for example from
		// get(0) on an empty list, is swallowed and leaves the result false.
		boolean isTop = false;
		try
		{
			// The activity manager is taken from the application instance, not from this service.
			ActivityManager am = (ActivityManager)WalletApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null)
			{
				RunningTaskInfo taskinfo = am.getRunningTasks(1).get(0);
				ComponentName topActivity = taskinfo.topActivity;
				String className = topActivity.getClassName();
				if (className.equals(PopUpActivity.class.getName()))
				{
					isTop = true;
				}
			}
		}
		catch (Exception e)
		{
		}
		
		return isTop;
	}
}
