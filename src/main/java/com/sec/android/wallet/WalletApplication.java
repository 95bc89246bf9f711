/*
 * Application subclass that sets up process-wide services at startup, releases them on termination
 * and exposes static readiness and device flags. The constructor records the singleton and runs
 * DebugConfig and WalletInitializer before onCreate. onCreate loads the SQLCipher libraries and
 * migrates the database. It then starts the alert service, installs a crash handler and checks
 * device features and screen width. Next it registers SMS and login push receivers, loads the
 * native library through NSaferJNI and starts helper engines. onTerminate reverses the
 * registrations and clears the bitmap cache.
 */
package com.sec.android.wallet;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.melvivio.NSaferJNI;
import com.sec.android.wallet.v25.common.push.engine.PushMsgReceiverForLogin;
import com.sec.android.wallet.v25.common.receive.payment.engine.SmsReceiver;
import com.sec.android.wallet.v25.nonpayment.alarm.engine.AlertService;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;
import com.sec.android.wallet.v25.payment.ese.engine.IEseServiceConnectListener;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.BroadcastHelper;
import unnamed.StampEngine;
import unnamed.LoginState;
import unnamed.WalletCrashHandler;
import unnamed.WalletSQLiteOpenHelper;
import unnamed.CodeTable;
import unnamed.PlannerSync;
import unnamed.WalletInitializer;
import unnamed.BitmapCache;
import unnamed.DebugConfig;
import unnamed.LogUtil2;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;

public class WalletApplication extends Application implements IEseServiceConnectListener {
	
	/**
	 * Set in the constructor, so getInstance returns null until the platform has created the
	 * Application.
	 */
	private static WalletApplication instance = null;
	
	/**
	 * Readiness flags start false and change only through their static setters, without
	 * synchronization.
	 */
	private static boolean appReady = false;
	private static boolean eseReady = false;
	private static boolean secureReady = false;
	private static boolean paymentReady = false;
	private static boolean hoveringUi = false;
	private static boolean hoveringEnabled = false;
	
	public static boolean testMode = false;
	
	/**
	 * Set by checkScreenWidth only on an exact pixel match, e.g. a 720-pixel-wide screen leaves
	 * both false.
	 */
	private static boolean width800 = false;
	private static boolean width480 = false;
	
	public static boolean demoMode = false;
	
	private SmsReceiver smsReceiver = null;
	private PushMsgReceiverForLogin loginPushReceiver = null;
	
	/**
	 * This and the other two listener callbacks have empty bodies, so connection events change no
	 * state here.
	 */
	@Override
	public void onSEServiceConnected() {
	}		
	
	public WalletApplication() {
		instance = this;

		DebugConfig.load();
		WalletInitializer.init();
	}

