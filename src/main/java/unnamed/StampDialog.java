/*
 * Full-screen transparent dialog that plays a layered stamp animation with a sound at a given
 * screen position. onCreate turns the position into an offset from the display centre. It then
 * stacks five centred images shifted by that offset and builds the animations. play() shows the
 * dialog, starts the sound and runs a 300 ms press on four layers. When the first press ends,
 * StampAnimationListener calls startSpin(), which reveals the fifth layer and starts the endless
 * spins and pulse.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class StampDialog extends Dialog {

	private Context context;
	private Point2F position;
	private ImageView stampView1, stampView2, stampView3, stampView4, stampViewFinal;
	/**
	 * Static, so one prepared player is shared by all dialogs and is built only on the first
	 * successful playSound().
	 */
	private static MediaPlayer soundPlayer = null;
	private AnimationSet pulseSet1 = null;
	private AnimationSet pulseSet2 = null;
	private AnimationSet pulseSet3 = null;
	private AnimationSet pulseSet4 = null;
	RotateAnimation slowSpin = null;
	RotateAnimation reverseSpin = null;
	RotateAnimation spin = null;
	private AnimationSet finalSet = null;
	private AnimationSet shrinkSet1 = null;
	private AnimationSet shrinkSet2 = null;
	private AnimationSet shrinkSet3 = null;
	private AnimationSet shrinkSet4 = null;
	long startTime = 0;
	StampListener callback = null;

	/**
	 * The given Point2F is kept and later changed in place by onCreate.
	 */
	public StampDialog(Context context, Point2F position) {
		super(context);
		
		this.context = context;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLAG_DIM_BEHIND is set and then cleared again below, so the window ends up without
		// dimming.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.8f;
		getWindow().setAttributes(layoutParams);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(false);
		
		FrameLayout layout = new FrameLayout(context);
		setContentView(layout);

		ViewGroup.LayoutParams attrs = getWindow().getAttributes();
		attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
		attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) attrs);
		
		// Make the stamp position relative to the centre of the display
		WindowManager wm = (WindowManager) context.getSystemService("window");
		Display disp = wm.getDefaultDisplay();
		
		// Example: a point at (540, 960) on a 1080x1920 display becomes (0, 0), the centre; (740,
		// 960) becomes (200, 0).
		float x = this.position.getX();
		float y = this.position.getY();
		x = x - (DisplayUtil.getDisplayWidth(disp)/2);
		y = y - (DisplayUtil.getDisplayHeight(disp)/2);
		this.position.setX(x);
		this.position.setY(y);
		
		// The four press layers are 175 dp square; the final layer is 230 dp.
		stampView1 = createStampImage(context, layout, "stamp_motion01",
				dpToPx(175));
		stampView2 = createStampImage(context, layout, "stamp_motion02",
				dpToPx(175));
		stampView3 = createStampImage(context, layout, "stamp_motion03",
				dpToPx(175));
		stampView4 = createStampImage(context, layout, "stamp_motion04",
				dpToPx(175));
		stampViewFinal = createStampImage(context, layout, "stamp_motion05",
				dpToPx(230));

		// The final layer gets the endless pulse; the four others get the one-shot press.
		finalSet = createPulseSet();
		pulseSet1 = createPressSet();
		pulseSet2 = createPressSet();
		pulseSet3 = createPressSet();
		pulseSet4 = createPressSet();

		// One full turn every 10 s for the first layer, a reverse turn every 1 s for the second,
		// and a forward turn every 1 s for the third. All three pivot on the view's centre and
		// repeat without end.
		slowSpin = new RotateAnimation(0, 360, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
			    slowSpin.setDuration(10000);
			    slowSpin.setRepeatCount(Animation.INFINITE);

		reverseSpin = new RotateAnimation(360, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
			    reverseSpin.setDuration(1000);
			    reverseSpin.setRepeatCount(Animation.INFINITE);

		spin = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
			    spin.setDuration(1000);
			    spin.setRepeatCount(Animation.INFINITE);

		shrinkSet1 = createShrinkSet();
		shrinkSet2 = createShrinkSet();
		shrinkSet3 = createShrinkSet();
		shrinkSet4 = createShrinkSet();
	}
	
	/**
	 * Scales by densityDpi/160, e.g. 175 dp at 320 dpi gives 2.0 x 175 = 350 px. Fractions are cut
	 * off.
	 */
	public int dpToPx(float dp) {
		float scale = (float)context.getResources().getDisplayMetrics().densityDpi /(float)160;
		return (int) (dp*scale);
	}
	
	private ImageView createStampImage(Context ctx, FrameLayout layout,
			String drawable, int viewSize) {
		ImageView image = new ImageView(ctx);
		SdkManager.setImage(ctx.getPackageName(), image, drawable);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewSize,
				viewSize);
		lp.gravity = Gravity.CENTER;
		// With CENTER gravity the margins shift the image away from the centre by the offset
		// computed in onCreate.
		lp.leftMargin = (int) position.getX();
		lp.topMargin = (int) position.getY();
		image.setScaleType(ImageView.ScaleType.FIT_XY);

		layout.addView(image, lp);
		return image;
	}

	/**
	 * The animation sets and views are built in onCreate, which Dialog runs during the first
	 * show(), so show() must come before they are used.
	 */
	public void play() {
		show();
		playSound();
		startTime = Calendar.getInstance().getTimeInMillis();
		// Only the first press set has a listener, so startSpin runs once even though four sets
		// run together.
		pulseSet1.setAnimationListener(new StampAnimationListener(this));
		stampView1.startAnimation(pulseSet1);
		stampView2.startAnimation(pulseSet2);
		stampView3.startAnimation(pulseSet3);
		stampView4.startAnimation(pulseSet4);
		stampViewFinal.setVisibility(View.INVISIBLE);
	}

	/**
	 * The fourth layer gets no new animation here and stays as its press left it.
	 */
	final void startSpin() {
		stampViewFinal.setVisibility(View.VISIBLE);
		stampView1.startAnimation(slowSpin);
		stampView2.startAnimation(reverseSpin);
		stampView3.startAnimation(spin);
		stampViewFinal.startAnimation(finalSet);
	}

	/**
	 * Grows from nothing to 1.2x while fading out, restarting every second; sharing the set's
	 * duration keeps both parts in step.
	 */
	private AnimationSet createPulseSet() {
		AnimationSet set = new AnimationSet(true);
		set.setDuration(1000);

		ScaleAnimation scaleAnim = new ScaleAnimation(0f, 1.2f, 0f, 1.2f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setRepeatCount(Animation.INFINITE);
		scaleAnim.setRepeatMode(Animation.RESTART);
		set.addAnimation(scaleAnim);

		AlphaAnimation fade = new AlphaAnimation(1, 0);
		fade.setRepeatCount(Animation.INFINITE);
		fade.setRepeatMode(Animation.RESTART);
		set.addAnimation(fade);

		return set;
	}

	/**
	 * Starts at 3x size and invisible, and shrinks to normal size while fading in over 300 ms,
	 * once.
	 */
	private AnimationSet createPressSet() {
		AnimationSet set = new AnimationSet(true);
		set.setDuration(300);
		set.setRepeatCount(0);

		ScaleAnimation scaleAnim = new ScaleAnimation(3f, 1f, 3f, 1f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		set.addAnimation(scaleAnim);

		AlphaAnimation fade = new AlphaAnimation(0, 1);
		set.addAnimation(fade);

		return set;
	}

	private AnimationSet createShrinkSet() {
		AnimationSet set = new AnimationSet(true);
		set.setDuration(200);

		ScaleAnimation scaleAnim = new ScaleAnimation(1, 0f, 1, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		set.addAnimation(scaleAnim);

		AlphaAnimation fade = new AlphaAnimation(1, 0);
		set.addAnimation(fade);

		return set;
	}

	/**
	 * On first use, copies stamp_sound.mp3 from the class loader's resources into the app's files
	 * directory, then prepares the player from that file. Later calls skip straight to start().
	 */
	public void playSound() {
		if (soundPlayer == null) {
			try {
				soundPlayer = new MediaPlayer();
				InputStream inputStream = StampDialog.class.getClassLoader().getResourceAsStream(
						"stamp_sound.mp3");
				File stampSoundFile = new File(context.getFilesDir(),
						"stamp_sound.mp3");
				try {
					// An existing file is reused as it is; only a missing one is copied.
					if (!stampSoundFile.exists()) {
						Log.d("StampView", "File Not Exist");

						OutputStream out = new FileOutputStream(stampSoundFile);
						try {
							byte[] buf = new byte[1024];
							int len;
							while ((len = inputStream.read(buf)) > 0) {
								out.write(buf, 0, len);
							}
						} finally {
							out.close();
						}
					}
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
				}
				// The player reads through the file descriptor, so the stream can be closed once
				// setDataSource returns.
				FileInputStream fis = new FileInputStream(stampSoundFile);
				try {
					soundPlayer.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}
				soundPlayer.prepare();
			} catch (Exception e) {
				// On any failure the player is released and reset to null, so the next call tries
				// the whole setup again; this call plays nothing.
				e.printStackTrace();
				soundPlayer.release();
				soundPlayer = null;
				return;
			}
		}

		// Restarting the shared player plays the sound from wherever it last stopped, or from the
		// start once it has finished.
		soundPlayer.setLooping(false);
		soundPlayer.start();
	}

}
