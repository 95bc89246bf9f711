/*
 * Handles push-related broadcasts in one entry point, onReceive, which branches on the intent
 * action. When the push client package is installed, it sends that client a registration request.
 * When its own package is replaced, it hands a null push id to the stored properties. When a
 * registration change reports status 0, it stores the new id. A push message is routed by
 * substrings of its appData extra: to one of three popup activities with screen and launcher state
 * extras, to a status-bar notification, or to a ticket alarm keyed by a tokenId.
 */
package com.sec.android.wallet.v25.common.push.engine;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Base64;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.push.nonpayment.view.CloPushActivity;
import com.sec.android.wallet.v25.common.push.view.NoticePushPopupActivity;
import com.sec.android.wallet.v25.common.push.view.PushPopupActivity;
import com.sec.android.wallet.v25.common.push.view.TransferPushActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig2;
import unnamed.LogUtil2;
import unnamed.DeviceUtil;
import unnamed.LoginState;
import unnamed.TicketAlarmManager;
import unnamed.WalletProperties;

public class PushMsgReceiver extends BroadcastReceiver
{
  /**
   * Set at the start of every onReceive, before any branch can reach registerPushId, which reads
   * it.
   */
  private WalletProperties properties = null;

  /**
   * Filled by parseAndNotify and read by showNotification in the same call, so parseAndNotify must
   * run first; a value survives into a later message that omits that key.
   */
  private String mNotificationTitle = null;
  private String mNotificationMsg = null;
  
  // YLP
  private boolean mIsLaunchYLP = false;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Broadcasts with no context or intent are ignored; nothing below checks for null again.
    if ((context == null) || (intent == null)) {
      return;
    }
    properties = WalletProperties.getInstance();
    String action = intent.getAction();
    LogUtil2.debug("PushMsgReceiver", "PushMsgReceiver receive");

    // True when this receiver runs in a process whose name lacks the wallet prefix; it is
    // forwarded to every popup as isStartOtherPackage.
    boolean startOtherPackage = false;

