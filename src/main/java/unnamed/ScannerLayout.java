/*
 * Root frame layout of the scanner screen. On every layout pass it refreshes the scanner's preview
 * layout and checks whether the view is smaller than the display, which it treats as multi-window
 * mode. In that mode it stops scanning and dismisses any popup, and when the size has changed it
 * shows the multi-window error dialog, removing an existing ERROR fragment first. The activity is
 * held weakly, so the layout does nothing once the activity is collected.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeScannerActivity;

import java.lang.ref.WeakReference;

public class ScannerLayout extends FrameLayout {

	WeakReference<BarcodeScannerActivity> activityRef = null;

	private boolean multiWindow = false;
	/**
	 * -1 never matches a real size, so the first layout pass always counts as a size change.
	 */
	private int lastWidth = -1;
	private int lastHeight = -1;

	private Runnable errorRunnable = new ErrorDialogRunnable(this);

	public ScannerLayout(BarcodeScannerActivity activity) {
		super(activity);
		activityRef = new WeakReference<BarcodeScannerActivity>(activity);
	}

	public boolean isMultiWindow() {
		return multiWindow;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		LogUtil2.info("BarcodeScannerActivity", "CustomFramLayout onLayout");

		boolean sizeChanged = false;
		if (lastWidth != getWidth() || lastHeight != getHeight()) {
			sizeChanged = true;
			lastWidth = getWidth();
			lastHeight = getHeight();
		}

		Point displaySize = new Point();
		((WindowManager) WalletApplication.getInstance().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getSize(displaySize);

		if (activityRef.get() != null) {

			BarcodeScannerActivity activity = activityRef.get();

			BarcodeScanner scanner = activity.getScanner();
			if (scanner != null) {
				scanner.updatePreviewLayout();
			}

			// The view counts as multi-window when it is narrower than the display or shorter than
			// the display height minus 48dp; for example, if 48dp is 144px on a display 1920px
			// tall, any height below 1776 qualifies.
			if (getWidth() < displaySize.x
					|| (getHeight() < displaySize.y
							- ImageUtils
									.dpToPx(activity.getApplicationContext(),
											48.0F))) {
				multiWindow = true;

				// The stop and dismiss steps repeat on every pass in this mode, but the dialog is
				// shown only on a size change, so repeated passes do not stack dialogs.
				BarcodeScannerActivity.setScanStopped(activity, true);
				BarcodeScannerActivity
						.dismissPopup(activity);

				if (sizeChanged) {
					FragmentManager fm = activity.getFragmentManager();
					if (fm != null) {
						Fragment f = fm
								.findFragmentByTag("ERROR");
						if (f != null) {
							FragmentTransaction ft = fm.beginTransaction();
							ft.remove(f);
							ft.commit();

							// Fragment commits run later, so ErrorDialogRunnable shows the new
							// dialog 200 ms after the old fragment is removed instead of alongside
							// it.
							postDelayed(errorRunnable,
									200L);
						} else {
							activity.showErrorDialog(activity.getString(
									R.string.dialog_title_information),
									activity.getString(R.string.multiwindow_error), true);
						}
					}
				}
			}
		}
	}
}
