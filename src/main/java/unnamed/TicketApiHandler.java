/*
 * Handles API result messages for the ticket detail screen. When the activity is finishing, only
 * the request name is logged. Otherwise message code 17 is treated as an OTP response: the "otp"
 * string inside the payload's object under the ticket's OTP response key is passed to
 * onOtpReceived after the progress dialog is hidden. Any other code logs the result's fields,
 * hides the progress dialog and shows the API error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketApiHandler extends Handler
{
	final TicketDetailActivity activity;

	public TicketApiHandler(TicketDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (activity.isFinishing())
		{
			// A null obj or a non-ApiResult object throws here. The catch discards the exception,
			// so a finishing activity gets no UI update in any case.
			try
			{
				ApiResult apiResult = (ApiResult) msg.obj;
				LogUtil2.info("TicketDetailActivity", "TicketDetailActivity is finish. Request API : " + apiResult.getName());
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			ApiResult apiResult = (ApiResult) msg.obj;
			// Null results are dropped without hiding the progress dialog.
			if (apiResult != null)
			{
				if (msg.what == 17)
				{
					// A payload that is not a JSONObject, null included, ends the handling
					// silently with the dialog still shown.
					if (apiResult.getPayload() instanceof JSONObject)
					{
						JSONObject jsonObject = ((JSONObject) apiResult.getPayload());
						if (jsonObject != null)
						{
							try
							{
								// If the key or "otp" is missing, the failure is logged, the
								// progress dialog is hidden and the error is reported.
								JSONObject otpResponse = null;
								try
								{
									otpResponse = jsonObject.getJSONObject(TicketDetailActivity.getTicket(activity).getOtpRequest().getResponseKey());
								}
								catch (Exception e)
								{
									LogUtil2.error("TicketDetailActivity", e.getMessage(), e);
									activity.hideProgressDialog();
									activity.showApiError(apiResult, false);
								}

								if (otpResponse != null)
								{
									try
									{
										String otpData = otpResponse.getString("otp");

										if (otpData != null)
										{
											activity.hideProgressDialog();
											activity.onOtpReceived(otpData);
										}
									}
									catch (JSONException e)
									{
										LogUtil2.error("TicketDetailActivity", e.getMessage(), e);
										activity.hideProgressDialog();
										activity.showApiError(apiResult, false);
									}
								}
							}
							catch (Exception e)
							{
								// any other failure while handling the OTP response is ignored
							}
						}
					}
				}
				else
				{
					// Each field is logged with a "null" fallback, so a partly empty result still
					// yields a full error log.
					LogUtil2.error("TicketDetailActivity", "Error API         = " + (apiResult.getName() != null ? apiResult.getName() : "null"));
					LogUtil2.error("TicketDetailActivity", "Error Exception   = " + (apiResult.getValue() != null ? apiResult.getValue() : "null"));
					LogUtil2.error("TicketDetailActivity", "Error HTTP result = " + apiResult.getType());
					LogUtil2.error("TicketDetailActivity", "Error Result Code = " + (apiResult.getTag() != null ? apiResult.getTag() : "null"));
					LogUtil2.error("TicketDetailActivity", "Error DownloadObject check = " + (apiResult.getPayload() != null ? "Object is not null" : "Object is null"));
					activity.hideProgressDialog();
					activity.showApiError(apiResult, false);
				}
			}
		}
	}
}
