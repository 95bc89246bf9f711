package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener5 implements DialogInterface.OnClickListener {
	final PaymentWebChromeClient chromeClient;
	final JsResult result;

	JsAlertOkListener5(PaymentWebChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		result.confirm();
	}
}
