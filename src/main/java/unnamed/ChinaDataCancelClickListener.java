package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v2.register.view.activity.StartActivity;

/** "Cancel" of StartActivity's data-usage terms dialog: the app does not start. */
public class ChinaDataCancelClickListener implements DialogInterface.OnClickListener {
    final StartActivity activity;

    public ChinaDataCancelClickListener(StartActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
