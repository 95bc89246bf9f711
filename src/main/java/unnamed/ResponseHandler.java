/*
 * Handles API replies for the add-card fragment and drops them once the fragment has no activity.
 * Each reply lowers the fragment's pending request count, and the progress dialog closes when none
 * remain. What 17 with result code "0" refreshes the company list and adapter and may open the
 * PayPal download page, then returns. Other outcomes show the API error, and the list's empty view
 * is then set up.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.WalletApplication;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

class ResponseHandler extends Handler
{
	final AddCardPaymentFragment fragment;

	ResponseHandler(AddCardPaymentFragment fragment)
	{
		this.fragment = fragment;
	}

	public void handleMessage(Message msg)
	{
		ApiResult result;

		if (this.fragment.getActivity() == null)
			return;

		// Example: with requestCount 2, the first reply leaves 1 and the dialog open, and the
		// second leaves 0 and closes it.
		this.fragment.requestCount -= 1;
		if (this.fragment.requestCount < 1)
			this.fragment.dismissProgressDialog();

		result = (ApiResult) msg.obj;

		switch (msg.what)
		{
			case 17:
			{
				if ((result != null) && ((result.getPayload() instanceof JSONObject)))
				{
					JSONObject json = (JSONObject)result.getPayload();
					Gson gson = new Gson();
					Type type = new HashMapTypeToken2(this).getType();
					HashMap map = (HashMap)gson.fromJson(json.toString(), type);
					// String.valueOf turns a missing resultCode into "null", so only a value that
					// prints as "0" counts as success.
					String resultCode = String.valueOf(map.get("resultCode"));
					if ("0".equals(resultCode))
					{
						this.fragment.parseCompanyList(map);
						// The adapter's selection mode is on when mobilePaymentMode is 1.
						this.fragment.adapter.updateItems(this.fragment.companyItems, this.fragment.mobilePaymentMode ==
							1);
						// Open the PayPal app download page once if it was requested and the app is missing
						Iterator iterator = this.fragment.companyItems.iterator();
						while (iterator.hasNext())
						{
							CompanyInfo company = (CompanyInfo)iterator.next();
							// Skips every company unless it is type "03", downloads are enabled, a
							// download was requested and the PayPal package is missing. Removing
							// the intent extra and clearing the flag stops later replies from
							// opening the page again.
							if ((!"03".equals(company.getCompanyType())) || (!DeviceUtil.isPaypalDownloadEnabled(this.fragment.getActivity())) ||
								(!this.fragment.isDownloadPpApp) || (PackageUtils.isPackageInstalled(WalletApplication.getInstance()
								.getApplicationContext(), "com.paypal.android.p2pmobile")))
								continue;
							Intent intent = new Intent("android.intent.action.VIEW");
							intent.setData(Uri.parse(company.getCompanyDownloadURL()));
							this.fragment.startActivity(intent);
							this.fragment.getActivity().getIntent().removeExtra("downloadppapp");
							this.fragment.isDownloadPpApp = false;
						}
						return;
					}

					this.fragment.showApiError((ApiResult) msg.obj, false);
					if (DebugConfig.loaded)
						ToastHelper.showToast(this.fragment.getActivity(), resultCode, Toast.LENGTH_LONG);
				}

				break;
			}
			default:
			{
				LogUtil2.logApiResponse("AddCardPaymentFragment", result);
				// result is read without a null check, so every message other than 17 must carry
				// an ApiResult.
				String value = result.getValue();
				String tag = result.getTag();
				// Session problems are detected by either value or tag; the error is still passed
				// to showApiError afterwards.
				if (("BrokenWalletToken".equals(value)) || ("WalletTokenNull".equals(value)) || ("SessionExpired".equals
					(value)) || ("CIF1N1002".equals(tag)) || ("CIF2N1997".equals(tag)) || ("CIF2N1995".equals(tag)))
				{
					this.fragment.retryOperation();
				}
				this.fragment.showApiError((ApiResult) msg.obj, false);
			}
		}

		if ((this.fragment.listView != null) && (this.fragment.emptyLayout != null))
		{
			this.fragment.emptyText.setText(2131296743);
			this.fragment.emptyImage.setVisibility(View.VISIBLE);
			this.fragment.listView.setEmptyView(this.fragment.emptyLayout);
		}
	}
}
