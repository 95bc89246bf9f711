/*
 * Obtains an access token for the device's com.osp.app.signin account and reports it to a caller's
 * Handler. requestAccessToken resets the retry count and calls sendTokenRequest. That call either
 * binds the account service (SaServiceConnection, then AccessTokenCallback) or sends a broadcast
 * answered through AccountReceiver; the path is fixed at construction from the installed service
 * version. Both paths end in handleAccessTokenResult, which stores the fields and sends message
 * 130, or in error handling that retries up to three attempts, re-signs in or opens
 * LogInManagerActivity. Without an Activity, prompts that need one become LogInManagerActivity
 * launches with a request code.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInManagerActivity;

import java.util.HashMap;

public class SamsungAccountManager
{
	/**
	 * Null when the object is built from a plain Context; error paths then open
	 * LogInManagerActivity instead of a dialog.
	 */
	Activity						activity			= null;
	Context							context				= null;

	/**
	 * Set in registerReceivers, so both constructors fill it before any request is made.
	 */
	Context							appContext			= null;
	private String					accountName			= null;

	/**
	 * Sent as expired_access_token on the broadcast path when the stored token is marked invalid.
	 */
	private String					pendingToken		= "";

	/**
	 * Receives message 129 with a background sign-in auth code and message 130 with the token map;
	 * while it is null, results are dropped.
	 */
	private Handler					handler				= null;

	String							callbackId			= "";

	/**
	 * Non-null only between onServiceConnected and either releaseService or a disconnect.
	 */
	SAService						service;

	/**
	 * Set by checkAccountReady when the installed service version is at least 150200; it chooses
	 * binding over broadcasts for the life of this object.
	 */
	private boolean					useServiceBinding	= false;

	/**
	 * Static, so one token result sets it for every instance: true when the API server URL starts
	 * with stg.
	 */
	public static boolean			staging				= false;

	/**
	 * Counts requests since the last requestAccessToken; retries stop once it reaches 3.
	 */
	int								retryCount			= 0;

	public SamsungAccountManager(Activity activity, boolean register)
	{
		this.activity = activity;
		context = this.activity;
		registerReceivers(register);
	}

	public SamsungAccountManager(Context context, boolean register)
	{
		this.context = context;
		registerReceivers(register);
	}

	private void registerReceivers(boolean register)
	{
		// appContext must be set before checkAccountReady, which reads the package manager and the
		// account list through it.
		appContext = context.getApplicationContext();

		// checkAccountReady runs first for its side effect on useServiceBinding. Receivers are
		// registered only for the broadcast path, only when an account exists and only when
		// register is true.
		if (checkAccountReady() && !useServiceBinding && register)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.msc.action.ACCESSTOKEN_V02_RESPONSE");
			appContext.registerReceiver(receiver, filter);

			filter.addAction("com.msc.action.samsungaccount.response.BackGroundSignin");
			filter.addDataScheme("com.sec.android.wallet");
			appContext.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Also sets useServiceBinding; through getSaVersion it may show the not-installed error or
	 * open the login screen.
	 */
	private boolean checkAccountReady()
	{
		// version check
		if (150200 <= getSaVersion())
		{
			useServiceBinding = true;
		}
		return hasAccount();
	}

	/**
	 * Clears the device sync flag, then opens the add-account screen for a result with request
	 * code 103. Without an activity it opens LogInManagerActivity with 1001. Failures are only
	 * logged.
	 */
	public void startSignIn()
	{
		try
		{
			if (activity != null)
			{
				WalletProperties.getInstance().setDeviceSyncStatus(activity, false);
				Intent intent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("client_id", AppConfig2.clientId);
				intent.putExtra("client_secret", AppConfig2.clientSecret);
				intent.putExtra("mypackage", "com.sec.android.wallet");
				intent.putExtra("OSP_VER", "OSP_02");
				intent.putExtra("MODE", "ADD_ACCOUNT");
				
				activity.startActivityForResult(intent, 103);
				
			}
			else
			{
				startLogInActivity(1001);
			}
		}
		catch (Exception e)
		{
			LogUtil2.warn("SAManager", "[Exception] getSignIn : " + e.toString());
		}
	}
	
	/**
	 * Instance initializers run before either constructor's body, so this receiver exists when
	 * registerReceivers uses it even though it is declared later.
	 */
	private BroadcastReceiver		receiver			= new AccountReceiver(this);

	SaCallbackStub					callback			= new AccessTokenCallback(this);

	private ServiceConnection		serviceConnection	= new SaServiceConnection(this);

	/**
	 * This is the entry point: it resets retryCount so the first sendTokenRequest counts as
	 * attempt 1.
	 */
	public void requestAccessToken(Handler handler, String pendingToken)
	{
		this.handler = handler;
		this.pendingToken = pendingToken;
		this.retryCount = 0;
		sendTokenRequest();
	}

	void sendTokenRequest()
	{
		// Counting here covers every attempt, including those from RetryTokenTask,
		// RetryCallbackTask and SaServiceConnection. For example, the third attempt leaves
		// retryCount at 3, and its failure triggers no further retry.
		retryCount++;
		if (hasAccount())
		{
			if (useServiceBinding)
			{
				Intent intent = new Intent("com.msc.action.samsungaccount.REQUEST_SERVICE");
				// Binding is asynchronous; the token request itself is made in
				// SaServiceConnection.onServiceConnected.
				appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
			else
			{
				// The requested extra fields come back in the response broadcast that
				// AccountReceiver reads.
				String[] addReqValues = new String[5];
				addReqValues[0] = "email_id";
				addReqValues[1] = "user_id";
				addReqValues[2] = "api_server_url";
				addReqValues[3] = "auth_server_url";
				addReqValues[4] = "mcc";

				Intent intent = new Intent("com.msc.action.ACCESSTOKEN_V02_REQUEST");
				intent.setPackage("com.osp.app.signin");
				intent.putExtra("client_id", AppConfig2.clientId);
				intent.putExtra("client_secret", AppConfig2.clientSecret);
				intent.putExtra("mypackage", "com.sec.android.wallet");
				intent.putExtra("OSP_VER", "OSP_02");
				intent.putExtra("MODE", "HIDE_NOTIFICATION_WITH_RESULT");
				intent.putExtra("additional", addReqValues);

				if (!WalletProperties.getInstance().isValidAccessToken(appContext))
				{
					intent.putExtra("expired_access_token", pendingToken);
				}

				if (context != null)
				{
					context.sendBroadcast(intent);
				}
			}
		}
		else
		{
			// With no account yet, the user is sent to add one instead of a token being requested.
			startSignIn();
		}
	}

	/**
	 * Undoes the setup for whichever path this object uses; errors such as unregistering a
	 * receiver that was never registered are ignored.
	 */
	public void unregisterReceivers()
	{
		LogUtil2.debug("SAManager", "Samsung Account unRegistgerReceiver");
		if (!useServiceBinding)
		{
			if (appContext != null && receiver != null)
			{
				try
				{
					appContext.unregisterReceiver(receiver);
				}
				catch (Exception e)
				{
				}
			}
		}
		else
		{
			try
			{
				releaseService();
			}
			catch (Exception e)
			{
			}
		}
	}

	void sendErrorMessage(String errorMessage)
	{
		if (handler != null)
		{
			// Message 129 carries the auth code string; a failed background sign-in sends the text
			// "null".
			handler.sendMessage(handler.obtainMessage(129, errorMessage));
		}
	}

	/**
	 * Routes a failed broadcast token reply. check_list is a bit mask: only the first set bit
	 * among 2, 4, 8 and 16 is logged, and any positive value opens LogInManagerActivity with 1002
	 * and the reply's extras. Otherwise error_message decides, in this order: Invalid DB
	 * (case-insensitive), upgrade required, EXCEPTION or no network while retryCount is below 3,
	 * no associated user, then a generic dialog or login 1004; all matches after Invalid DB are
	 * exact and case-sensitive.
	 */
	void handleResignResult(Context context, Intent intent)
	{
		LogUtil2.debug("SAManager", "first request => RESULT_SA_FAILED");
		int checkList = intent.getIntExtra("check_list", 0);
		String errorMessage = intent.getStringExtra("error_message");
		try
		{
			if (errorMessage != null)
			{
				SaeErrorCode.getInstance().setErrorCodeFromMessage(errorMessage);
				LogUtil2.debug("SAManager", "SA error occurred");
			}
			else
			{
				SaeErrorCode.getInstance().setErrorCodeFromMessage("unknown_error_code");
				LogUtil2.debug("SAManager", "SA error : null ");
			}

			// For example, check_list 6 has bits 2 and 4 set: only the first reason is logged, and
			// the re-sign-in branch below still runs.
			if ((checkList & 2) == 2)
			{
				LogUtil2.debug("SAManager", "Get access token failed / reason : change national. need terms");
			}
			else if ((checkList & 4) == 4)
			{
				LogUtil2.debug("SAManager", "Get access token failed / reason : require korean name auto");
			}
			else if ((checkList & 8) == 8)
			{
				LogUtil2.debug("SAManager", "Get access token failed / reason : require email auth");
			}
			else if ((checkList & 0x10) == 16)
			{
				LogUtil2.debug("SAManager", "Get access token failed / reason : need addtional into");
			}
			
			if (checkList > 0)
			{
				LogUtil2.debug("SAManager", "Get access token failed / try resignin");
				startLogInActivityWithIntent(1002, intent);
			}
			else if (errorMessage != null && errorMessage.equalsIgnoreCase("Invalid DB"))
			{
				LogUtil2.debug("SAManager", "Invalid DB from SA");
				// Invalid DB leads to re-sign-in only for service versions below 13074; newer
				// versions show the error instead.
				if (13074 > getSaVersion())
				{
					requestResignin();
				}				
				else if (activity != null)
				{
					((BaseActivity) activity).showErrorDialog(	SaeErrorCode.getInstance().getTitle(),
							SaeErrorCode.getInstance().getMessage(), false);
					SaeErrorCode.reset();
				}
				else
				{
					startLogInActivityWithIntent(1004, intent);
				}
			}
			else if (errorMessage != null && errorMessage.contentEquals("The upgrade process must be completed if you use Samsung account"))
			{
				LogUtil2.debug("SAManager", "upgrade");

				if (activity != null)
				{
					((BaseActivity) activity).showErrorDialog(	SaeErrorCode.getInstance().getTitle(),
							SaeErrorCode.getInstance().getMessage(), false);
					SaeErrorCode.reset();
				}
				else
				{
					startLogInActivityWithIntent(1004, intent);
				}
			}
			else if (errorMessage != null
					&& (errorMessage.contentEquals("EXCEPTION") || errorMessage.contentEquals("Network is not available")) && retryCount < 3)
			{
				(new RetryTokenTask(this)).execute();
			}
			else if (errorMessage != null && errorMessage.contentEquals("There is no user associated"))
			{				
				startSignIn();
			}			
			else
			{
				LogUtil2.debug("SAManager", "Get access token failed / reason : unknown");

				if (activity != null)
				{
					((BaseActivity) activity).showErrorDialog(	SaeErrorCode.getInstance().getTitle(),
							SaeErrorCode.getInstance().getMessage(), false);
					SaeErrorCode.reset();
				}
				else
				{
					startLogInActivityWithIntent(1004, intent);
				}
			}
		}
		catch (Exception e)
		{
			LogUtil2.warn("SAManager", "[Exception] requestReauthrequestReauth(Context context, Intent intent) : " + e.toString());
		}
	}

	private void sendTokenMessage(String accesstoken, String userid)
	{
		// Either value may be null when the reply left it out; the map is sent as message 130.
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("access_token", accesstoken);
		datas.put("user_id", userid);

		if (handler != null)
		{
			handler.sendMessage(handler.obtainMessage(130, datas));
		}
	}

	/**
	 * Starts the screen from context, not appContext; a failure to resolve or start it is only
	 * logged.
	 */
	public void openAccountSettings()
	{
		try
		{
			Intent intent = new Intent("com.msc.action.samsungaccount.accountsetting");
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			LogUtil2.warn("SAManager", "[Exception] getSignIn : " + e.toString());
		}
	}

	/**
	 * Uses the first account of the sign-in type and caches its name for getAccountName; a cached
	 * name stays even when a later check finds no account.
	 */
	public boolean hasAccount()
	{
		boolean hasAccount = false;
		Account[] accounts = AccountManager.get(appContext).getAccountsByType("com.osp.app.signin");
		if (accounts.length > 0)
		{
			accountName = accounts[0].name;
			hasAccount = true;
		}
		return hasAccount;
	}

	public boolean isOldVersion()
	{
		// For example, version name 1.2.0 becomes 120, which is below 13001.
		return (13001 > getSaVersion());
	}

	/**
	 * With an account, opens the sign-in app's AccountView in ACCOUNT_VERIFY mode for result 103,
	 * or LogInManagerActivity with 1003 when there is no activity. With no account it falls back
	 * to startSignIn.
	 */
	public void requestResignin()
	{
		try
		{
			if (hasAccount())
			{
				if (activity != null)
				{
					Intent intent = new Intent();
					intent.setClassName("com.osp.app.signin", "com.osp.app.signin.AccountView");
					intent.putExtra("client_id", AppConfig2.clientId);
					intent.putExtra("client_secret", AppConfig2.clientSecret);
					intent.putExtra("account_mode", "ACCOUNT_VERIFY");
					intent.putExtra("OSP_VER", "OSP_02");
					activity.startActivityForResult(intent, 103);
				}
				else
				{
					startLogInActivity(1003);
				}
			}
			else
			{
				startSignIn();
			}
		}
		catch (Exception e)
		{
			LogUtil2.warn("SAManager", "[Exception] requestResignin() : " + e.toString());
		}
	}

	/**
	 * Unlike requestResignin, this uses the update client id and secret, result code 105, and does
	 * not check for an account.
	 */
	public void requestAccountView()
	{
		if (activity != null)
		{
			Intent intent = new Intent();
			intent.setClassName("com.osp.app.signin", "com.osp.app.signin.AccountView");
			intent.putExtra("client_id", AppConfig2.updateClientId);
			intent.putExtra("client_secret", AppConfig2.updateClientSecret);
			intent.putExtra("OSP_VER", "OSP_02");
			activity.startActivityForResult(intent, 105);
		}
		else
		{
			startLogInActivity(1005);
		}

	}

	/**
	 * Shared success handler for both paths. Each field is stored only when it is non-empty, and
	 * then the token and user id are sent to the handler even if both are null.
	 */
	final void handleAccessTokenResult(String userid, String apiServerUrl, String emailID, String mcc, String accesstoken)
	{
		if (apiServerUrl != null && !TextUtils.isEmpty(apiServerUrl))
		{
			WalletProperties.getInstance().setChinaAccountAddress(appContext, apiServerUrl);
			if (apiServerUrl.startsWith("stg"))
			{
				staging = true;
			}
			else
			{
				staging = false;
			}
		}

		if (userid != null && !TextUtils.isEmpty(userid))
		{
			WalletProperties.getInstance().setSwalletId(context, userid);
		}
		if (emailID != null && !TextUtils.isEmpty(emailID))
		{
			// The sign-in package holds read and write access to the security URI only while the
			// account name is stored; the grant is revoked right after.
			appContext.grantUriPermission("com.osp.app.signin", WalletContentProvider.SECURITY_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			WalletProperties.getInstance().setSaaccountName(appContext, emailID);
			appContext.revokeUriPermission(WalletContentProvider.SECURITY_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		if (accesstoken != null && !TextUtils.isEmpty(accesstoken))
		{
			WalletProperties.getInstance().setAccessToken(accesstoken);
			// Marking the token valid makes the next request leave out expired_access_token on
			// both paths.
			WalletProperties.getInstance().setValidAccessToken(appContext, true);
		}

		// KOREA for 450
		if (mcc != null && !TextUtils.isEmpty(mcc) && mcc.equals("450"))
		{
			WalletProperties.getInstance().setKoreaAccount(appContext, true);
		}

		sendTokenMessage(accesstoken, userid);
	}

	/**
	 * The code is passed as request_parameter; any exception from starting the activity is logged
	 * and swallowed.
	 */
	void startLogInActivity(int requestParameter)
	{
		try
		{
			Intent intent = new Intent(context, LogInManagerActivity.class);
			intent.putExtra("request_parameter", requestParameter);
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			LogUtil2.warn("SAManager", "[Exception] requestActivityForResult(int requestCode) : " + e.toString());
		}
	}

	private void startLogInActivityWithIntent(int requestParameter, Intent receivedIntent)
	{
		try
		{
			Intent intent = new Intent(context, LogInManagerActivity.class);
			// The received extras are copied first, so the request_parameter set next overrides
			// any extra with the same name.
			intent.putExtras(receivedIntent.getExtras());
			intent.putExtra("request_parameter", requestParameter);
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			LogUtil2.warn("SAManager", "[Exception] requestActivityForResult(int requestCode, Intent receivedIntent) : " + e.toString());
		}
	}

	/**
	 * Does nothing once service is null. The finally block unbinds and clears service even if
	 * unregisterCallback throws, and that RemoteException still reaches the caller.
	 */
	final void releaseService() throws RemoteException
	{
		if (service != null)
		{
			try
			{
				if (callbackId != null)
				{
					service.unregisterCallback(callbackId);
				}
			}
			finally
			{
				if (serviceConnection != null)
				{
					appContext.unbindService(serviceConnection);
				}

				service = null;
			}
		}
	}

	public String getAccountName()
	{
		return accountName == null ? "" : accountName;
	}

	/**
	 * Turns the sign-in package's version name into a number by deleting the dots; for example,
	 * 15.02.00 becomes 150200. If the package is missing it records not_installed and shows a
	 * dialog or opens login 1004, and versionName is parsed as it was first set.
	 */
	private int getSaVersion()
	{
		String versionName = "";

		try
		{
			PackageInfo info = appContext.getPackageManager().getPackageInfo("com.osp.app.signin", PackageManager.GET_META_DATA);
			if(info !=null)
			{
				versionName = info.versionName.replace(".","");
			}
			else
			{
				versionName = "0";
				LogUtil2.error("SAManager", "Unknown SA version");
			}
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
			SaeErrorCode.getInstance().setErrorCodeFromMessage("not_installed");
			if (activity != null)
			{
				((BaseActivity) activity).showErrorDialog(	SaeErrorCode.getInstance().getTitle(),
						SaeErrorCode.getInstance().getMessage(), true);
				SaeErrorCode.reset();
			}
			else
			{
				startLogInActivity(1004);
			}
		}

		return NumberParser.parseIntOrZero(versionName);
	}
}
