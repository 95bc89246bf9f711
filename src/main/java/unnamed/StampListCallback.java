/*
 * Handles the server reply to a StampListView stamp request, and dismisses the view's
 * progressDialog on both outcomes. A JSON success plays the stamp sound and hands the escaped JSON
 * to the page's onStamp JavaScript function. A coded failure shows the server message in a
 * cancelable alert, or nothing when no provider is set or the provider returns null.
 */
package unnamed;

import android.app.DialogFragment;

import com.nortadex.echossSdkViewLib.StampListView;

import org.json.JSONObject;

public class StampListCallback implements ResultCallback {

    final StampListView view;

    public StampListCallback(final StampListView view) {
        this.view = view;
    }

    @Override
    public void onJsonResult(final JSONObject jsonObj) {
        view.progressDialog.dismiss();
        view.playStampSound();
        String escaped = null;
        String escDP = jsonObj.toString();
        // The JSON goes between single quotes in a javascript: URL, so it is Base64-encoded first.
        escaped = JsonEscaper.encodeString(escDP);
        String execJS = "javascript:onStamp('" + escaped + "');";
        view.webView.loadUrl(execJS);
    }

    @Override
    public void onResult(final String code, final String message) {
        view.progressDialog.dismiss();
        // The progress dialog is already closed at this point, so returning here leaves the
        // failure silent.
        if (StampManager.getInstance().getAlertProvider() == null) {
            return;
        }
        AlertDialogConfig config = new AlertDialogConfig(view.activity);
        config.setOnCancelListener(new StampListCallbackCancelListener(this));
        config.setTitle("알림");
        config.setMessage(message);
        config.setPositiveButton("확인", new StampListCallbackClickListener(this));
        // This uses StampListDismissListener2, because StampListDismissListener takes a
        // StampListView rather than this callback.
        config.setOnDismissListener(new StampListDismissListener2(this));
        final DialogFragment dialogFragment = StampManager.getInstance().getAlertProvider().createDialog(view.activity, config);
        if (dialogFragment == null) {
            return;
        }
        dialogFragment.setCancelable(true);
        dialogFragment.show(view.activity.getFragmentManager(), "dialog");
    }
}
