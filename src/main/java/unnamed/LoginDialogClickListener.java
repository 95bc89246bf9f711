/*
 * Login button of BaseFragment's login-required dialog. It dismisses the alert first. When the
 * captured class name equals ExternalTicketDownloadActivity's simple name, it starts LogInActivity
 * for a result with request code 1101. Otherwise it sets the state to -2 and starts the general
 * login flow.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

class LoginDialogClickListener implements DialogInterface.OnClickListener {

    final BaseFragment fragment;
    final String className;

    LoginDialogClickListener(BaseFragment baseFragment, String className) {
        this.fragment = baseFragment;
        this.className = className;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.dismissAlertDialog();

        // The comparison uses the simple name captured when the dialog was built, not the
        // fragment's current class.
        if (ExternalTicketDownloadActivity.class.getSimpleName().equals(className)) {
            Intent intent = new Intent(WalletApplication.getInstance(), LogInActivity.class);
            fragment.startActivityForResult(intent, 1101);
        } else {
            LoginState.setState(-2);
            LoginState.getInstance(fragment.getActivity()).startLogin(20, null, 0);
        }
    }
}
