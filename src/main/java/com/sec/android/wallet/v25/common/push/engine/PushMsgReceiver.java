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
  private WalletProperties properties = null;

  private String mNotificationTitle = null;
  private String mNotificationMsg = null;
  
  // YLP
  private boolean mIsLaunchYLP = false;

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if ((paramContext == null) || (paramIntent == null)) {
      return;
    }
    properties = WalletProperties.getInstance();
    String str1 = paramIntent.getAction();
    LogUtil2.debug("PushMsgReceiver", "PushMsgReceiver receive");

    boolean bool = false;

    if (!DeviceUtil.getProcessName(paramContext).startsWith("com.sec.android.wallet")) {
      bool = true;
    }
    if (str1 != null) {
      if (str1.equals("android.intent.action.PACKAGE_ADDED")) {
        String str4;
        if (paramIntent.getData() != null) {
          str4 = paramIntent.getData().getSchemeSpecificPart();
          if ((str4 != null) && (str4.equals("com.sec.spp.push"))) {
            Intent nowLoadRil = new Intent("com.sec.spp.action.SPP_REQUEST");
            nowLoadRil.putExtra("reqType", 1);
            nowLoadRil.putExtra("appId", AppConfig2.sppAppId);
            nowLoadRil.putExtra("userdata", paramContext.getPackageName());
            if (Build.VERSION.SDK_INT >= 14) {
              nowLoadRil.addFlags(32);
            }
            paramContext.sendBroadcast(nowLoadRil);
          }
        }
      }
      else if (str1.equals("85a6ba044d27cfad")) {
        String str2 = paramIntent.getStringExtra("appData");
        if ((str2 != null) && (str2.contains("paymentRequest"))) {
          Intent nowPo = new Intent(paramContext, PushPopupActivity.class);
          nowPo.putExtra("appData", str2);
          nowPo.putExtra("isStartOtherPackage", bool);
          boolean bool1 = false;
          int i = LoginState.getState();
          if (i == -1) {
            bool1 = true;
          }

          PowerManager localPowerManager = (PowerManager)WalletApplication.getInstance().getSystemService("power");

          ActivityManager localActivityManager = (ActivityManager)WalletApplication.getInstance().getSystemService("activity");

          boolean bool2 = localPowerManager.isScreenOn();

          boolean bool3 = false;
          for (ActivityManager.RunningTaskInfo localRunningTaskInfo : localActivityManager.getRunningTasks(1)) {
            String str3 = localRunningTaskInfo.topActivity.getClassName();
            if ((str3.contains("com.android.launcher")) || (str3.contains("com.sec.android.app.launcher")))
            {
              bool3 = true;
            }
          }

          if (!bool2) {
            nowPo.putExtra("isOnScreen", false);
            nowPo.putExtra("ALARM_POPUP_BACK", true);
          } else if (bool3) {
            nowPo.putExtra("isOnScreen", false);
            if (bool1) {
              nowPo.putExtra("ALARM_POPUP_BACK", true);
            } else {
              nowPo.putExtra("ALARM_POPUP_BACK", false);
            }
          } else {
            nowPo.putExtra("isOnScreen", true);
          }
          nowPo.addFlags(872415232);
          paramContext.startActivity(nowPo);
        } else if ((str2 != null) && (str2.contains("transfer"))) {
          Intent nowPo = new Intent(paramContext, TransferPushActivity.class);
          nowPo.putExtra("appData", str2);
          nowPo.putExtra("isStartOtherPackage", bool);
          boolean bool1 = false;
          int i = LoginState.getState();
          if (i == -1) {
            bool1 = true;
          }

          PowerManager localPowerManager = (PowerManager)WalletApplication.getInstance().getSystemService("power");

          ActivityManager localActivityManager = (ActivityManager)WalletApplication.getInstance().getSystemService("activity");

          boolean bool2 = localPowerManager.isScreenOn();

          boolean bool3 = false;
          for (ActivityManager.RunningTaskInfo localRunningTaskInfo : localActivityManager.getRunningTasks(1)) {
            String str3 = localRunningTaskInfo.topActivity.getClassName();
            if ((str3.contains("com.android.launcher")) || (str3.contains("com.sec.android.app.launcher")))
            {
              bool3 = true;
            }
            if ((str3.contains("com.yelopay.mobile.google.swapp")))
            {
              mIsLaunchYLP = true;
            }
          }

          if (!bool2) {
            nowPo.putExtra("isOnScreen", false);
            nowPo.putExtra("ALARM_POPUP_BACK", true);
          } else if (bool3) {
            nowPo.putExtra("isOnScreen", false);
            if (bool1) {
              nowPo.putExtra("ALARM_POPUP_BACK", true);
            } else {
              nowPo.putExtra("ALARM_POPUP_BACK", false);
            }
          } else {
            nowPo.putExtra("isOnScreen", true);
          }
          
          // YLP
          LogUtil2.verbose("PushMsgReceiver", "mIsLaunchYLP " + mIsLaunchYLP);
          nowPo.addFlags(872415232);
          nowPo.putExtra("mIsLaunchYLP", mIsLaunchYLP);
          paramContext.startActivity(nowPo);

        }
        else if ((str2 != null) && (str2.contains("cloPostback"))) {
          Intent nowPo = new Intent(paramContext, CloPushActivity.class);
          nowPo.putExtra("appData", str2);
          nowPo.putExtra("isStartOtherPackage", bool);
          boolean bool1 = false;
          int i = LoginState.getState();
          if (i == -1) {
            bool1 = true;
          }

          PowerManager localPowerManager = (PowerManager)WalletApplication.getInstance().getSystemService("power");

          ActivityManager localActivityManager = (ActivityManager)WalletApplication.getInstance().getSystemService("activity");

          boolean bool2 = localPowerManager.isScreenOn();

          boolean bool3 = false;

          for (ActivityManager.RunningTaskInfo localRunningTaskInfo : localActivityManager.getRunningTasks(1)) {
            String str3 = localRunningTaskInfo.topActivity.getClassName();
            if ((str3.contains("com.android.launcher")) || (str3.contains("com.sec.android.app.launcher")))
            {
              bool3 = true;
            }
          }

          if (!bool2) {
            nowPo.putExtra("isOnScreen", false);
            nowPo.putExtra("ALARM_POPUP_BACK", true);
          } else if (bool3) {
            nowPo.putExtra("isOnScreen", false);
            if (bool1) {
              nowPo.putExtra("ALARM_POPUP_BACK", true);
            } else {
              nowPo.putExtra("ALARM_POPUP_BACK", false);
            }
          } else {
            nowPo.putExtra("isOnScreen", true);
          }

          nowPo.addFlags(872415232);
          paramContext.startActivity(nowPo);
        } else if ((str2 != null) && (str2.contains("reservationRequest"))) {
          parseAndNotify(paramContext, str2);
        } else if ((str2 != null) && (str2.contains("portalRequest"))) {
          parseAndNotify(paramContext, str2);
        } else {
          String str3 = paramIntent.getStringExtra("appData");

          if ((str3 != null) && (!str3.contains("paymentRequest"))) {
            try {
              str3 = new String(Base64.decode(str3, 0));
            }
            catch (Exception e) {
            }
            if (str3 != null) {
              String tokenId = null;
              try {
                JSONObject jsonObj = null;
                jsonObj = new JSONObject(str3);
                JSONObject data = jsonObj.getJSONObject("data");
                tokenId = data.getString("tokenId");
              } catch (JSONException localJSONException) {
                return;
              }

              
              TicketAlarmManager.getInstance().scheduleAlarm(tokenId);
            }
          }
        }
      }

      if ((str1.equals("android.intent.action.PACKAGE_REPLACED")) && 
        (paramIntent.getData() != null)) {
        String str5 = paramIntent.getData().getSchemeSpecificPart();
        if (str5.equals(paramContext.getPackageName()))
          registerPushId(null);
      }
      if (str1.equals("com.sec.spp.RegistrationChangedAction")) {
        String str6 = paramIntent.getStringExtra("appId");
        if ((str6 != null) && (str6.equals(AppConfig2.sppAppId))) {
          int nowHttp = paramIntent.getIntExtra("com.sec.spp.Status", 1);
          switch (nowHttp) {
          case 0:
            String str7 = paramIntent.getStringExtra("RegistrationID");
            registerPushId(str7);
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
  
  private void parseAndNotify(Context context, String appDataStr)
  {
    appDataStr = appDataStr.replace("{", "");
    appDataStr = appDataStr.replace("}", "");

    String[] splits = appDataStr.split("&");
    try {
      for (int i = 0; i < splits.length; i++) {
        if (splits[i].startsWith("Action")) {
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

    int requestID = (int)System.currentTimeMillis();
    PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, 0);

    Notification.Builder notiBuilder = new Notification.Builder(context);
    notiBuilder.setContentText(mNotificationMsg);
    notiBuilder.setContentTitle(mNotificationTitle);
    notiBuilder.setSmallIcon(2130838131);
    notiBuilder.setContentIntent(pendingIntent);
    notiBuilder.setTicker(mNotificationMsg);
    notiBuilder.setAutoCancel(true);

    if (Build.VERSION.SDK_INT >= 16)
      notificationManager.notify(requestID, notiBuilder.build());
    else
      notificationManager.notify(requestID, notiBuilder.getNotification());
  }
}
