/*
 * Acts as the launch gate for the app. It resets login state, marks launches from the five
 * external launch types, and stops with an access-denied dialog when the SIM is absent (unless
 * DebugConfig is loaded) or a secondary user is running. Next it records SIM or IMSI changes, the
 * lock setting and fingerprint support, then waits 50 or 100 ms on newer API levels.
 * checkLoginAndRoute then picks a path from network availability, the China-user check, the Wi-Fi
 * and network preferences and whether the user has logged in before. That path leads to a consent
 * or Wi-Fi dialog, the access-denied dialog, or startNextScreen, which opens the login, intro or
 * main home screen and finishes this activity. Static helpers let code outside the class call
 * startNextScreen, set wifiConfirmed, and read externalEntry and the extras.
 */
package com.sec.android.wallet.v2.register.view.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.register.view.activity.IntroActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

import java.lang.reflect.Method;

import unnamed.AccessDeniedClickListener;
import unnamed.DebugConfig;
import unnamed.CarrierInfo;
import unnamed.CheckboxLayoutClickListener;
import unnamed.ChinaDataAgreeClickListener;
import unnamed.ChinaDataCancelClickListener;
import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.LoginState;
import unnamed.FingerprintManager;
import unnamed.MobileNetworkCancelClickListener;
import unnamed.MobileNetworkConfirmClickListener;
import unnamed.NetworkManager;
import unnamed.WalletConfig;
import unnamed.LogUtil2;
import unnamed.WalletProperties;

public class StartActivity extends Activity {
	
	private String logTag = "StartActivity";
	private Bundle extras = null;
	private String launchType = "";
	/**
	 * Forwarded to the login screen as "is_show_wifi_dialog"; changed only through
	 * setWifiConfirmed.
	 */
	private boolean wifiConfirmed = false;
	private boolean externalEntry = false;
	/**
	 * These are final fields with constant initializers, so they count as constant expressions and
	 * can serve as case labels in showAccessDenied.
	 */
	private final int modeZero = 0;
	private final int modeOne = 1;
	private final int modeTwo = 2;
	
	public static void proceedToNextScreen(StartActivity activity) {
		activity.startNextScreen();
	}
	
	public static boolean setWifiConfirmed(StartActivity activity, boolean wifiConfirmed) {
		activity.wifiConfirmed = wifiConfirmed;
		return wifiConfirmed;
	}
	
	public static boolean isExternalEntry(StartActivity activity) {
		return activity.externalEntry;
	}
	
	public static Bundle getExtras(StartActivity activity) {
		return activity.extras;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_start);
		WalletApplication.testMode = true;
		
		try {
			String packageName = getPackageName();
			PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
			String appVersionName = packageInfo.versionName;
			int appVersionCode = packageInfo.versionCode;

			LogUtil2.info(logTag, "APP version name : " + appVersionName);
			LogUtil2.info(logTag, "APP version code : " + appVersionCode);
		} catch (PackageManager.NameNotFoundException e) {}
		
		// A stamp or clo entry resets login state only when it is 2. Every other launch always
		// resets it to -2 and releases the instance.
		if (getIntent().getBooleanExtra("enterStamp", false) == true
				|| getIntent().getBooleanExtra("enterClo", false) == true) {
			if (LoginState.getState() == 2) {
				LoginState.setState(-2);
				LoginState.releaseInstance();
			}
		} else {
			LoginState.setState(-2);
			LoginState.releaseInstance();
		}
		
		launchType = getIntent().getStringExtra("type");
		extras = getIntent().getExtras();
		// Only these five "type" values send the user through the login screen in startNextScreen.
		// A null or other value keeps externalEntry false.
		if (launchType != null && ("mobile".equals(launchType) 
						|| "mobile.instore".equals(launchType) 
						|| "mobileweb".equals(launchType) 
						|| "mobileweb.instore".equals(launchType) 
						|| "push".equals(launchType))) {
			externalEntry = true;
		}
		
		TelephonyManager telephonyManager = null;
		// Any failure leaves telephonyManager null, which skips the SIM check below.
		try {
			telephonyManager = DeviceUtil.getTelephonyManager(getApplicationContext());
		} catch (NullPointerException e) {
		} catch (Exception e) {}
		
