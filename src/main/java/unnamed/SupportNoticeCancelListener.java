/*
 * Closes the support notice activity when a dialog this listener is set on is cancelled, for
 * example with the back key.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.support.view.activity.SupportNoticeActivity;

public class SupportNoticeCancelListener implements DialogInterface.OnCancelListener {

    final SupportNoticeActivity activity;

    public SupportNoticeCancelListener(SupportNoticeActivity supportNoticeActivity) {
        activity = supportNoticeActivity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
