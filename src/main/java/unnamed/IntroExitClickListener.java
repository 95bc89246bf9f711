/*
 * Exit button for an intro dialog: closes the dialog, then has IntroExitHandler release the login
 * state and finish the intro activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

public class IntroExitClickListener implements DialogInterface.OnClickListener {
    final IntroActivity activity;

    public IntroExitClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The no-argument Handler binds to the calling thread's looper, so the exit runs on this
        // thread at least 80 ms later.
        new IntroExitHandler(this).sendEmptyMessageDelayed(0, 80);
    }
}
