/*
 * On any message, hides the intro loading dialog and then builds the view pager through the
 * activity; the message content is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

public class IntroRefreshHandler extends Handler {
    final IntroActivity activity;

    public IntroRefreshHandler(IntroActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // The dialog is hidden before the pager is set up.
        this.activity.hideLoadingDialog();
        IntroActivity.setupViewPager(this.activity);
    }
}
