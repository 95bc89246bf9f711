/*
 * Animation callback that detaches the magic-finger overlay from the window when the slide-out
 * animation ends.
 */
package unnamed;

import android.view.animation.Animation;

class RemoveViewListener implements Animation.AnimationListener {
    final MagicFingerController controller;

    RemoveViewListener(MagicFingerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs only at the end of the slide-out, so the overlay stays visible while it moves.
        controller.wm.removeView(controller.container);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
