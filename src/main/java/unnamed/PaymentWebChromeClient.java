package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.payment.view.activity.PaymentDeleteActivity;

public class PaymentWebChromeClient extends WebChromeClient {
	final PaymentDeleteActivity activity;

	public PaymentWebChromeClient(PaymentDeleteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		try {
			CustomDialogFragment alertDialog = CustomDialogFragment.newInstance(1);
			alertDialog.setTitle(PaymentDeleteActivity.getPageTitle(activity));
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setMessage2(message);
			alertDialog.setPositiveButton(R.string.ok, new JsAlertOkListener5(this, result));
			alertDialog.show(activity.getFragmentManager(), null);
		} catch(Exception e) {
			result.cancel();
		}
		
		return true;
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		try {
			CustomDialogFragment alertDialog = CustomDialogFragment.newInstance(1);
			alertDialog.setTitle(PaymentDeleteActivity.getPageTitle(activity));
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setMessage2(message);
			alertDialog.setPositiveButton(R.string.ok, new JsConfirmOkListener6(this, result));
			alertDialog.setNegativeButton(R.string.cancel, new JsConfirmCancelListener5(this, result));
			alertDialog.show(activity.getFragmentManager(), null);
		} catch(Exception e) {
			result.cancel();
		}
		
		return true;
	}
}