    if (!DeviceUtil.getProcessName(context).startsWith("com.sec.android.wallet")) {
      startOtherPackage = true;
    }
    if (action != null) {
      if (action.equals("android.intent.action.PACKAGE_ADDED")) {
        String packageName;
        if (intent.getData() != null) {
          packageName = intent.getData().getSchemeSpecificPart();
          // Only the installation of the push client package triggers a registration request;
          // other installed packages are ignored.
          if ((packageName != null) && (packageName.equals("com.sec.spp.push"))) {
            // Request type 1, this app's push appId, and this package name as userdata go out
            // together in one broadcast to the push client.
            Intent registerRequest = new Intent("com.sec.spp.action.SPP_REQUEST");
            registerRequest.putExtra("reqType", 1);
            registerRequest.putExtra("appId", AppConfig2.sppAppId);
            registerRequest.putExtra("userdata", context.getPackageName());
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the push client even while
            // that package is in the stopped state, for example right after installation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
              registerRequest.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            context.sendBroadcast(registerRequest);
          }
        }
      }
      else if (action.equals("85a6ba044d27cfad")) {
        String appData = intent.getStringExtra("appData");
        // The appData checks are plain substring tests run in order, and the first match wins: a
        // payload containing both "paymentRequest" and "transfer" opens only the payment popup.
        if ((appData != null) && (appData.contains("paymentRequest"))) {
          Intent popup = new Intent(context, PushPopupActivity.class);
          popup.putExtra("appData", appData);
          popup.putExtra("isStartOtherPackage", startOtherPackage);
          // LoginState -1 is treated as logged in here; that value later decides ALARM_POPUP_BACK
          // when the launcher is in front.
          boolean loggedIn = false;
          if (LoginState.getState() == -1) {
            loggedIn = true;
          }

          PowerManager powerManager = (PowerManager)WalletApplication.getInstance().getSystemService("power");

          ActivityManager activityManager = (ActivityManager)WalletApplication.getInstance().getSystemService("activity");

          boolean screenOn = powerManager.isScreenOn();

          boolean launcherOnTop = false;
          // getRunningTasks(1) yields at most the front task, so launcherOnTop is true only when a
          // launcher class is the top activity.
          for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(1)) {
            String topActivity = task.topActivity.getClassName();
            if ((topActivity.contains("com.android.launcher")) || (topActivity.contains("com.sec.android.app.launcher")))
            {
              launcherOnTop = true;
            }
          }

          // Screen off sets isOnScreen false and ALARM_POPUP_BACK true. Launcher in front sets
          // isOnScreen false and ALARM_POPUP_BACK equal to loggedIn. Otherwise only isOnScreen
          // true is set, and a missing ALARM_POPUP_BACK reads as true in CloPushActivity.
          if (!screenOn) {
            popup.putExtra("isOnScreen", false);
            popup.putExtra("ALARM_POPUP_BACK", true);
          } else if (launcherOnTop) {
            popup.putExtra("isOnScreen", false);
            if (loggedIn) {
              popup.putExtra("ALARM_POPUP_BACK", true);
            } else {
              popup.putExtra("ALARM_POPUP_BACK", false);
            }
          } else {
            popup.putExtra("isOnScreen", true);
          }
          // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP with
          // SINGLE_TOP hands a later push to a popup already on top through onNewIntent instead of
          // stacking another copy.
          popup.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          context.startActivity(popup);
        } else if ((appData != null) && (appData.contains("transfer"))) {
          Intent popup = new Intent(context, TransferPushActivity.class);
          popup.putExtra("appData", appData);
          popup.putExtra("isStartOtherPackage", startOtherPackage);
          boolean loggedIn = false;
          if (LoginState.getState() == -1) {
            loggedIn = true;
          }

          PowerManager powerManager = (PowerManager)WalletApplication.getInstance().getSystemService("power");

          ActivityManager activityManager = (ActivityManager)WalletApplication.getInstance().getSystemService("activity");

          boolean screenOn = powerManager.isScreenOn();

          boolean launcherOnTop = false;
          for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(1)) {
            String topActivity = task.topActivity.getClassName();
            if ((topActivity.contains("com.android.launcher")) || (topActivity.contains("com.sec.android.app.launcher")))
            {
              launcherOnTop = true;
            }
            // The transfer branch also checks the top activity's class name for this package and
            // sends the result to the popup as the mIsLaunchYLP extra.
            if ((topActivity.contains("com.yelopay.mobile.google.swapp")))
            {
              mIsLaunchYLP = true;
            }
          }

          if (!screenOn) {
            popup.putExtra("isOnScreen", false);
            popup.putExtra("ALARM_POPUP_BACK", true);
          } else if (launcherOnTop) {
            popup.putExtra("isOnScreen", false);
            if (loggedIn) {
              popup.putExtra("ALARM_POPUP_BACK", true);
            } else {
              popup.putExtra("ALARM_POPUP_BACK", false);
            }
          } else {
            popup.putExtra("isOnScreen", true);
          }
          
          // YLP
          LogUtil2.verbose("PushMsgReceiver", "mIsLaunchYLP " + mIsLaunchYLP);
          popup.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          popup.putExtra("mIsLaunchYLP", mIsLaunchYLP);
          context.startActivity(popup);

        }
        else if ((appData != null) && (appData.contains("cloPostback"))) {
          Intent popup = new Intent(context, CloPushActivity.class);
          popup.putExtra("appData", appData);
          popup.putExtra("isStartOtherPackage", startOtherPackage);
          boolean loggedIn = false;
          if (LoginState.getState() == -1) {
            loggedIn = true;
          }

          PowerManager powerManager = (PowerManager)WalletApplication.getInstance().getSystemService("power");

          ActivityManager activityManager = (ActivityManager)WalletApplication.getInstance().getSystemService("activity");

          boolean screenOn = powerManager.isScreenOn();

          boolean launcherOnTop = false;

          for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(1)) {
            String topActivity = task.topActivity.getClassName();
            if ((topActivity.contains("com.android.launcher")) || (topActivity.contains("com.sec.android.app.launcher")))
            {
              launcherOnTop = true;
            }
          }

          if (!screenOn) {
            popup.putExtra("isOnScreen", false);
            popup.putExtra("ALARM_POPUP_BACK", true);
          } else if (launcherOnTop) {
            popup.putExtra("isOnScreen", false);
            if (loggedIn) {
              popup.putExtra("ALARM_POPUP_BACK", true);
            } else {
              popup.putExtra("ALARM_POPUP_BACK", false);
            }
          } else {
            popup.putExtra("isOnScreen", true);
          }

