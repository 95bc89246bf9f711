/*
 * Alarm pop-up that can appear over the lock screen and turn the screen on. Each launch, and each
 * new intent once the activity resumes, reads the alarm extras from getIntent(). For alarm type 2
 * it also posts a notification. It then shows a dialog with positive and negative buttons and a
 * cancel listener, each built with this activity. Only the newest pop-up is kept: onCreate
 * finishes every activity in AlertService.activeActivities and adds itself, and onDestroy removes
 * it. The static accessors expose ticketId, finishRequested and the dialog to code holding an
 * instance; onUserLeaveHint dismisses the dialog and finishes.
 */
package com.sec.android.wallet.v25.nonpayment.alarm.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.alarm.engine.AlertService;

import unnamed.CustomDialogFragment;
import unnamed.LogUtil2;
import unnamed.PopUpCancelListener;
import unnamed.PopUpConfirmListener;
import unnamed.PopUpDetailListener;
import unnamed.PopUpScreenOffReceiver;
import unnamed.ProductType;
import unnamed.TicketNotification;
import unnamed.ViewRecycler;

public class PopUpActivity extends BaseActivity
{
	private final static String TAG = "PopUpActivity";
	
	/**
	 * Same private resource-directory URI as AlertService's; here it prefixes iconPath for the
	 * notification icon.
	 */
	private final static Uri resourceUri = Uri.parse(WalletApplication.getInstance().getDir("resource", Context.MODE_PRIVATE).toURI().toString());
	
	private int alarmType = 0;
	private String ticketId = null;
	private CustomDialogFragment alertDialog = null;
	private boolean finishRequested = false;
	private String iconPath = null;
	/**
	 * Set by onNewIntent and consumed by onResume, so an alarm delivered to the running instance
	 * rebuilds the dialog exactly once.
	 */
	private boolean hasNewIntent = false;

	/**
	 * Built with this activity when the instance is constructed. Registered in showAlertDialog and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver screenReceiver = new PopUpScreenOffReceiver(this);

	private Bitmap popupBitmap = null;
	private Bitmap logoBitmap = null;
	/**
	 * Kept from the last built dialog view so onDestroy can release its image.
	 */
	private CachedImageView iconView = null;
	private Bitmap headerBitmap = null;

	public static String getTicketId(PopUpActivity activity) {
		return activity.ticketId;
	}

	/**
	 * Stores the given dialog on the activity and returns it, so a caller can use the result
	 * directly.
	 */
	public static CustomDialogFragment setAlertDialog(PopUpActivity activity, CustomDialogFragment cdf) {
		activity.alertDialog = cdf;
		return cdf;
	}

	public static boolean isFinishRequested(PopUpActivity activity) {
		return activity.finishRequested;
	}

