/*
 * Watches the console output of the certification web page and, when a message starts with "CRM",
 * hides the page and shows a dialog in its place. The activity's WebView and dialog are reached
 * through its static accessors, and the dialog is stored there so it is created only once.
 */
package unnamed;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipSACertificationWebViewActivity;

public class CertificationChromeClient extends WebChromeClient {
    final MembershipSACertificationWebViewActivity activity;

    public CertificationChromeClient(final MembershipSACertificationWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        boolean result = false;
        // Returning true marks the message as handled; any other message returns false and keeps
        // the WebView's default console handling.
        if (consoleMessage.message().startsWith("CRM")) {
            result = true;
            MembershipSACertificationWebViewActivity.getWebView(this.activity).setVisibility(View.GONE);
            // A stored dialog means one was already created and shown, so later CRM messages hide
            // the view again but open no second dialog.
            if (MembershipSACertificationWebViewActivity.getDialog(this.activity) == null) {
                MembershipSACertificationWebViewActivity
                        .setDialog(this.activity, CustomDialogFragment
                                .newInstance(2));
                MembershipSACertificationWebViewActivity
                        .getDialog(this.activity).show(this.activity.getFragmentManager(), null);
            }
        }
        return result;
    }
}
