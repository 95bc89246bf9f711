/*
 * Runnable that starts an endless rotation of one ImageView; LoadingDialogs posts it to the view.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

class SpinnerAnimator implements Runnable {

    private final ImageView view;

    SpinnerAnimator(final ImageView view) {
        this.view = view;
    }

    /**
     * The pivot is 0.5 of the view's own width and height, which is its centre, so the image spins
     * in place.
     */
    @Override
    public void run() {
        // Each cycle turns 0 to 360 degrees in 3000 ms at constant speed, then restarts from 0.
        RotateAnimation rotateAnimation = new RotateAnimation(0,
                360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotateAnimation);
    }
}
