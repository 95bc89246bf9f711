/*
 * Drives the bound-service path of a token request. Once bound, it registers the manager's
 * callback, asks for an access token along with extra account fields, and leaves the reply to
 * AccessTokenCallback. If registration returns no id or a remote call fails, the binding is
 * released. retryOrLogIn then either sends a new request or, after three attempts, opens the login
 * screen.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

class SaServiceConnection implements ServiceConnection
{
	final SamsungAccountManager owner;

	SaServiceConnection(SamsungAccountManager owner)
	{
		this.owner = owner;
	}

	public void onServiceConnected(ComponentName name, IBinder service)
	{
		owner.service = SAServiceStub.asInterface(service);
		try
		{
			if (owner.callback != null)
			{
				// The returned id is kept on the manager so releaseService can unregister with it
				// later.
				owner.callbackId = owner.service.registerCallback(AppConfig2.clientId, AppConfig2.clientSecret, "com.sec.android.wallet", owner.callback);
			}

			Bundle bundle = new Bundle();

			String[] values = new String[5];
			values[0] = "login_id";
			values[1] = "user_id";
			values[2] = "api_server_url";
			values[3] = "auth_server_url";
			values[4] = "mcc";
			bundle.putStringArray("additional", values);			

			// This sends the stored token when it is marked invalid; the broadcast path sends the
			// manager's pendingToken instead.
			if (!WalletProperties.getInstance().isValidAccessToken(owner.appContext))
			{
				bundle.putString("expired_access_token", WalletProperties.getInstance().getAccessToken(owner.appContext));
			}

			if (owner.callbackId != null)
			{
				owner.service.requestAccessToken(18, owner.callbackId, bundle);
			}
			else
			{
				LogUtil2.warn("SAManager", "registerCallback ERROR / mSACallback : " + ((owner.callback != null) ? owner.callback : "null"));
				owner.releaseService();

				retryOrLogIn();
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			try
			{
				owner.releaseService();
			}
			catch (RemoteException e2)
			{
			}

			retryOrLogIn();
		}
	}

	/** Asks for the token again, up to three tries, then opens the login screen with SAC_0501. */
	private void retryOrLogIn()
	{
		if (owner.retryCount < 3)
		{
			// sendTokenRequest raises retryCount, so at most three requests go out per
			// requestAccessToken call.
			owner.sendTokenRequest();
		}
		else
		{
			SaeErrorCode.getInstance().setErrorCodeFromMessage("SAC_0501");
			owner.startLogInActivity(1004);
		}
	}

	public void onServiceDisconnected(ComponentName name)
	{
		// Clearing the reference makes a later releaseService skip unregistering and unbinding.
		owner.service = null;
		LogUtil2.debug("SAManager", "SA bind falied");
	}
}
