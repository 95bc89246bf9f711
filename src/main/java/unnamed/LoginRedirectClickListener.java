/*
 * Activity-side login button that dismisses the dialog and picks a route from the class name
 * captured at construction. ExternalTicketDownloadActivity's simple name starts LogInActivity for
 * a result with request code 1101, and ExternalTicketDetailViewActivity's with 1201, so the
 * activity's result handling can tell the two apart. Any other name sets the login state to -2 and
 * starts the general login flow.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;
import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

public class LoginRedirectClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;
    final String className;

    public LoginRedirectClickListener(BaseActivity activity, String className) {
        this.activity = activity;
        this.className = className;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent;
        if (ExternalTicketDownloadActivity.class.getSimpleName().equals(className)) {
            intent = new Intent(activity.getApplicationContext(), LogInActivity.class);
            activity.startActivityForResult(intent, 1101);
        } else if (ExternalTicketDetailViewActivity.class.getSimpleName().equals(className)) {
            intent = new Intent(activity.getApplicationContext(), LogInActivity.class);
            activity.startActivityForResult(intent, 1201);
        } else {
            LoginState.setState(-2);
            LoginState.getInstance(activity).startLogin(20, null, 0);
        }
    }
}
