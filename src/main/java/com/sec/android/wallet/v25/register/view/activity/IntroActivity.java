/*
 * Shows the full-screen intro: the Samsung account status, a start button and a ViewPager of
 * service pages. onCreate starts LoginState with code 11 and eventHandler, binds the views, and
 * registers an SAReceiver along with a "cancel_login_message" receiver on BroadcastHelper. When
 * the Samsung account sign-in activity returns with request code 103, a success goes one of three
 * ways: to SignInActivity when new terms must be shown, to a second LoginState run (code 19) when
 * a sign-in is pending, or otherwise to MainHomeActivity. finish sets the result from LoginState,
 * and pressing back twice exits the app. Static accessors let other classes, such as the click
 * listeners and handlers built with this activity, read and set the pending sign-in, new-terms,
 * update and back-press state and call its private steps.
 */
package com.sec.android.wallet.v25.register.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.receive.engine.SAReceiver;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import unnamed.BroadcastHelper;
import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.IntroBackKeyListener;
import unnamed.IntroCancelLoginReceiver;
import unnamed.IntroDismissClickListener;
import unnamed.IntroEnableSaClickListener;
import unnamed.IntroExitClickListener;
import unnamed.IntroMessageHandler;
import unnamed.IntroNavigator;
import unnamed.IntroPageChangeListener;
import unnamed.IntroRefreshHandler;
import unnamed.IntroRetryClickListener;
import unnamed.IntroStartClickListener;
import unnamed.IntroUpdateRunnable;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.SaeErrorCode;
import unnamed.SamsungAccountManager;
import unnamed.ServiceMenuAdapter;
import unnamed.ToastHelper;
import unnamed.ViewCallback;
import unnamed.WalletProperties;

/**
 * Intro screen: Samsung account sign in, provisioning and the service pages.
 */
@SuppressLint("HandlerLeak")
public class IntroActivity extends BaseActivity
{
	private String logTag = "IntroActivity";

	private TextView actionButton = null;
	private ViewPager viewPager = null;
	private ServiceMenuAdapter pagerAdapter = null;
	private TextView accountText = null;
	private TextView signInPromptText = null;
	private LinearLayout indicatorLayout = null;

	private SamsungAccountManager accountHelper = null;
	private SAReceiver saReceiver = null;

	/**
	 * This flag and showNewTerms are set only through the static setters below; onActivityResult
	 * reads them to choose where a successful sign-in leads.
	 */
	private boolean pendingSignIn = false;
	private boolean showNewTerms = false;
	private boolean updateRequired = false;

	/**
	 * Built when the activity is constructed, so the same instance is both registered in
	 * registerReceivers and unregistered in onDestroy.
	 */
	private BroadcastReceiver cancelLoginReceiver = new IntroCancelLoginReceiver(this);
	/**
	 * Handed to LoginState as its view callback on the pending sign-in path in onActivityResult.
	 */
	public ViewCallback resultListener = new IntroNavigator(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        Log.i("VerificationLog","onCreate");
		super.onCreate(savedInstanceState);

		setTitle(R.string.wallet);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_intro);

		// Back key events while waiting are routed to IntroBackKeyListener.
		setWaitKeyListener(new IntroBackKeyListener(this));

		dismissProgress();
		accountHelper = new SamsungAccountManager(this, false);
		// eventHandler is a field declared further down, but field initializers run before
		// onCreate, so a live handler is passed here.
		LoginState.getInstance(this).startLogin(11, eventHandler, 0);
		// Views must be bound before any updateAccountViews call, because that method dereferences
		// them; bindViews calls it once itself, and onResume calls it again.
		bindViews();
		registerReceivers();
		
