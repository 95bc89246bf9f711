/*
 * Receives the bound service's replies to an access-token request made through
 * SaServiceConnection; only the access-token reply does any work, and the other callbacks are
 * empty. On success it passes the returned account fields to the owning SamsungAccountManager. On
 * failure it records the error in SaeErrorCode, then chooses a delayed retry, the login screen, a
 * re-sign-in or an error dialog. The binding is released before any of this, so each request binds
 * again from the start.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class AccessTokenCallback extends SaCallbackStub
{
	/**
	 * Manager whose retry counter, activity, context and service binding this callback reads and
	 * changes.
	 */
	final SamsungAccountManager owner;

	AccessTokenCallback(SamsungAccountManager owner)
	{
		this.owner = owner;
	}

	public void onReceiveSCloudAccessToken(int taskId, boolean result, Bundle bundle)
	{
	}

	public void onReceivePasswordConfirmation(int taskId, boolean result, Bundle bundle)
	{
	}

	public void onReceiveDisclaimerAgreement(int taskId, boolean result, Bundle bundle)
	{
	}

	public void onReceiveChecklistValidation(int taskId, boolean result, Bundle bundle)
	{
	}

	public void onReceiveAuthCode(int taskId, boolean result, Bundle bundle)
	{
	}

	public void onReceiveAccessToken(int taskId, boolean result, Bundle bundle) throws RemoteException
	{
		// This runs outside the try, so a RemoteException from unbinding reaches the caller and
		// the reply is not handled.
		owner.releaseService();

		try
		{
			if (result)
			{
				LogUtil2.debug("SAManager", "AIDL getAccstoken success");
				if(bundle != null)
				{
					String userid = bundle.getString("user_id");
					String emailID = bundle.getString("login_id");
					String apiServerUrl = bundle.getString("api_server_url");
					String mcc = bundle.getString("mcc");
					String accessToken = bundle.getString("access_token");
					// The e-mail comes from login_id on this path, while the broadcast path reads
					// email_id.
					owner.handleAccessTokenResult(userid, apiServerUrl, emailID, mcc, accessToken);
				}
				else
				{
					SaeErrorCode.getInstance().setErrorCodeFromMessage("unknown_error_code");
					// Without an activity no dialog can be shown, so the login screen opens with
					// request code 1004 instead.
					if (owner.activity == null)
					{
						owner.startLogInActivity(1004);
						return;
					}
					((BaseActivity) owner.activity).showErrorDialog(	SaeErrorCode.getInstance().getTitle(),
							SaeErrorCode.getInstance().getMessage(), false);					
				}
			}
			else
			{
				LogUtil2.debug("SAManager", "AIDL getAccstoken fail");
				String errorCode = null;
				if(bundle != null)
				{
					errorCode = bundle.getString("error_code");
				}

				if (errorCode!=null)
				{
					SaeErrorCode.getInstance().setErrorCodeFromMessage(errorCode);
					LogUtil2.warn("SAManager", "getAccecctoken falied. errorCode not null");
				}
				else
				{
					SaeErrorCode.getInstance().setErrorCodeFromMessage("unknown_error_code");
					LogUtil2.warn("SAManager", "getAccecctoken falied. errorCode : null or errorMessage : null");
				}

				// Retry codes retry only while retryCount is below 3. After that they fall through
				// to the last two branches, so a third SAC_0301 failure shows the dialog when an
				// activity exists and opens login 1004 otherwise.
				if ((errorCode!=null && (errorCode.equalsIgnoreCase("SAC_0301") || errorCode.equalsIgnoreCase("SAC_0401")))
						&& owner.retryCount < 3)
				{					
					(new RetryCallbackTask(this)).execute();
				}
				else if (errorCode!=null && errorCode.equalsIgnoreCase("SAC_0204"))
				{
					owner.startLogInActivity(1006);
				}
				else if (errorCode!=null && ((errorCode.equalsIgnoreCase("SAC_0402") || errorCode.equalsIgnoreCase("AUT_1094"))))
				{
					owner.requestResignin();
				}
				else if (errorCode!=null && errorCode.equalsIgnoreCase("SAC_0203"))
				{
					// The route for SAC_0203 depends on the stored login flag: login 1004 when it
					// is set, re-sign-in when it is not.
					if (WalletProperties.getInstance().isHasBeenLoginKey(owner.context))
					{
						owner.startLogInActivity(1004);
					}
					else
					{
						owner.requestResignin();
					}
				}
				else if (owner.activity != null)
				{
					((BaseActivity) owner.activity).showErrorDialog(	SaeErrorCode.getInstance().getTitle(),
							SaeErrorCode.getInstance().getMessage(), false);
					SaeErrorCode.reset();
				}
				else
				{
					owner.startLogInActivity(1004);
				}
			}
		}
		catch (Exception e)
		{
			LogUtil2.warn("SAManager", "[Exception] onReceiveAccessToken() : " + e.toString());
		}
	}
}
