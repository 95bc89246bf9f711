/*
 * Runs the default login through LoginState and, when it finishes, reports the outcome to whoever
 * started it. onCreate registers a "cancel_login_message" receiver on BroadcastHelper and starts
 * the login with LogInNavigator as the view callback, unless LoginState is already 2. It then
 * records the request type, extras and "request_login" flag. finish uses these, together with the
 * login state, to decide on the result, the return to an external caller and the
 * "PushMsgReceiverForLogin" broadcast. onDestroy releases the LoginState instance and marks the
 * state as -2 unless login succeeded.
 */
package com.sec.android.wallet.v25.register.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.BroadcastHelper;
import unnamed.DeviceUtil;
import unnamed.LogInCancelReceiver;
import unnamed.LogInNavigator;
import unnamed.LoginState;
import unnamed.ViewCallback;

/**
 * Drives the login flow and reports its result when finishing.
 */
@SuppressLint("HandlerLeak")
public class LogInActivity extends BaseActivity
{
	private String logTag = "LogInActivity";

	private String requestType = "";
	private boolean fromMobileType = false;
	private boolean requestLogin = false;
	private Bundle extras = null;
	/**
	 * Defaults to true; other classes can clear it through setRestoreOnFinish to skip the return
	 * to the caller in finish.
	 */
	private boolean restoreOnFinish = true;

	private BroadcastReceiver cancelLoginReceiver = new LogInCancelReceiver(this);
	ViewCallback resultListener = new LogInNavigator(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        Log.i("VerificationLog","onCreate");
		setIgnoreLock(true);
		dismissProgress();
		registerCancelReceiver();

		DeviceUtil.initLogin(getApplicationContext());

		// When the state is 2, neither the callback is set nor the login started; the extras below
		// are still recorded.
		if (LoginState.getState() != 2)
		{
			LoginState.getInstance(this).setViewCallback(resultListener);
			LoginState.getInstance(this).startDefaultLogin();
		}

		requestType = getIntent().getStringExtra("type");
		extras = getIntent().getExtras();
		requestLogin = getIntent().getBooleanExtra("request_login", false);

		// The same five type values as in AddDeviceActivity mark an external caller.
		if ("mobile".equals(requestType) || "mobile.instore".equals(requestType) || "mobileweb".equals(requestType) || "mobileweb.instore".equals(requestType)
				|| "push".equals(requestType))
		{
			fromMobileType = true;
		}
	}

	private void registerCancelReceiver()
	{
		IntentFilter cancelFilter = new IntentFilter();
		cancelFilter.addAction("cancel_login_message");

		BroadcastHelper.getInstance(this).registerReceiver(cancelLoginReceiver, cancelFilter);
	}

	@Override
	protected void onResume()
	{
        Log.i("VerificationLog","onResume");
		super.onResume();
	}

	@Override
	public void finish()
	{
		// State 1 finishes without setting a result, returning to the caller or sending the
		// broadcast.
		if (LoginState.getState() == 1)
		{
			super.finish();
		}
		else
		{
			if (fromMobileType && restoreOnFinish)
			{
				DeviceUtil.returnToCaller(getApplicationContext(), extras, true);
			}

			// Only state -1 counts as success, and the broadcast carries the original ticketId
			// extra, which may be null.
			if (LoginState.getState() == -1)
			{
				setResult(RESULT_OK);
			}
			else
			{
				setResult(RESULT_CANCELED);
			}

			Intent intent = new Intent();
			intent.setAction("PushMsgReceiverForLogin");
			intent.putExtra("ticketId", getIntent().getStringExtra("ticketId"));
			BroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(intent);

			super.finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The instance is released first, and then any state other than -1 is overwritten; for
		// example, a state of 0 becomes -2.
		LoginState.releaseInstance();

		if (LoginState.getState() != -1)
		{
			LoginState.setState(-2);
		}

		try
		{
			// Unregister failures are swallowed because this is the last step of destruction.
			BroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(cancelLoginReceiver);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * These accessors expose private fields to other classes, and setRestoreOnFinish returns the
	 * value it stored.
	 */
	public static Bundle getExtras3(LogInActivity v)
	{
		return v.extras;
	}

	public static boolean setRestoreOnFinish(LogInActivity v, boolean b)
	{
		v.restoreOnFinish = b;
		return v.restoreOnFinish;
	}

	public static boolean isFromMobileType(LogInActivity v)
	{
		return v.fromMobileType;
	}

	public static boolean isRequestLogin(LogInActivity v)
	{
		return v.requestLogin;
	}

	public static String getLogTag(LogInActivity v)
	{
		return v.logTag;
	}
}