	public static CustomDialogFragment getAlertDialog(PopUpActivity activity) {
		return activity.alertDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		LogUtil2.info(TAG, "onCreate()");
		
		super.onCreate(savedInstanceState);
		
		setIgnoreLock(true);
		
		// Earlier pop-ups are closed before anything is shown, leaving this instance as the only
		// listed one.
		closeOtherPopUps();
		applyPopUpTheme();
		showAlertDialog();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		LogUtil2.info(TAG, "onResume()");
		// onNewIntent only swaps the extras; the theme and dialog are rebuilt here when the
		// activity returns to the front.
		if (hasNewIntent)
		{
			hasNewIntent = false;
			applyPopUpTheme();
			showAlertDialog();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		LogUtil2.info(TAG, "onNewIntent");
		if (getIntent() != null && intent != null)
		{
			// The original intent object is kept but takes the new alarm's extras, so
			// showAlertDialog reads the latest alarm through getIntent().
			getIntent().replaceExtras(intent.getExtras());
		}
		hasNewIntent = true;
	}
	
	private void applyPopUpTheme()
	{
		// Theme and window flags are reapplied for every new alarm, not only at creation.
		setTheme(2131361823);
		// Value and mask are the same, so exactly these two bits are set and other window flags
		// are left unchanged.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}
	
	private void showAlertDialog()
	{
		// Screen-off and screen-on broadcasts are delivered to PopUpScreenOffReceiver while the
		// pop-up is alive.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);		
		registerReceiver(screenReceiver, filter);
		
		String alarmTitle = null;
		String alarmSubTitle = null;		
		int ticketType = 0;
		int ticketSubtype = 0;
		int alertId = 0;
		
		// Every field comes from the current intent, and missing int extras default to 0, which is
		// also alarm type 0.
		alarmType = getIntent().getIntExtra("ALARM_TYPE", 0);
		ticketId = getIntent().getStringExtra("ALARM_TICKET_ID");
		alarmTitle = getIntent().getStringExtra("ALARM_TITLE");
		alarmSubTitle = getIntent().getStringExtra("ALARM_SUB_TITLE");
		iconPath = getIntent().getStringExtra("ALARM_ICON_PATH");
		ticketType = getIntent().getIntExtra("ALARM_TICKET_TYPE", 0);
		ticketSubtype = getIntent().getIntExtra("ALARM_TICET_SUBTYPE", 0);
		// getInt on the extras bundle returns 0 when this key is absent.
		alertId = getIntent().getExtras().getInt("INTENT_KEY_TICKET_ALERT_ID");		
		
		PopUpDetailListener alertDetailButtonListener = new PopUpDetailListener(this);
		
		// A dialog still showing from an earlier alarm is dismissed before the replacement is
		// built.
		if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing())
		{
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		if (alarmType == 2)
		{
			// Alert notification.
			TicketNotification notification = TicketNotification.create(getApplicationContext(), ticketId, "NOTIFICATION_TICKET_UPDATE", alarmTitle, ticketType, ticketSubtype, alertId);
			// iconPath is appended to the resource-directory URI string exactly as given.
			notification.setIconPath(resourceUri + iconPath);
			notification.show();
		}

		// The dialog is shown for every alarm type, including type 2 after its notification is
		// posted.
		alertDialog = CustomDialogFragment.newInstance(9);
		alertDialog.setCustomView(buildDialogView(alarmTitle, alarmSubTitle, alarmType, ticketType, ticketSubtype));
		alertDialog.setTitleResource(2131297323);
		alertDialog.setPositiveButton(2131296416, alertDetailButtonListener);
		alertDialog.setNegativeButton(2131296412, new PopUpConfirmListener(this));		
		alertDialog.setOnCancelListener(new PopUpCancelListener(this));
		alertDialog.setCancelable(true);

		alertDialog.show(getFragmentManager(), null);
	}

	private View buildDialogView(String title, String subTitle, int alarmType, int ticketType, int ticketSubType)
	{
		// Only the event section of the inflated layout is used; the ticket section is hidden.
		View contentView = LayoutInflater.from(this).inflate(2130903122, null);
		
		LinearLayout layoutTickit = (LinearLayout)contentView.findViewById(R.id.layoutTickit);
		LinearLayout layoutEvent = (LinearLayout)contentView.findViewById(R.id.layoutEvent);

		iconView = (CachedImageView)contentView.findViewById(R.id.imgTickitDetail);
		
		layoutTickit.setVisibility(View.GONE);
		layoutEvent.setVisibility(View.VISIBLE);
		
		// Common area
		TextView tvEventTitle = (TextView)contentView.findViewById(R.id.tvTitle);
		TextView tvEventTitle2 = (TextView)contentView.findViewById(R.id.tvTitle2);
		TextView tvEventDesc = (TextView)contentView.findViewById(R.id.tvDesc);
		TextView tvEventAlert = (TextView)contentView.findViewById(R.id.tvAlertDes);
		
		// A null or empty title hides the title view instead of showing blank text.
		if (TextUtils.isEmpty(title))
		{
			tvEventTitle.setVisibility(View.GONE);
		}
		else
		{
			tvEventTitle.setText(title);
		}
		tvEventTitle2.setVisibility(View.GONE);
		tvEventDesc.setText(subTitle);

		// The image view gets iconPath unprefixed, unlike the notification, which gets it after
		// resourceUri.
		if (!TextUtils.isEmpty(iconPath))
		{
			iconView.setImageUrl(iconPath);
		}
		
		// A result of 0 means nothing matched, so the alert view keeps its layout text.
		int resourceId = getMessageResId(alarmType, ticketType, ticketSubType);
		if (resourceId > 0)
		{
			tvEventAlert.setText(resourceId);
		}
		
        //hide address in pop up
        View addressTextView = contentView.findViewById(R.id.tvAddress);
        addressTextView.setVisibility(View.GONE);
        
        //hide location image in pop up
		View locationView = contentView.findViewById(R.id.ivLocationPin);
    	locationView.setVisibility(View.GONE);
		
		return contentView;
	}
	
	// Message text depends on the alarm type and the ticket category.
	private int getMessageResId(int alarmType, int ticketType, int ticketSubType)
	{
		// Picks a string id per alarm type 0, 1 or 2 and product category. Tickets split into
		// airline or train, event or sports, accommodation and others; others share the event and
		// sports id. Example: alarmType 1 with subcategory TICKET_SPORTS_TYPE2 takes the event
		// branch and gets the same id as TICKET_EVENT. Any other alarm type or category returns 0.
		int resourceId = 0;
		if (alarmType == 0)
		{
			if (ticketType == ProductType.MEMBERSHIP.getCategory())
			{
				resourceId = 2131296876;
			}
			else if (ticketType == ProductType.COUPON.getCategory())
			{
				resourceId = 2131296886;
			}
			else if (ticketType == ProductType.TICKET.getCategory())
			{
				if (ticketSubType == ProductType.TICKET_TRANSPORTAION_AIRLINE.getSubcategory() 
						|| ticketSubType == ProductType.TICKET_TRANSPORTAION_TRAIN.getSubcategory())
				{
					resourceId = 2131296878;
				}
				else if (ticketSubType == ProductType.TICKET_EVENT.getSubcategory()
						|| ticketSubType == ProductType.TICKET_SPORTS_TYPE1.getSubcategory()
						|| ticketSubType == ProductType.TICKET_SPORTS_TYPE2.getSubcategory())
				{
					resourceId = 2131296899;
				}
				else if (ticketSubType == ProductType.TICKET_ACCOMODATION.getSubcategory())
				{
					resourceId = 2131296900;
				}
				else
				{
					resourceId = 2131296899;
				}
			}
		}
		else if (alarmType == 1)
		{
			if (ticketType == ProductType.MEMBERSHIP.getCategory())
			{
				resourceId = 2131296904;
			}
			else if (ticketType == ProductType.COUPON.getCategory())
			{
				resourceId = 2131296905;
			}
			else if (ticketType == ProductType.TICKET.getCategory())
			{
				if (ticketSubType == ProductType.TICKET_TRANSPORTAION_AIRLINE.getSubcategory()
						|| ticketSubType == ProductType.TICKET_TRANSPORTAION_TRAIN.getSubcategory())
				{
					resourceId = 2131296901;
				}
				else if (ticketSubType == ProductType.TICKET_EVENT.getSubcategory()
						|| ticketSubType == ProductType.TICKET_SPORTS_TYPE1.getSubcategory()
						|| ticketSubType == ProductType.TICKET_SPORTS_TYPE2.getSubcategory())
				{
					resourceId = 2131296902;
				}
				else if (ticketSubType == ProductType.TICKET_ACCOMODATION.getSubcategory())
				{
					resourceId = 2131296903;
				}
				else
				{
					resourceId = 2131296902;
				}
			}
		}
		else if (alarmType == 2)
		{
			if (ticketType == ProductType.MEMBERSHIP.getCategory())
			{
				resourceId = 2131296877;
			}
			else if (ticketType == ProductType.COUPON.getCategory())
			{
				resourceId = 2131296888;
			}
			else if (ticketType == ProductType.TICKET.getCategory())
			{
				if (ticketSubType == ProductType.TICKET_TRANSPORTAION_AIRLINE.getSubcategory()
						|| ticketSubType == ProductType.TICKET_TRANSPORTAION_TRAIN.getSubcategory())
				{
					resourceId = 2131296879;
				}
				else if (ticketSubType == ProductType.TICKET_EVENT.getSubcategory()
						|| ticketSubType == ProductType.TICKET_SPORTS_TYPE1.getSubcategory()
						|| ticketSubType == ProductType.TICKET_SPORTS_TYPE2.getSubcategory())
				{
					resourceId = 2131296887;
				}
				else if (ticketSubType == ProductType.TICKET_ACCOMODATION.getSubcategory())
				{
					resourceId = 2131296898;
				}
				else
				{
					resourceId = 2131296887;
				}
			}
		}
		
		return resourceId;
	}
	
	@Override
	protected void onDestroy()
	{
		LogUtil2.info(TAG, "onDestroy");		
		try
		{
			// An exception in this block is swallowed, so unregistering the receiver and leaving
			// the shared list still run.
			if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing())
			{
				alertDialog.dismiss();
				alertDialog = null;
			}
			
			if (popupBitmap != null) {
				popupBitmap.recycle();
				popupBitmap = null;
			}
			if (logoBitmap != null) {
				logoBitmap.recycle();
				logoBitmap = null;
			}
			if (iconView != null) {
				ViewRecycler.recycle(iconView);
			}
			if (headerBitmap != null) {
				headerBitmap.recycle();
				headerBitmap  = null;
			}
		
		}
		catch (Exception e)
		{
			// Ignore exception.
		}
		
		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
		
		// Keeps the shared list from holding a destroyed activity; closeOtherPopUps may already
		// have removed it.
		AlertService.activeActivities.remove(this);
		
		super.onDestroy();
	}

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        LogUtil2.info(TAG, "onUserLeaveHint");

        try
        {
            // Leaving for another screen closes the pop-up entirely, and finish runs whether or
            // not the dismiss throws.
            if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing())
            {
                alertDialog.dismiss();
                alertDialog = null;
            }

            finish();
        }
        catch (Exception e)
        {
            finish();
        }
    }

    @Override
	protected void onPause()	{
		LogUtil2.info(TAG, "onPause");
		super.onPause();
	}
	
	private void closeOtherPopUps()
	{
		LogUtil2.info(TAG, "checkPopupActivityInTask");
		// Removes entries from index 0 until the list is empty, finishing each one not already
		// finishing. Because each entry is removed before finish is called, an ignored exception
		// cannot stall the loop. This instance is then added as the only entry.
		if (AlertService.activeActivities.size() != 0)
		{
			while (AlertService.activeActivities.size() != 0)
			{
				try
				{
					Activity activity = AlertService.activeActivities.remove(0);
					if (!activity.isFinishing())
						activity.finish();
				}
				catch (Exception e)
				{
				}
			}
		}
		AlertService.activeActivities.add(this);
	}
}
