/*
 * Dialog button listener that, whichever button is pressed, asks the held activity to reset its
 * state after an error.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

public class ActionClickListener3 implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    public ActionClickListener3(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetAfterError();
    }
}
