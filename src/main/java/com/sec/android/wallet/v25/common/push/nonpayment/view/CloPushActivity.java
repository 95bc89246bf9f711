/*
 * Shows a card-linked-offer popup for a push routed here by the receiver. Each delivered intent,
 * from onCreate or onNewIntent, either redirects to CloStartActivity when the activity is reopened
 * from recents, or parses the appData payload. Parsing restarts a 180-second countdown and, for
 * the "cloPostback" action, posts a notification and shows a non-cancelable dialog. Any other
 * action finishes the activity. Outside timer and button listener classes reach the dialog and the
 * countdown through static accessors, and onDestroy cancels both.
 */
package com.sec.android.wallet.v25.common.push.nonpayment.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.LogUtil2;
import unnamed.CloPushCloseListener;
import unnamed.CloPushStartListener;
import unnamed.CloPushTimer;
import unnamed.CustomDialogFragment;
import unnamed.SecureKeyStore;
import unnamed.TextItemView;

public class CloPushActivity extends BaseActivity
{
  /**
   * Like offerTitle, this keeps its previous value when a later payload omits or nulls the key,
   * because both fields outlive each onNewIntent.
   */
  private String cloAction = "";
  private boolean isAlarmPopupBack;
  private CountDownTimer countDownTimer = null;
  private int timeoutSeconds = 180;
  /**
   * Reset to timeoutSeconds on every parse and counted down from outside through
   * decrementRemainingSeconds.
   */
  private int remainingSeconds = 0;
  private String offerTitle = "";
  
  private boolean startedFromStart = false;
  
  private CustomDialogFragment dialog;
  /**
   * Static accessor so classes outside this activity, such as its timer and listeners, can reach
   * the current dialog, which may be null.
   */
  public static CustomDialogFragment getDialog(CloPushActivity activity) { return activity.dialog; }
  /**
   * Post-decrement returns the value before the decrease: with 180 left it returns 180 and leaves
   * 179.
   */
  public static int decrementRemainingSeconds(CloPushActivity activity) { return activity.remainingSeconds--; }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    WalletApplication.testMode = true;
    super.onCreate(savedInstanceState);
    setIgnoreLock(true);

    LogUtil2.debug("CLO", "[CloPushActivity] : onCreate()");

    setTheme(2131361823);

    // Turning the screen on and showing over the lock screen lets the popup appear in the
    // receiver's screen-off case.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
      WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

