/*
 * Dialog button handler that clears the dialog-shown flag on LogInManagerActivity, finishes the
 * activity and then sends its login broadcast.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.register.view.activity.LogInManagerActivity;

public class LogInExitListener implements DialogInterface.OnClickListener {
    final LogInManagerActivity activity;

    public LogInExitListener(LogInManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LogUtil2.info("LogInManagerActivity", "sendBroadcast finish App");
        LogInManagerActivity.setDialogShown(activity, false);
        // finish only schedules teardown, so the broadcast call that follows still runs with a
        // usable activity context.
        activity.finish();
        // 로그인 종료 이후 -> app 종료
        LogInManagerActivity.sendLoginBroadcast(activity);
    }
}
