/*
 * Animation listener for the membership download screen; its only work happens at the end of an
 * animation, where it reads the child count and displayed child of the thumbnail and barcode
 * flippers.
 */
package unnamed;

import android.view.animation.Animation;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGmembershipActivity;

public class DownloadCpgAnimationListener implements Animation.AnimationListener {
    final DownloadCPGmembershipActivity activity;

    public DownloadCpgAnimationListener(DownloadCPGmembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each flipper is touched only when the activity's accessor returns non-null; the values
        // read are not stored.
        if (DownloadCPGmembershipActivity.getThumbFlipper(activity) != null) {
            DownloadCPGmembershipActivity.getThumbFlipper(activity).getChildCount();
            DownloadCPGmembershipActivity.getThumbFlipper(activity).getDisplayedChild();
        }
        if (DownloadCPGmembershipActivity.getBarcodeFlipper(activity) != null) {
            DownloadCPGmembershipActivity.getBarcodeFlipper(activity).getChildCount();
            DownloadCPGmembershipActivity.getBarcodeFlipper(activity).getDisplayedChild();
        }
    }
}
