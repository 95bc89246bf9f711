/*
 * Dialog button handler that asks LogInManagerActivity to show its error dialog, then finishes it,
 * releases LoginState and broadcasts "finish_application".
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.register.view.activity.LogInManagerActivity;

public class LogInResetFinishListener implements DialogInterface.OnClickListener {
    final LogInManagerActivity activity;

    public LogInResetFinishListener(LogInManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The error dialog is requested before finish, from the same activity that is about to
        // close.
        activity.showErrorDialog();
        // 로그인 종료 -> app 종료
        activity.finish();
        LoginState.releaseInstance();
        Intent intent = new Intent("finish_application");
        BroadcastHelper.getInstance(activity).sendBroadcast(intent);
    }
}
