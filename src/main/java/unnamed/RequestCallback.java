/*
 * Receives the outcome of a server request started by the requesturl command and reports it to the
 * page. On success it dismisses the loading dialog and gives the named JavaScript function the
 * escaped JSON text. On failure it may first show an alert from the host app's AlertProvider, then
 * calls the same name with _Failed appended.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;

import org.json.JSONObject;

import com.nortadex.echossSdkViewLib.StampListView;

class RequestCallback implements ResultCallback {

	final StampViewClient handler;
	private final Dialog dialog;
	private final String callbackName;
	
	RequestCallback(StampViewClient handler, Dialog dialog, String callbackName) {
		this.handler = handler;
		this.dialog = dialog;
		this.callbackName = callbackName;
	}

	@Override
	public void onJsonResult(JSONObject json) {
		if(dialog != null) {
			dialog.dismiss();
		}
		// A null or empty name means no reply is sent; a callBack of onList, for example, leads to
		// javascript:onList('...').
		if(callbackName != null && !callbackName.equals("")) {
			handler.stampView.webView.loadUrl("javascript:" + callbackName +
				"('" + JsonEscaper.encodeString(json.toString()) + "');");
		}
	}

	@Override
	public void onResult(String resultCode, String resultMsg) {
		if(dialog != null) {
			dialog.dismiss();
		}
		
		// 외부에서 알림 다이얼로그를 제공하는 경우에만 실패 메시지를 보여준다.
		if(StampManager.getInstance().getAlertProvider() != null) {
			AlertDialogConfig config = new AlertDialogConfig(handler.stampView.activity);
			config.setOnCancelListener(new FailureCancelListener(this));
			config.setTitle("알림");
			config.setMessage(resultMsg);
			config.setPositiveButton("확인", new FailureClickListener(this));
			config.setOnDismissListener(new FailureDismissListener(this));
			
			// This local dialog shadows the field, which was already dismissed above.
			DialogFragment dialog = StampManager.getInstance().getAlertProvider().createDialog(
				handler.stampView.activity, config);
			// When the provider returns no fragment, the method ends here, so the page's _Failed
			// function is not called.
			if(dialog == null) {
				return;
			} else {
				dialog.setCancelable(true);
				dialog.show(handler.stampView.activity.getFragmentManager(), "dialog");
			}
		}
		
		if(callbackName != null && !callbackName.equals("")) {
			handler.stampView.webView.loadUrl("javascript:" + callbackName + "_Failed('" +
			StampListView.escapeJs(resultMsg) + "');");
		}
	}

}
