/*
 * Handles the server reply to the request that StampHereView.onStamp sends, and always dismisses
 * the view's loadingDialog first. A JSON success plays the stamp sound and passes the escaped JSON
 * to the page's onStamp JavaScript function, with no toast. A coded failure shows the server
 * message in a cancelable alert, or nothing if no provider is set or the provider returns null.
 */
package unnamed;

import android.app.DialogFragment;

import org.json.JSONObject;

class StampHereCallback implements ResultCallback {

    final StampHereView stampView;

    StampHereCallback(final StampHereView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onJsonResult(final JSONObject jsonObj) {
        stampView.loadingDialog.dismiss();
        stampView.playStampSound();
        String escaped = null;
        String escDP = jsonObj.toString();
        escaped = JsonEscaper.encodeString(escDP);
        // The JSON is placed between single quotes in a javascript: URL, so it is passed through
        // JsonEscaper before concatenation.
        String execJS = "javascript:onStamp('" + escaped + "');";
        stampView.webView.loadUrl(execJS);
    }

    @Override
    public void onResult(final String code, final String message) {
        stampView.loadingDialog.dismiss();
        if (StampManager.getInstance().getAlertProvider() == null) {
            return;
        }
        AlertDialogConfig config = new AlertDialogConfig(stampView.activity);
        config.setOnCancelListener(new StampHereCallbackCancelListener(this));
        config.setTitle("알림");
        config.setMessage(message);
        config.setPositiveButton("확인", new StampHereCallbackClickListener(this));
        config.setOnDismissListener(new StampHereCallbackDismissListener(this));
        final DialogFragment dialogFragment = StampManager.getInstance().getAlertProvider().createDialog(stampView.activity, config);
        if (dialogFragment == null) {
            return;
        }
        dialogFragment.setCancelable(true);
        dialogFragment.show(stampView.activity.getFragmentManager(), "dialog");
    }
}
