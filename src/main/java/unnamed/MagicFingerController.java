/*
 * Shows a full-screen overlay window with two guide images and a small finger image, and switches
 * between them by state. setState drives everything. Moving from NONE to GUIDE_ONE adds the
 * overlay to the WindowManager and slides the "off" guide in. GUIDE_ONE shows the "off" guide with
 * a blinking finger. GUIDE_TWO shows the "on" guide with a still finger. Returning to NONE slides
 * the "off" guide out, and RemoveViewListener removes the overlay when that animation ends.
 * Touches on the overlay pass through TouchInterceptLayout to the MagicTouchLayout listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

public class MagicFingerController {

    WindowManager wm;
	FrameLayout container = null;
	private ImageView guideOffView = null;
	private ImageView guideOnView = null;
	private ImageView fingerView = null;
	private WindowManager.LayoutParams lp = null;

	private MagicFingerState state = MagicFingerState.MAGIC_FINGER_NONE;
    MagicTouchLayout listener;

	protected MagicFingerController(Context ctx,MagicTouchLayout listener) {
        this.listener = listener;

		// "window" is the value of Context.WINDOW_SERVICE.
		wm = (WindowManager) ctx.getSystemService("window");

		// FLAG_NOT_TOUCH_MODAL lets touches outside the window's area go to the windows behind it.
		// TRANSPARENT keeps the unfilled parts of the overlay see-through.
		lp = new WindowManager.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSPARENT);
		if (lp != null) {
			lp.gravity = Gravity.TOP | Gravity.RIGHT;
		}

			// The container forwards every touch to the listener, so the listener must be set
			// before the overlay is added.
			container = new TouchInterceptLayout(this,ctx);
			guideOffView = new ImageView(ctx);
			guideOffView.setScaleType(ImageView.ScaleType.FIT_XY);
			LayoutParams lpOff = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lpOff.gravity = Gravity.CENTER;
			guideOffView.setLayoutParams(lpOff);
			SdkManager.setImage(ctx.getPackageName(), guideOffView, "magic_finger_guide_off");
			container.addView(guideOffView);
			
			guideOnView = new ImageView(ctx);
			guideOnView.setScaleType(ImageView.ScaleType.FIT_XY);
			LayoutParams lpOn = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lpOn.gravity = Gravity.CENTER;
			guideOnView.setLayoutParams(lpOn);
			SdkManager.setImage(ctx.getPackageName(), guideOnView, "magic_finger_guide_on");
			container.addView(guideOnView);

			fingerView = new ImageView(ctx);
			SdkManager.setImage(ctx.getPackageName(), fingerView, "magic_finger");
			// The size is in raw pixels, not dp, so the finger looks smaller on denser screens.
			LayoutParams lpFin = new LayoutParams(60, 60);
			lpFin.gravity = Gravity.LEFT | Gravity.BOTTOM;
			fingerView.setLayoutParams(lpFin);
			
			container.addView(fingerView);
	}




	/**
	 * Repeating the current state does nothing, which keeps the overlay from being added twice.
	 * The container is added to the window only on the step from NONE to GUIDE_ONE.
	 */
	public void setState(MagicFingerState state) {
		if (this.state == state) {
			return;
		}
		
		if(state == MagicFingerState.MAGIC_FINGER_NONE) {
            // Slides the guide 720 pixels to the left over 300 ms. The overlay is removed only
            // once the slide ends, not at once.
            TranslateAnimation animToLeft = new TranslateAnimation( 0, -720, 0, 0);
            animToLeft.setDuration(300);
            animToLeft.setAnimationListener(  new RemoveViewListener(this) );
			guideOffView.startAnimation(animToLeft);
			
			startBlink(false);
		} else if (state == MagicFingerState.MAGIC_FINGER_GUIDE_ONE) {
			// Coming from GUIDE_TWO, the overlay is already attached, so only visibility and
			// blinking change.
			if(this.state == MagicFingerState.MAGIC_FINGER_NONE) {
				TranslateAnimation animFromLeft = new TranslateAnimation( -720, 0, 0, 0);
				animFromLeft.setDuration(300);
				guideOffView.startAnimation(animFromLeft);
				wm.addView(container, lp);
			}
			
			guideOffView.setVisibility(View.VISIBLE);
			guideOnView.setVisibility(View.GONE);
			
			startBlink(true);
			
		} else {
			// Reached for GUIDE_TWO: the "on" guide replaces the "off" guide and the finger stops
			// blinking.
			guideOffView.setVisibility(View.GONE);
			guideOnView.setVisibility(View.VISIBLE);
			
			startBlink(false);
		}
		
		this.state = state;
	}
	

	/**
	 * Always clears the current animation first, so calling it with false stops a running blink.
	 * With true, the finger fades in over 200 ms and back out, repeating until cleared.
	 */
	private void startBlink(boolean blink) {
		if(null == fingerView) {
			Logger2.log("MagicFingerService", "MagicFingerView is NULL");
			return;
		}
		
		fingerView.clearAnimation();
		
		if(blink) {
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			anim.setDuration(200);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setRepeatMode(Animation.REVERSE);
			fingerView.startAnimation(anim);
		}
	}


	/**
	 * Returns a readable name for logging, or "" for actions not listed.
	 */
	public static String actionToString(MotionEvent event) {
		String label = "";
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			label = "Down";
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			label = "Pointer Down";
			break;
		case MotionEvent.ACTION_POINTER_UP:
			label = "Pointer Up";
			break;
		case MotionEvent.ACTION_MOVE:
			label = "Move";
			break;
		case MotionEvent.ACTION_CANCEL:
			label = "Cancel";
			break;
		case MotionEvent.ACTION_UP:
			label = "Up";
			break;
		case MotionEvent.ACTION_OUTSIDE:
			label = "Outside";
		default:
			// getAction() carries the pointer index in its upper bits for secondary pointers, so
			// these cases are recognised only after masking.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				label = "Pointer Down";
				break;
			case MotionEvent.ACTION_POINTER_UP:
				label = "Pointer Up";
			}
		}
		return label;
	}
}
