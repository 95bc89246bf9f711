/*
 * Button listener for intro dialogs that only closes the pressed dialog and leaves the activity
 * running.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

public class IntroDismissClickListener implements DialogInterface.OnClickListener {
    final IntroActivity activity;

    public IntroDismissClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
