/*
 * Dialog button handler that finishes LogInManagerActivity, releases the LoginState instance and
 * broadcasts a "finish_application" intent through BroadcastHelper.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.register.view.activity.LogInManagerActivity;

public class LogInFinishListener implements DialogInterface.OnClickListener {
    final LogInManagerActivity activity;

    public LogInFinishListener(LogInManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // 로그인 종료 -> app 종료
        activity.finish();
        LoginState.releaseInstance();
        // Receivers react only to this exact action string, so renaming it here breaks the
        // shutdown signal.
        Intent intent = new Intent("finish_application");
        BroadcastHelper.getInstance(activity).sendBroadcast(intent);
    }
}
