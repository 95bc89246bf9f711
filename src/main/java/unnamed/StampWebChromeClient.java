/*
 * Answers a StampView WebView's JavaScript alert and confirm calls with native dialogs, built from
 * an AlertDialogConfig and listener classes that settle the JsResult. Each call first stores the
 * JsResult on the StampView; the listeners, and the paths that hand the alert back to the WebView,
 * clear it again with null. Alerts use the manager's alert provider and fall back to the WebView's
 * default alert when none is available. Confirms try the dialog creator's fragment, then a plain
 * AlertDialog, and always report themselves handled.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nortadex.echossSdkViewLib.StampView;

public class StampWebChromeClient extends WebChromeClient {
    final StampView stampView;

    public StampWebChromeClient(StampView stampView) {
        this.stampView = stampView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean handled;
        StampView.setJsResult(this.stampView, result);
        // A null activity still reaches the provider branch; only a finishing activity skips
        // showing and cancels the alert at once.
        if (this.stampView.activity == null || !this.stampView.activity.isFinishing()) {
            // Without an alert provider the stored result is cleared and false hands the alert to
            // the WebView's default handling.
            if (StampManager.getInstance().getAlertProvider() != null) {
                AlertDialogConfig config = new AlertDialogConfig(this.stampView.activity);
                config.setOnCancelListener(new JsAlertCancelListener(this, result));
                config.setTitle("알림");
                config.setMessage(message);
                config.setPositiveButton("확인", new JsAlertOkListener7(this, result));
                config.setOnDismissListener(new JsAlertDismissListener(this, result));
                DialogFragment dialog = StampManager.getInstance().getAlertProvider().createDialog(this.stampView.activity, config);
                // With no dialog from the provider, or no activity to show it in, the stored result
                // is cleared and false lets the WebView show its default alert.
                if (dialog == null || this.stampView.activity == null) {
                    StampView.setJsResult(this.stampView, null);
                    handled = false;
                } else {
                    // Cancelable is set on the fragment so the dialog can be cancelled, not only
                    // closed by its button.
                    dialog.setCancelable(true);
                    dialog.show(this.stampView.activity.getFragmentManager(), "dialog");
                    handled = true;
                }
            } else {
                StampView.setJsResult(this.stampView, null);
                handled = false;
            }
        } else {
            // With the activity finishing no dialog is shown; the alert is cancelled and true
            // stops the WebView from showing its own.
            result.cancel();
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        StampView.setJsResult(this.stampView, result);
        // The message is "title&content[&yes[&no]]"; without an '&' the whole message is the title
        // and the content is empty. For
        // "Save&Keep changes?&Yes", the yes label is "Yes" and the no label stays the default.
        // Trailing empty parts are dropped by split.
        String[] messages = message.split("&");
        String title = messages[0];
        String content = messages.length > 1 ? messages[1] : "";
        // Labels default to fixed Korean strings and are replaced only when a third or fourth part
        // exists.
        String yesText = "확인";
        String noText = "취소";
        if (messages.length > 2) {
            yesText = messages[2];
        }
        if (messages.length > 3) {
            noText = messages[3];
        }
        // Confirm uses the dialog creator, not the alert provider, and its createDialog takes only
        // the config.
        if (StampManager.getInstance().getDialogCreator() != null) {
            AlertDialogConfig config = new AlertDialogConfig(this.stampView.activity);
            config.setOnCancelListener(new JsConfirmFragmentCancelListener(this, result));
            config.setTitle(title);
            config.setMessage(content);
            config.setPositiveButton(yesText, new JsConfirmFragmentOkListener(this, result));
            config.setNegativeButton(noText, new JsConfirmFragmentNegativeListener(this, result));
            config.setOnDismissListener(new JsConfirmFragmentDismissListener(this, result));
            DialogFragment dialog = StampManager.getInstance().getDialogCreator().createDialog(config);
            // A creator that returns null falls back to a plain AlertDialog on the view's context,
            // with its own listener set and no dismiss listener.
            if (dialog == null) {
                AlertDialog alertDialog = new AlertDialog.Builder(this.stampView.context).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(content);
                alertDialog.setCancelable(true);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, yesText, new JsConfirmDialogOkListener(this, result));
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, noText, new JsConfirmDialogCancelListener(this, result));
                alertDialog.setOnCancelListener(new JsConfirmCancelListener7(this, result));
                alertDialog.setIcon(android.R.drawable.ic_dialog_info);
                alertDialog.show();
            } else {
                // The fragment is shown through the StampView activity's fragment manager under
                // the tag "dialog", as in onJsAlert.
                dialog.setCancelable(true);
                dialog.show(this.stampView.activity.getFragmentManager(), "dialog");
            }
        } else {
            // With no dialog creator registered, the same AlertDialog is built directly, using the
            // JsConfirm*Click listeners and JsConfirmFallbackCancelListener.
            AlertDialog alertDialog = new AlertDialog.Builder(this.stampView.context).create();
            alertDialog.setTitle(title);
            alertDialog.setMessage(content);
            alertDialog.setCancelable(true);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, yesText, new JsConfirmPositiveClickListener(this, result));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, noText, new JsConfirmNegativeClickListener(this, result));
            alertDialog.setOnCancelListener(new JsConfirmFallbackCancelListener(this, result));
            alertDialog.setIcon(android.R.drawable.ic_dialog_info);
            alertDialog.show();
        }
        // True tells the WebView these dialogs answer the confirm, so its own confirm is never
        // shown.
        return true;
    }
}
