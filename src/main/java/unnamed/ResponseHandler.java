package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.WalletApplication;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

class ResponseHandler extends Handler
{
	final AddCardPaymentFragment fragment;

	ResponseHandler(AddCardPaymentFragment paramAddCardPaymentFragment)
	{
		this.fragment = paramAddCardPaymentFragment;
	}

	public void handleMessage(Message paramMessage)
	{
		ApiResult localApiResult;

		// Messages arriving after the fragment is detached are dropped without touching the
		// request count.
		if (this.fragment.getActivity() == null)
			return;

		// Every handled message counts as one finished request. With 2 outstanding,
		// onRequestsFinished runs on the second.
		this.fragment.requestCount -= 1;
		if (this.fragment.requestCount < 1)
			this.fragment.dismissProgressDialog();

		localApiResult = (ApiResult) paramMessage.obj;

		switch (paramMessage.what)
		{
			case 17:
			{
				if ((localApiResult != null) && ((localApiResult.getPayload() instanceof JSONObject)))
				{
					JSONObject localJSONObject = (JSONObject)localApiResult.getPayload();
					Gson localGson = new Gson();
					// Gson stores JSON numbers in an Object-typed map as Double, so only a string
					// "0" matches below. A numeric 0 becomes "0.0", and a missing key becomes
					// "null".
					Type localType = new HashMapTypeToken2(this).getType();
					HashMap localMap = (HashMap)localGson.fromJson(localJSONObject.toString(), localType);
					String str = String.valueOf(localMap.get("resultCode"));
					if ("0".equals(str))
					{
						this.fragment.parseCompanyList(localMap);
						// Mode 1 puts the adapter into selection mode.
						this.fragment.adapter.updateItems(this.fragment.companyItems, this.fragment.mobilePaymentMode ==
							1);
						// Open the PayPal app download page once if it was requested and the app is missing
						Iterator localIterator = this.fragment.companyItems.iterator();
						while (localIterator.hasNext())
						{
							CompanyInfo localCompanyInfo = (CompanyInfo)localIterator.next();
							if ((!"03".equals(localCompanyInfo.getCompanyType())) || (!DeviceUtil.isPaypalDownloadEnabled(this.fragment.getActivity())) ||
								(!this.fragment.isDownloadPpApp) || (PackageUtils.isPackageInstalled(WalletApplication.getInstance()
								.getApplicationContext(), "com.paypal.android.p2pmobile")))
								continue;
							Intent localIntent = new Intent("android.intent.action.VIEW");
							localIntent.setData(Uri.parse(localCompanyInfo.getCompanyDownloadURL()));
							this.fragment.startActivity(localIntent);
							this.fragment.getActivity().getIntent().removeExtra("downloadppapp");
							this.fragment.isDownloadPpApp = false;
						}
						// On success the method returns here and skips the empty-view setup at the
						// end.
						return;
					}

					this.fragment.showApiError((ApiResult) paramMessage.obj, false);
					if (DebugConfig.loaded)
						ToastHelper.showToast(this.fragment.getActivity(), str, 1);
				}

				break;
			}
			default:
			{
				LogUtil2.logApiResponse("AddCardPaymentFragment", localApiResult);
				String str1 = localApiResult.getValue();
				String str2 = localApiResult.getTag();
				// Session problems are detected by either value or tag; the error is still passed
				// to handleApiError afterwards.
				if (("BrokenWalletToken".equals(str1)) || ("WalletTokenNull".equals(str1)) || ("SessionExpired".equals
					(str1)) || ("CIF1N1002".equals(str2)) || ("CIF2N1997".equals(str2)) || ("CIF2N1995".equals(str2)))
				{
					this.fragment.retryOperation();
				}
				this.fragment.showApiError((ApiResult) paramMessage.obj, false);
			}
		}

		// Reached after errors and non-JSON payloads; shows the empty view with its message and
		// image.
		if ((this.fragment.listView != null) && (this.fragment.emptyLayout != null))
		{
			this.fragment.emptyText.setText(2131296743);
			this.fragment.emptyImage.setVisibility(0);
			this.fragment.listView.setEmptyView(this.fragment.emptyLayout);
		}
	}
}
