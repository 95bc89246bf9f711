/*
 * Dialog button listener that, whichever button is pressed, tells the held activity to dismiss its
 * error dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

public class CallbackClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    public CallbackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissErrorDialog();
    }
}
