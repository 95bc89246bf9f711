/*
 * Handles the account service's broadcast replies when the manager uses broadcasts rather than a
 * bound service. A background sign-in reply forwards its auth code to the manager's handler. An
 * access-token reply goes to handleAccessTokenResult on success, or to handleResignResult for the
 * listed failure codes.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccountReceiver extends BroadcastReceiver
{
	final SamsungAccountManager owner;

	AccountReceiver(SamsungAccountManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{

		if (intent == null)
		{
			LogUtil2.debug("SAManager", "SA intent == null");
		}
		else
		{
			String action = intent.getAction();

			if (action == null)
			{
				LogUtil2.debug("SAManager", "SA action == null");
			}
			else
			{
				if (action.equals("com.msc.action.samsungaccount.response.BackGroundSignin"))
				{
					// The default of 1 is not RESULT_OK (-1), so a missing extra counts as failure
					// and the literal text "null" is sent on.
					int bgResult = intent.getIntExtra("bg_result", 1);
					String authCode = "null";
					if (bgResult == Activity.RESULT_OK)
					{
						authCode = intent.getStringExtra("authcode");
					}

					owner.sendErrorMessage(authCode);
				}

				if ("com.msc.action.ACCESSTOKEN_V02_RESPONSE".equals(action))
				{
					// A missing result_code gives -999, which reaches only the default branch and
					// is just logged.
					int resultCode = intent.getIntExtra("result_code", -999);

					try
					{

						switch (resultCode)
						{
							case Activity.RESULT_OK:
								LogUtil2.debug("SAManager", "SA_ACCESSTOKEN_V02_RESPONSE SUCCESS");
								String userid = intent.getStringExtra("user_id");
								String apiServerUrl = intent.getStringExtra("api_server_url");
								// The e-mail is read from email_id, matching the extra fields
								// sendTokenRequest asks for.
								String emailID = intent.getStringExtra("email_id");
								String mcc = intent.getStringExtra("mcc");
								String accessToken = intent.getStringExtra("access_token");
								owner.handleAccessTokenResult(userid, apiServerUrl, emailID, mcc, accessToken);
								break;
							case Activity.RESULT_FIRST_USER:
							case Activity.RESULT_CANCELED:
							case 3:
							case 10:
								LogUtil2.debug("SAManager", "SA_ACCESSTOKEN_V02_RESPONSE failed");
								owner.handleResignResult(context, intent);
								break;
							default:
								LogUtil2.debug("SAManager", "SAManager receiver default");
						}
					}
					catch (Exception e)
					{
						LogUtil2.debug("SAManager", "SA_ACCESSTOKEN_V02_RESPONSE handling failed: " + e);
					}
				}
			}
		}
	}
}