          popup.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          context.startActivity(popup);
        } else if ((appData != null) && (appData.contains("reservationRequest"))) {
          // Reservation and portal payloads both use the same key=value format, so both become a
          // status-bar notification instead of a popup.
          parseAndNotify(context, appData);
        } else if ((appData != null) && (appData.contains("portalRequest"))) {
          parseAndNotify(context, appData);
        } else {
          // Any other payload is taken as Base64-encoded JSON of the form
          // {"data":{"tokenId":...}}. If decoding throws, the raw string is kept and parsed as
          // JSON instead.
          String pushData = intent.getStringExtra("appData");

          if ((pushData != null) && (!pushData.contains("paymentRequest"))) {
            try {
              // The decoded bytes are turned into text with the platform default charset.
              pushData = new String(Base64.decode(pushData, Base64.DEFAULT));
            }
            catch (Exception e) {
            }
            if (pushData != null) {
              String tokenId = null;
              try {
                JSONObject jsonObj = new JSONObject(pushData);
                JSONObject data = jsonObj.getJSONObject("data");
                // A missing data object or tokenId throws JSONException, and the method returns
                // without scheduling an alarm.
                tokenId = data.getString("tokenId");
              } catch (JSONException e) {
                return;
              }

              
              TicketAlarmManager.getInstance().scheduleAlarm(tokenId);
            }
          }
        }
      }

      // These checks sit outside the push-action chain, but because each compares the action to a
      // different string, at most one kind of handling runs per broadcast.
      if ((action.equals("android.intent.action.PACKAGE_REPLACED")) && 
        (intent.getData() != null)) {
        String replacedPackage = intent.getData().getSchemeSpecificPart();
        if (replacedPackage.equals(context.getPackageName()))
          registerPushId(null);
      }
      if (action.equals("com.sec.spp.RegistrationChangedAction")) {
        String appId = intent.getStringExtra("appId");
        if ((appId != null) && (appId.equals(AppConfig2.sppAppId))) {
          // A missing status extra defaults to 1, so only an explicit status 0 stores the new
          // registration id; every other status is ignored.
          int status = intent.getIntExtra("com.sec.spp.Status", 1);
          switch (status) {
          case 0:
            String registrationId = intent.getStringExtra("RegistrationID");
            registerPushId(registrationId);
            break;
          }
        }
      }
    } else {
      LogUtil2.debug("PushMsgReceiver", "intentAction == null");
    }
  }

  private void registerPushId(String registrationId)
  {
    if (properties != null)
      properties.setSppId(WalletApplication.getInstance().getApplicationContext(), registrationId);
  }
  
  /**
   * Reads a brace-wrapped, '&'-separated key=value payload. For "{Title=Sale&Msg=Hi}" the braces
   * are removed, the split gives "Title=Sale" and "Msg=Hi", and the title becomes "Sale" and the
   * message "Hi". Values that are empty or the literal "null" leave the field unchanged.
   */
  private void parseAndNotify(Context context, String appDataStr)
  {
    appDataStr = appDataStr.replace("{", "");
    appDataStr = appDataStr.replace("}", "");

    String[] splits = appDataStr.split("&");
    try {
      for (int i = 0; i < splits.length; i++) {
        if (splits[i].startsWith("Action")) {
          // Each substring skips the key plus one separator character. A bare key such as "Msg"
          // throws StringIndexOutOfBoundsException, which the catch absorbs, skipping the segments
          // that follow.
          String action = splits[i].substring("Action".length() + 1);
        } else if (splits[i].startsWith("Msg")) {
          String msg = splits[i].substring("Msg".length() + 1);
          if ((msg != null) && (!msg.isEmpty()) && (!"null".equals(msg)))
            mNotificationMsg = msg;
        } else if (splits[i].startsWith("Title")) {
          String title = splits[i].substring("Title".length() + 1);
          if ((title != null) && (!title.isEmpty()) && (!"null".equals(title)))
            mNotificationTitle = title; 
        }
      }
    } catch (Exception e)
    {
    }

    // Runs even when parsing failed or matched no key, so the notification may show earlier or
    // null title and message values.
    showNotification(context);
  }

  @SuppressLint({"NewApi"})
  private void showNotification(Context context)
  {
    LogUtil2.debug("PushMsgReceiver", "display notification");
  	NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

    Intent intent = new Intent(context, NoticePushPopupActivity.class);
    intent.putExtra("Title", mNotificationTitle);
    intent.putExtra("Msg", mNotificationMsg);

    // The current time truncated to an int serves as both the PendingIntent request code and the
    // notification id. This makes each push a separate notification with its own tap intent, so
    // extras from an earlier pending intent are not reused.
    int requestID = (int)System.currentTimeMillis();
    PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, 0);

    Notification.Builder notiBuilder = new Notification.Builder(context);
    notiBuilder.setContentText(mNotificationMsg);
    notiBuilder.setContentTitle(mNotificationTitle);
    notiBuilder.setSmallIcon(2130838131);
    notiBuilder.setContentIntent(pendingIntent);
    notiBuilder.setTicker(mNotificationMsg);
    // Tapping the notification opens NoticePushPopupActivity with the same title and message, and
    // auto-cancel removes it from the status bar.
    notiBuilder.setAutoCancel(true);

    // Notification.Builder.build() exists only from API 16; older releases fall back to
    // getNotification().
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      notificationManager.notify(requestID, notiBuilder.build());
    else
      notificationManager.notify(requestID, notiBuilder.getNotification());
  }
}
