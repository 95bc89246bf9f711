/*
 * Animation callback that moves a StampDialog from its press phase to its spin phase.
 */
package unnamed;

import android.view.animation.Animation;

class StampAnimationListener implements Animation.AnimationListener {
    final StampDialog dialog;

    StampAnimationListener(StampDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Fires once, when the first view's press animation finishes.
        dialog.startSpin();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