    handleIntent(getIntent());
  }
  

	@Override
  protected void onNewIntent(Intent intent){
		LogUtil2.debug("CLO", "[CloPushActivity] : onNewIntent()"); 		
		handleIntent(intent);
		super.onNewIntent(intent);
	}
  
  private void handleIntent(Intent intent)
  {
    // Defaults to true, which is also what the receiver's screen-on case produces by leaving this
    // extra unset.
    this.isAlarmPopupBack = intent.getBooleanExtra("ALARM_POPUP_BACK", true);
    
    // A launch from recents replays the original push intent, so instead of showing that offer
    // again the activity routes to CloStartActivity and finishes.
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY){
    	this.startedFromStart = true;
    	
    	intent = new Intent(getApplicationContext(), CloStartActivity.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    	
    	this.finish();
    } else {
    	parseAppData(intent);
    }
  }
  
  /**
   * Expects a non-null appData extra in the same brace-wrapped key=value format the receiver
   * parses; only the key scan is inside the try block.
   */
  private void parseAppData(Intent intent){
    String appData = intent.getStringExtra("appData");
    appData = appData.replace("{", "");
    appData = appData.replace("}", "");

    String[] splits = appData.split("&");
    try {
      for (int i = 0; i < splits.length; i++) {
        if (splits[i].startsWith("Action")) {
          String action = splits[i].substring("Action".length() + 1);
          if ((action != null) && (!action.isEmpty()) && (!"null".equals(action)))
            cloAction = action;

        }
        else if (splits[i].startsWith("offerTitle")) {
          String OfferTitle = splits[i].substring("offerTitle".length() + 1);
          if ((OfferTitle != null) && (!OfferTitle.isEmpty()) && (!"null".equals(OfferTitle)))
            offerTitle = OfferTitle;
        }
      }
    }
    catch (Exception e)
    {
      LogUtil2.debug("CLO", "[CloPushActivity] : Exception : " + e.getMessage());  
    }
    
    // Cancelling first keeps a repeated push delivered through onNewIntent from leaving two
    // countdowns running.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    remainingSeconds = timeoutSeconds;
    // 180 seconds become a 180000 ms countdown that ticks every 1000 ms.
    countDownTimer = createCountDownTimer(timeoutSeconds * 1000, 1000);
    countDownTimer.start();
    
    handleAction(cloAction);
  }

  private void handleAction(String action){
    if ("cloPostback".equals(action)) {
      // A dialog from an earlier push is dismissed so repeated pushes do not stack dialogs.
      if (dialog != null) {
    		dialog.dismiss();
    	}
      showCloNotification();
      showCloDialog();
    } else {
      finish();
    }
  }
  
  private CountDownTimer createCountDownTimer(long durationMsec, long intervalMsec)
  {
    return new CloPushTimer(this,durationMsec, intervalMsec);
  }

  private void showCloNotification(){
  	NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

  	// Both values come from the time truncated to an int. The notification id adds 2100000000 in
  	// int arithmetic, which can wrap, and Math.abs folds a negative result positive, except for
  	// Integer.MIN_VALUE.
  	int requestID = Math.abs((int)System.currentTimeMillis());
  	int notiId = Math.abs(2100000000 + (int)System.currentTimeMillis());  
  	LogUtil2.debug("CLO", "[CloPushActivity] : System.currentTimeMillis() : " + System.currentTimeMillis());  
  	LogUtil2.debug("CLO", "[CloPushActivity] : requestCode : " + requestID);  
  	LogUtil2.debug("CLO", "[CloPushActivity] : notiId : " + notiId);  
    Intent intent = new Intent(getApplicationContext(), CloStartActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    
    // FLAG_UPDATE_CURRENT keeps an existing pending intent with the same request code and replaces
    // its extras with this intent's.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    // On API 19 the pending intent is cancelled and created again
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
    	pendingIntent.cancel();
    	pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    Notification.Builder notiBuilder = new Notification.Builder(this);
    notiBuilder.setContentTitle(offerTitle);
    notiBuilder.setContentText(getString(2131297217));   
    notiBuilder.setTicker(getString(2131297217));   
    notiBuilder.setSmallIcon(2130837861);
    notiBuilder.setContentIntent(pendingIntent);    
    notiBuilder.setAutoCancel(true);
    
    // The notification id is registered with SecureKeyStore before it is posted.
    SecureKeyStore.getInstance (this).addNotification(notiId);
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      notificationManager.notify(notiId, notiBuilder.build());
    else
      notificationManager.notify(notiId, notiBuilder.getNotification());
  	  
  }

  private void showCloDialog()
  {
    // Non-cancelable, so it closes only through the start and close buttons, whose listeners
    // receive this activity.
    dialog = CustomDialogFragment.newInstance(9); 
    dialog.setTitle(getString(2131296747));

    dialog.setCustomView(new TextItemView(getApplicationContext(), offerTitle));
    dialog.setPositiveButton(getString(2131296416), new CloPushStartListener(this));
    dialog.setNegativeButton(getString(2131296412), new CloPushCloseListener(this));

    dialog.setCancelable(false);
    dialog.show(getFragmentManager(), null);
  }

  @Override
  protected void onDestroy()
  {
    // The timer was built with a reference to this activity, so it is cancelled here so it no
    // longer ticks into an activity that is being destroyed.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    if (dialog != null) {
    	dialog.dismiss();
    	dialog = null;
    }
  
    super.onDestroy();
  }
}
