/*
 * Replaces the WebView's own JavaScript alert and confirm boxes with CustomDialogFragment dialogs
 * shown through the fragment's FragmentManager. Each button gets a listener that holds the
 * JsResult and resolves it, so the page waits until a button is pressed.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows JavaScript alert and confirm dialogs as app dialogs.
 */
class JsDialogChromeClient extends WebChromeClient {
    final McomMembershipAddListFragment fragment;

    JsDialogChromeClient(McomMembershipAddListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        try {
            int messageStyle = 1;
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(messageStyle);
            dialog.setTitle(fragment.getString(R.string.app_name));
            // Not cancelable, so back or an outside tap can't close the dialog without resolving
            // the JsResult.
            dialog.setCancelable(false);
            dialog.setMessage2(message);
            dialog.setPositiveButton(R.string.ok, new JsAlertOkListener2(this, result));
            dialog.show(fragment.getFragmentManager(), null);
        } catch (Exception e) {
            // If building or showing the dialog throws, the result is cancelled so the script
            // isn't left waiting.
            result.cancel();
        }
        // Returning true tells the WebView the dialog is handled here instead of by its default
        // box.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        try {
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setTitle(fragment.getString(R.string.app_name));
            dialog.setCancelable(false);
            dialog.setMessage2(message);
            dialog.setPositiveButton(R.string.ok, new JsConfirmOkListener2(this, result));
            dialog.setNegativeButton(R.string.cancel, new JsDialogConfirmCancelListener(this, result));
            dialog.show(fragment.getFragmentManager(), null);
        } catch (Exception e) {
            result.cancel();
        }
        return true;
    }
}