		// A loaded DebugConfig bypasses the SIM-absent check entirely.
		if (DebugConfig.loaded) {
		} else if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			LinearLayout startLayout = (LinearLayout) findViewById(R.id.start_layout);
			startLayout.setBackgroundColor(getResources().getColor(R.color.defaultStartBackgroundColor));
			showAccessDenied(modeOne);
			return;
		}
		
		CarrierInfo.getInstance().refreshCarrierInfo(getApplicationContext());
		
		if (DeviceUtil.isUsimChanged(getApplicationContext())
				|| DeviceUtil.isImsiChanged(getApplicationContext())) {
			// After a USIM or IMSI change, the user is treated as never logged in, and a notice to
			// the Gear is flagged.
			WalletProperties.getInstance().setHasBeenLoginKey(getApplicationContext(), false);
			WalletProperties.getInstance().setUsimChangedNeedNotiToGear(getApplicationContext(),true);
		}
		
		// The check runs only above JELLY_BEAN, that is, from API 17 on. The hidden getUserHandle
		// method is reached by reflection. If the reflection fails, userHandle stays 0 and startup
		// continues.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			int userHandle = 0;
			try {
				Class<?> c = Class.forName("android.os.UserManager");
				if (null != c) {
					Method get = c.getMethod("getUserHandle");
					Object systemUserManager = getSystemService("user");
					userHandle = (Integer) get.invoke(systemUserManager);
					LogUtil2.debug(logTag, "userHandle : " + userHandle);
				}
			} catch (Exception e) {
				LogUtil2.warn(logTag, "Get user manager FAIL");
				e.printStackTrace();
			}
			// Any handle above 0 is a secondary user, which gets the multi-user denial and stops
			// startup.
			if (userHandle > 0) {
				showAccessDenied(modeTwo);
				return;
			}
		}
		
		BaseActivity.lockEnabled = WalletProperties.getInstance().isLock(getApplicationContext());
		
		FingerprintManager fingerprintManager = new FingerprintManager(this);
		WalletProperties.getInstance().setFingerprintEnableDevice(this, fingerprintManager.isFeatureEnabled());
		fingerprintManager.release();
		
		int intervalTime;
    	
    	// Below API 17, routing happens at once with no pause. On API 17 and 18 the pause is 50
    	// ms. Above API 18 it becomes 100 ms, so API 21, for example, sleeps 100 ms on this
    	// thread.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
    		intervalTime = 50;
		} else {
    		checkLoginAndRoute();
    		return;
		}
    	
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			intervalTime = 100;
		}
		
		try {
			Thread.currentThread();
			Thread.sleep(intervalTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// An interrupted sleep still routes; it just skips the rest of the pause.
			checkLoginAndRoute();
			return;
		}
		checkLoginAndRoute();
		
	}
	/*
	 * Check if user has registered or not and route to appropriate activity
	 */
	private void checkLoginAndRoute() {
		Intent targetIntent;
		// With a network, China users must have accepted the data popup; otherwise the consent
		// dialog is shown. Other users need the network-checkup preference or Wi-Fi; otherwise the
		// Wi-Fi dialog is shown.
		if (NetworkManager.isNetworkAvailable(StartActivity.this)) {
			 //China User Check
			if (DeviceUtil.isChinaUser()) {
				//China User
				//check to dismiss dialog or not
				if (WalletProperties.getInstance().isChinaDataPopup(getApplicationContext())) {
					startNextScreen();
				} else {
					showChinaCheckDialog();
				}
			} else if (WalletProperties.getInstance().isNetworkCheckUp(getApplicationContext())
					|| NetworkManager.isWifiConnected(getApplicationContext())) {
				startNextScreen();
			} else {
				showWifiDialog();
			}
		} else {
			// Without a network, a user who has never logged in is denied. A returning user goes
			// straight to main home with "without_login" and any forwarded drawer, stamp or clo
			// flags.
			if (!WalletProperties.getInstance().isHasBeenLoginKey(getApplicationContext())) {
				showAccessDenied(modeZero);
				return;
			} else {
				targetIntent = new Intent(StartActivity.this, MainHomeActivity.class);
				targetIntent.putExtra("without_login", true);
				if (getIntent().getBooleanExtra("openDrawer", false)) {
					// setFlags replaces earlier flags, but all three forwarded extras set the same
					// CLEAR_TOP and SINGLE_TOP pair, so the result is the same whichever apply.
					targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					targetIntent.putExtra("openDrawer", true);
				}
				if (getIntent().getBooleanExtra("enterStamp", false)) {
					targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					targetIntent.putExtra("enterStamp", true);
				}
				if (getIntent().getBooleanExtra("enterClo", false)) {
					targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					targetIntent.putExtra("enterClo", true);
				}
				startWithTransition(targetIntent);
				finish();
			}
		}
	}
	
	/*
	 * Start the login, intro or main home screen
	 * depending on the launch source and login state
	 */
	private void startNextScreen() {
		Intent targetIntent;

		// External entries go to the login screen with every original extra copied, plus the Wi-Fi
		// confirmation flag.
		if (externalEntry) {
			targetIntent = new Intent(StartActivity.this, LogInActivity.class);
			targetIntent.putExtras(getIntent().getExtras());
			targetIntent.putExtra("is_show_wifi_dialog",wifiConfirmed);
		} else {
			if (!WalletProperties.getInstance().isHasBeenLoginKey(getApplicationContext())) {
				// With skipIntro, a new user goes straight to main home with "start_login"; the
				// drawer, stamp and clo extras are not forwarded on this path.
				if (WalletConfig.skipIntro) {
					targetIntent = new Intent(StartActivity.this,MainHomeActivity.class);
					targetIntent.putExtra("start_login", true);
				} else {
					targetIntent = new Intent(StartActivity.this, IntroActivity.class);
					// The intro path always clears the top and disables animation. Forwarded
					// extras only add entries and leave the flags alone.
					targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					if (getIntent().getBooleanExtra("openDrawer", false)) {
						targetIntent.putExtra("openDrawer", true);
					}
					if (getIntent().getBooleanExtra("enterStamp", false)) {
						targetIntent.putExtra("enterStamp", true);
					}
					if (getIntent().getBooleanExtra("enterClo", false)) {
						targetIntent.putExtra("enterClo", true);
					}
				}
			} else {
				targetIntent = new Intent(StartActivity.this, MainHomeActivity.class);
				targetIntent.putExtra("start_login", true);
				if (getIntent().getBooleanExtra("openDrawer", false)) {
					targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					targetIntent.putExtra("openDrawer", true);
				}
				if (getIntent().getBooleanExtra("enterStamp", false)) {
					targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					targetIntent.putExtra("enterStamp", true);
				}
				if (getIntent().getBooleanExtra("enterClo", false)) {
					targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					targetIntent.putExtra("enterClo", true);
				}
			}
		}
		// Every branch ends here, so this screen always closes after launching its target.
		startWithTransition(targetIntent);
		finish();
	}
	
	private void showWifiDialog() {
		CustomDialogFragment aDialog;
		View dialogView = View.inflate(StartActivity.this, R.layout.wifi_checkbox_dialog, null);
		final CheckBox cBox = (CheckBox) dialogView.findViewById(R.id.checkbox);
		TextView message = (TextView) dialogView.findViewById(R.id.message);
		LinearLayout checkbox = (LinearLayout) dialogView.findViewById(R.id.checkbox_layout);
		// The same CheckBox is handed to the row's listener and to the confirm button's listener,
		// so both act on one shared box.
		checkbox.setOnClickListener(new CheckboxLayoutClickListener(this, cBox));

		// Type 9 and non-cancelable, so the user must pick one of the two buttons.
		aDialog = CustomDialogFragment.newInstance(9);
		aDialog.setCancelable(false);
		aDialog.setTitleResource(R.string.cfl_using_mobile_network_header);
		message.setText(R.string.cfl_using_mobile_network);
		aDialog.setCustomView(dialogView);
		aDialog.setPositiveButton(R.string.skip_button, new MobileNetworkConfirmClickListener(this, cBox));
		aDialog.setNegativeButton(R.string.cfl_text_cancel, new MobileNetworkCancelClickListener(this));
		aDialog.show(getFragmentManager(), "wifi");
	}
	
	protected void showChinaCheckDialog() {
		View dialogView = View.inflate(this, R.layout.access_to_data_dialog, null);
		// Also non-cancelable. Agree and cancel each get their own listener, bound to this
		// activity.
		CustomDialogFragment aDialog = CustomDialogFragment.newInstance(9);
		aDialog.setCancelable(false);
		aDialog.setTitleResource(R.string.cfl_pop_termscondition_title);
		aDialog.setCustomView(dialogView);
	
		aDialog.setPositiveButton(R.string.agree_button, new ChinaDataAgreeClickListener(this));
	
		aDialog.setNegativeButton(R.string.cfl_text_cancel, new ChinaDataCancelClickListener(this));
		aDialog.show(getFragmentManager(), "checkchina");
	
	}
	
	private void showAccessDenied(int mode) {
		// Each mode sets its own title and message. Any other value leaves both unset. The agree
		// button with AccessDeniedClickListener is always the only button added.
		CustomDialogFragment aDialog = CustomDialogFragment.newInstance(1);
		aDialog.setCancelable(false);
		
		switch (mode) {
			case modeZero:
				aDialog.setTitleResource(R.string.not_activated_title);
				aDialog.setMessageResource(R.string.not_activated_description);
				break;
			case modeOne:
				aDialog.setTitleResource(R.string.usim_error_title);
				aDialog.setMessageResource(R.string.usim_error_description);
				break;
			case modeTwo:
				aDialog.setTitleResource(R.string.usim_error_title);
				// Unlike the other modes, this message is a literal string set through setMessage2
				// rather than a resource.
				aDialog.setMessage2("Wallet has not support Multi-user");
				break;
	
			default:
				break;
		}
		
		aDialog.setPositiveButton(R.string.agree_button, new AccessDeniedClickListener(this));
		aDialog.show(getFragmentManager(), "accessdenied");

	}
	
	private void startWithTransition(Intent targetIntent){
		// Both branches start the target with 0 for the enter and exit animations. API 16 and
		// above pass them as ActivityOptions; older versions override the pending transition right
		// after startActivity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			startActivity(targetIntent, ActivityOptions.makeCustomAnimation(getApplicationContext(), 0, 0).toBundle());
		} else {
			startActivity(targetIntent);
			overridePendingTransition(0, 0);
		}
	}
}