		Log.i("VerificationLog","Executed");
	}

	private void registerReceivers()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED");
		filter.addAction("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED");

		saReceiver = new SAReceiver();
		registerReceiver(saReceiver, filter);

		IntentFilter cancelFilter = new IntentFilter();
		cancelFilter.addAction("cancel_login_message");

		BroadcastHelper.getInstance(this).registerReceiver(cancelLoginReceiver, cancelFilter);
	}

	@Override
	protected void onResume()
	{
        Log.i("VerificationLog","onResume");
		super.onResume();

		updateAccountViews();
	}

	private void updateAccountViews()
	{
		// With an account, the signed-in name is shown and the button reads action_login; without
		// one, the sign-in prompt shows and the button reads sign_in.
		if (accountHelper.hasAccount())
		{
			signInPromptText.setVisibility(View.GONE);
			accountText.setText(getString(R.string.samsungaccount_signed_in) + "\n" + accountHelper.getAccountName());
			accountText.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.action_login);
		}
		else
		{
			accountText.setVisibility(View.GONE);
			signInPromptText.setText(R.string.samsungaccount_sign_in_info);
			signInPromptText.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.sign_in);
		}
	}

	private void bindViews()
	{
		actionButton = (TextView) findViewById(R.id.buttonStart);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);
		viewPager = (ViewPager) findViewById(R.id.pager);
		accountText = (TextView) findViewById(R.id.textAccount);
		signInPromptText = (TextView) findViewById(R.id.textSignInPrompt);
		updateAccountViews();
		actionButton.setOnClickListener(new IntroStartClickListener(this));
	}

	/**
	 * Holds 0 or 1 and counts back presses within the exit window.
	 */
	private int backPressCount = 0;
	private Handler backPressHandler = new IntroMessageHandler(this);

	@Override
	public void onBackPressed()
	{
		handleBackPress();
	}

	// A second back press within two seconds exits the app
	private void handleBackPress()
	{
		if (backPressCount == 0)
		{
			// On the first press the window opens: the count becomes 1, IntroUpdateRunnable is
			// posted 2000 ms later on backPressHandler, and a hint toast appears.
			backPressCount = 1;
			backPressHandler.postDelayed(new IntroUpdateRunnable(this), 2000);
			ToastHelper.showToast(IntroActivity.this, R.string.backbutton_description, Toast.LENGTH_SHORT);
		}
		else
		{
			backPressCount = 0;
			ToastHelper.cancelToast();
			// On the second press the state is set to -2 before finish, so finish sets
			// RESULT_CANCELED; the LoginState singleton is also released and demo mode is cleared.
			LoginState.setState(-2);
			LoginState.releaseInstance();
			moveTaskToBack(true);
			WalletApplication.demoMode = false;
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Pager resources are released before the receivers are unregistered. Any unregister
		// failure is ignored so that super.onDestroy still runs.
		releasePager();

		try
		{
			unregisterReceiver(saReceiver);
			BroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(cancelLoginReceiver);
		}
		catch (Exception e)
		{
		}

		super.onDestroy();
	}

	private Handler eventHandler = new IntroRefreshHandler(this);

	private void initViewPager()
	{
		LogUtil2.debug(logTag, "set provision");

		// This call does nothing when there is no pager or the pager already has an adapter, so it
		// only builds pages again after releasePager has cleared the adapter.
		if ((viewPager == null) || (viewPager.getAdapter() != null))
		{
			return;
		}

		pagerAdapter = new ServiceMenuAdapter(this, indicatorLayout);
		viewPager.setAdapter(pagerAdapter);
		// The offscreen limit equals the page count, so every page stays alive; with 4 pages the
		// limit is 4.
		viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
		viewPager.setOnPageChangeListener(new IntroPageChangeListener(this));
	}

	private void releasePager()
	{
		if (pagerAdapter != null)
		{
			pagerAdapter.release();
			pagerAdapter = null;
		}

		if (viewPager != null)
		{
			viewPager.setAdapter(null);
		}
	}

	private void openMainHome()
	{
		try
		{
			// The login event is sent only while the "has been login" key is not yet set; a
			// failure here is swallowed so navigation still goes ahead.
			if (!WalletProperties.getInstance().isHasBeenLoginKey(getApplicationContext()))
			{
				ProviderInterfaceService.sendLoginEvent();
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			Intent intent = new Intent(IntroActivity.this, MainHomeActivity.class);
			// The "openDrawer" and "enterStamp" flags are passed on only when true in this
			// activity's own intent.
			if (getIntent().getBooleanExtra("openDrawer", false))
			{
				intent.putExtra("openDrawer", true);
			}
			if (getIntent().getBooleanExtra("enterStamp", false))
			{
				intent.putExtra("enterStamp", true);
			}
			startActivity(intent);
			finish();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void finish()
	{
		// RESULT_OK means LoginState reached -1; any other state reports RESULT_CANCELED, for
		// example the -2 set by the double back press.
		if (LoginState.getState() == -1)
		{
			setResult(RESULT_OK);
		}
		else
		{
			setResult(RESULT_CANCELED);
		}

		hideLoadingDialog();
		super.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		LogUtil2.debug(logTag, "on onConfigurationChanged");

		updateAccountViews();
		releasePager();
		initViewPager();

		super.onConfigurationChanged(newConfig);
	}

	private boolean ensureSamsungAccount()
	{
		boolean result = false;

		// There are three failure dialogs: an outdated account app, a disabled
		// "com.osp.app.signin" package, and a package check that throws. The method returns true
		// only when that package is enabled.
		if (accountHelper.isOldVersion())
		{
			CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
			dialog.setCancelable(false);
			dialog.setTitleResource(R.string.action_unimportant);
			dialog.setMessageResource(R.string.samsungaccount_update_required);
			dialog.setPositiveButton(R.string.ok, new IntroRetryClickListener(this));
			dialog.show(getFragmentManager(), "needupdatesa");
		}
		else
		{
			try
			{
				if (!DeviceUtil.isPackageEnabled(getApplicationContext(), "com.osp.app.signin"))
				{
					CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
					dialog.setCancelable(false);
					dialog.setTitleResource(R.string.sign_in);
					dialog.setMessage2(getString(R.string.sign_in_popup_content) + " (SAE7N0117)");
					dialog.setPositiveButton(R.string.ok, new IntroEnableSaClickListener(this));
					dialog.setNegativeButton(R.string.cancel, new IntroDismissClickListener(this));
					dialog.show(getFragmentManager(), "enablesa");
				}
				else
				{
					result = true;
				}
			}
			catch (Exception e)
			{
				CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
				dialog.setCancelable(false);
				dialog.setTitleResource(R.string.sign_in);
				// A thrown package check is treated as the account app being missing, and the only
				// button leads to IntroExitClickListener.
				dialog.setMessage2(getString(R.string.samsung_account_missing) + " (SAE7N0113)");
				dialog.setPositiveButton(R.string.ok, new IntroExitClickListener(this));
				dialog.show(getFragmentManager(), "sanotinsatlled");
			}
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// Request 103 is the only request code handled; any other shows an "Unknown request"
			// toast.
			case 103:
				switch (resultCode)
				{
					case Activity.RESULT_OK:
						LogUtil2.debug(logTag, "REQUEST_SA_SIGNIN / RESULT_SA_OK");

						// showNewTerms takes precedence over pendingSignIn, and main home is the
						// fallback when neither is set.
						if (showNewTerms)
						{
							// The intent is built from BaseActivity.getCurrentActivity(), not from
							// this activity, and carries the new-terms flag and, when present,
							// "enterStamp".
							Intent intent = new Intent(BaseActivity.getCurrentActivity(), SignInActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("new_terms", showNewTerms);

							if (getIntent().getBooleanExtra("enterStamp", false))
							{
								intent.putExtra("enterStamp", true);
							}

							startActivity(intent);
							finish();
						}
						else if (pendingSignIn)
						{
							LoginState.getInstance(this).startLogin(19, null, 0);
							LoginState.getInstance(this).setViewCallback(resultListener);
						}
						else
						{
							openMainHome();
							finish();
						}
						break;

					case Activity.RESULT_CANCELED:
					// Result code 10 is handled like a cancel: the error is recorded, logged and
					// reset, and no dialog is shown, unlike the default branch.
					case 10:
						hideLoadingDialog();
						
						SaeErrorCode.getInstance().setErrorCodeFromResult(resultCode, data);
						
						LogUtil2.debug(logTag, "result 0 from SA message : " + SaeErrorCode.getInstance().getMessage());
						
						SaeErrorCode.reset();
						
						break;

					default:
						SaeErrorCode.getInstance().setErrorCodeFromResult(resultCode, data);
						// The title and message are read from SaeErrorCode before reset clears
						// them, so this order must stay.
						showErrorDialog(SaeErrorCode.getInstance().getTitle(), SaeErrorCode.getInstance().getMessage(), false);
						
						SaeErrorCode.reset();
						LogUtil2.debug(logTag, "REQUEST_SA_SIGNIN default fail");
						break;
				}
				break;

			default:
				ToastHelper.showToast(IntroActivity.this, "Unknown request", Toast.LENGTH_SHORT);
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// A new intent carrying "enterStamp" only hides the loading dialog here.
		if(intent.getBooleanExtra("enterStamp", false))
		{
			hideLoadingDialog();
		}
		super.onNewIntent(intent);
	}

	/**
	 * This and the accessors below expose private fields and steps to other classes; each setter
	 * returns the value it stored.
	 */
	public static void setupViewPager(IntroActivity v)
	{
		v.initViewPager();
	}

	public static ServiceMenuAdapter getPagerAdapter(IntroActivity v)
	{
		return v.pagerAdapter;
	}

	public static void launchMainHome(IntroActivity v)
	{
		v.openMainHome();
	}

	public static boolean isPendingSignIn(IntroActivity v)
	{
		return v.pendingSignIn;
	}

	public static SamsungAccountManager getAccountHelper(IntroActivity v)
	{
		return v.accountHelper;
	}

	public static boolean setShowNewTerms(IntroActivity v, boolean b)
	{
		v.showNewTerms = b;
		return v.showNewTerms;
	}

	public static boolean checkSamsungAccount(IntroActivity v)
	{
		return v.ensureSamsungAccount();
	}

	public static boolean setPendingSignIn(IntroActivity v, boolean b)
	{
		v.pendingSignIn = b;
		return v.pendingSignIn;
	}

	public static String getLogTag(IntroActivity v)
	{
		return v.logTag;
	}

	public static boolean getUpdateRequired(IntroActivity v)
	{
		return v.updateRequired;
	}

	public static boolean setUpdateRequired(IntroActivity v, boolean b)
	{
		v.updateRequired = b;
		return v.updateRequired;
	}

	public static int setBackPressCount(IntroActivity v, int i)
	{
		v.backPressCount = i;
		return i;
	}
}
