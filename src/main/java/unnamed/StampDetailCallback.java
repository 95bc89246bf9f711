/*
 * Handles the server reply to the request that StampDetailView.onStamp sends. Both outcomes first
 * dismiss the view's loadingDialog, so onStamp must create that dialog before sending. A JSON
 * success plays the stamp sound, shows a toast when the stamp type is S, and hands the escaped
 * JSON to the page's onStamp JavaScript function. A coded failure instead shows the server message
 * in a cancelable alert built by the AlertProvider.
 */
package unnamed;

import android.app.DialogFragment;
import android.widget.Toast;

import org.json.JSONObject;

class StampDetailCallback implements ResultCallback {

    final StampDetailView stampView;

    StampDetailCallback(final StampDetailView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onJsonResult(final JSONObject jsonObj) {
        stampView.loadingDialog.dismiss();
        stampView.playStampSound();
        String escaped = null;
        // This uses the same key and default as StampDetailView.onStamp, so an unset type counts
        // as S here as well.
        String stampType = AppPreferences.getInstance().getValueOrDefault("stampType", "S");
        if (stampType.equals("S")) {
            Toast.makeText(stampView.context, "스탬프가 추가되었습니다.", Toast.LENGTH_SHORT).show();
        }
        String escDP = jsonObj.toString();
        escaped = JsonEscaper.encodeString(escDP);
        // The payload sits inside single quotes in a javascript: URL, which is why the JSON goes
        // through JsonEscaper first.
        String execJS = "javascript:onStamp('" + escaped + "');";
        stampView.webView.loadUrl(execJS);
    }

    @Override
    public void onResult(final String code, final String message) {
        stampView.loadingDialog.dismiss();
        // When no provider is configured, the failure message is dropped and the user sees only
        // the loading dialog close.
        if (StampManager.getInstance().getAlertProvider() == null) {
            return;
        }
        AlertDialogConfig config = new AlertDialogConfig(stampView.activity);
        config.setOnCancelListener(new StampDetailCallbackCancelListener(this));
        config.setTitle("알림");
        config.setMessage(message);
        config.setPositiveButton("확인", new StampDetailCallbackClickListener(this));
        config.setOnDismissListener(new StampDetailCallbackDismissListener(this));
        final DialogFragment dialogFragment = StampManager.getInstance().getAlertProvider().createDialog(stampView.activity, config);
        // If the provider returns a null fragment, no alert is shown.
        if (dialogFragment == null) {
            return;
        }
        dialogFragment.setCancelable(true);
        dialogFragment.show(stampView.activity.getFragmentManager(), "dialog");
    }
}
