/*
 * Broadcast receiver that marks a lock as requested and calls BaseActivity.checkLockScreen when
 * BaseActivity itself is the top activity and fingerprint app lock is off.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

/**
 * Acts only while app lock is on and the activity has lockEnabled set; otherwise the broadcast is
 * ignored.
 */
public class TopActivityReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    public TopActivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WalletProperties.getInstance().isLock(activity.getApplicationContext()) && BaseActivity.lockEnabled) {
            LogUtil2.verbose("BaseActivity", ">> onReceive()");
            // Set before the top-activity check, so the flag stays true even when the method
            // returns early.
            BaseActivity.lockRequested = true;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Reads the top activity of the most recent task; only the exact BaseActivity class
            // name passes, so any other class name returns here.
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            if (!cn.getClassName().equals(BaseActivity.class.getName())) {
                return;
            }
            // With fingerprint app lock enabled, checkLockScreen is not called from here.
            if (!WalletProperties.getInstance().isEnableAppLockWithFinger(activity.getApplicationContext())) {
                BaseActivity.checkLockScreen(activity);
            }
        }
    }
}