	/**
	 * Created in onCreate and unregistered in onTerminate; if it is still null then, unregister
	 * throws and the catch logs it.
	 */
	private PlannerSync appManager = null;

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			// SQLCipher needs its native libraries loaded before any encrypted database is opened;
			// failure is only logged and startup continues.
			SQLiteDatabase.loadLibs(this);
		} catch (Exception e) {
			LogUtil2.error("WalletApplication", e.getMessage(), e);
		}
		WalletSQLiteOpenHelper.getInstance().migrateLegacyDatabase(this.getApplicationContext());
		
		// Arms the ticket alerts as AlarmReceiver does on boot: AlertService reloads them all.
		Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
		intent.setClass(this, AlertService.class);
		startService(intent);

		CarrierInfo.getInstance().refreshCarrierInfo(this.getApplicationContext());
		
		// Replaces the process-wide default handler for uncaught exceptions on threads without
		// their own handler.
		Thread.setDefaultUncaughtExceptionHandler(new WalletCrashHandler(this.getApplicationContext()));
		
		// Both checks only set static flags that the getters below report.
		checkHoveringFeature();
		checkScreenWidth();
		
		// Called for its side effect of creating the login state instance with this context.
		LoginState.getInstance(this);

		// register SMS receiver
		try {	
			if(smsReceiver==null)
				smsReceiver = new SmsReceiver();
			
			IntentFilter filter=new IntentFilter();
			filter.addAction("android.provider.Telephony.SMS_RECEIVED");
			// Highest priority so this receiver is among the first to get the ordered SMS
			// broadcast.
			filter.setPriority(Integer.MAX_VALUE);
			registerReceiver(smsReceiver, filter);
		} catch (Exception e) {
			LogUtil2.error("WalletApplication", e.getMessage(), e);
		}
		
		if(loginPushReceiver==null)
			loginPushReceiver = new PushMsgReceiverForLogin();
		
		// Registered through BroadcastHelper under the custom action PushMsgReceiverForLogin, and
		// onTerminate unregisters it through the same helper.
		IntentFilter filter = new IntentFilter();
		filter.addAction("PushMsgReceiverForLogin");
		BroadcastHelper.getInstance(this).register(loginPushReceiver, filter);
		
		try {
			// Catches Throwable so a native load error such as UnsatisfiedLinkError is logged
			// instead of ending startup.
			NSaferJNI.loadLibrary(WalletApplication.getInstance());	
		}catch(Throwable t) {
			LogUtil2.warn("WalletApplication", "failed to create NSaferJNI object");
			LogUtil2.error("WalletApplication", t.getMessage(), t);
		}
		
		// Called for its side effect of creating the code table instance during startup.
		CodeTable.getInstance();
		
		appManager = new PlannerSync(this.getApplicationContext());
		
		// The stamp engine is started only when StampEngine reports it available.
		if(StampEngine.isStampAvailable()) {
			StampEngine.getInstance().initEngine();
		}
		
	}
	
	@Override
	public void onTerminate() {
		
		// Each of the first three release steps has its own catch, so a failure in one does not
		// skip the later steps.
		try {
			appManager.unregister();
		} catch (Exception e) {
			LogUtil2.error("WalletApplication", e.getMessage(), e);
		}

		try {
			EseManager.release();
		} catch (Exception e) {
			LogUtil2.error("WalletApplication", e.getMessage(), e);
		}
		
		try {
			// Throws IllegalArgumentException if the receiver was never registered, for example
			// when registration in onCreate failed; the catch logs it.
			unregisterReceiver(smsReceiver);
		} catch (Exception e) {
			LogUtil2.error("WalletApplication", e.getMessage(), e);
		}
		
		BroadcastHelper.getInstance(this).unregister(loginPushReceiver);
		
		BitmapCache.getInstance().clear();
		
		super.onTerminate();
		
	}
	
	public static WalletApplication getInstance() {
		return instance;
	}

	public static boolean isAppReady() {
		return appReady;
	}

	public static void setAppReady(boolean appReady) {
		WalletApplication.appReady = appReady;
	}

	public static boolean isEseReady() {
		return eseReady;
	}

	public static void setEseReady(boolean eseReady) {
		WalletApplication.eseReady = eseReady;
	}

	public static boolean isSecureReady() {
		return secureReady;
	}

	public static void setSecureReady(boolean secureReady) {
		WalletApplication.secureReady = secureReady;
	}

	public static boolean isPaymentReady() {
		return paymentReady;
	}

	public static void setPaymentReady(boolean paymentReady) {
		WalletApplication.paymentReady = paymentReady;
	}
	
	/**
	 * Writes the value both to WalletProperties and to the static field.
	 */
	public static void setHoveringEnabled(boolean hoveringEnabled) {
		WalletProperties.getInstance().setSupportEseService(WalletApplication.getInstance(), hoveringEnabled);
		WalletApplication.hoveringEnabled = hoveringEnabled;
	}
	
	/**
	 * Reads the value from WalletProperties; the static hoveringEnabled field is not consulted.
	 */
	public static boolean isHoveringEnabled() {
		return WalletProperties.getInstance().isSupportEseService(WalletApplication.getInstance());
	}

	@Override
	public void onCheckESEModule(Boolean state) {
		
	}

	@Override
	public void onSEServiceConnectFailed() {
		
	}
	
	private void checkScreenWidth() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		if(screenWidth == 800) {
			WalletApplication.width800 = true;
		} else if(screenWidth == 480) {
			WalletApplication.width480 = true;
		}
	}
	
	public static boolean isWidth800() {
		return width800;
	}
	
	public static boolean isWidth480() {
		return width480;
	}
	
	public void checkHoveringFeature() {
		
		// Tests a vendor system feature string; when it is absent, hoveringUi keeps its current
		// value, false unless a setter changed it.
		PackageManager pkgManager = this.getBaseContext().getPackageManager();
		
		boolean hasHoveringFeature = pkgManager.hasSystemFeature("com.sec.feature.hovering_ui");
		
		if(hasHoveringFeature) {
			setHoveringUi(true);
		}
	}
	
	public static boolean isHoveringUi() {
		return WalletApplication.hoveringUi;
	}
	
	public static void setHoveringUi(boolean hoveringUi) {
		WalletApplication.hoveringUi = hoveringUi;
	}
}
