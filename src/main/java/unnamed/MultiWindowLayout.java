/*
 * Root layout for the external QR-code activity. On each layout pass it checks whether it is
 * smaller than the default display, which it treats as running in multi-window mode. In that case
 * it stops the camera and, when the size has changed, shows an error dialog. If an "ERROR"
 * fragment already exists, it removes that fragment first and shows the dialog 200 ms later
 * through MultiWindowErrorRunnable. The activity is held by weak reference, so a layout pass after
 * the activity is collected does nothing.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

import java.lang.ref.WeakReference;

public class MultiWindowLayout extends FrameLayout {
    WeakReference<ExternalQRCodeActivity> activityRef = null;
    /**
     * Set to true on the first reduced size and never reset here, so it stays true for the life of
     * the view.
     */
    private boolean multiWindow = false;
    /**
     * Starting at -1 makes the first layout pass count as a resize.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;
    private Point screenSize = new Point();
    private Runnable errorRunnable = null;

    public MultiWindowLayout(ExternalQRCodeActivity activity) {
        super(activity);
        errorRunnable = new MultiWindowErrorRunnable(this);
        activityRef = new WeakReference(activity);
    }

    public boolean isMultiWindow() {
        return this.multiWindow;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        boolean resized = false;

        // resized limits the dialog to passes where the size actually changed. Later layouts at
        // the same size still stop the camera but show no new dialog.
        if (lastWidth != getWidth() || lastHeight != getHeight()) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            resized =  true;
        }

        WindowManager wm = (WindowManager)WalletApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(screenSize);

        if (this.activityRef.get() != null) {
            ExternalQRCodeActivity activity = this.activityRef.get();

            // Width must match the display exactly, while height may fall short by up to 48 dp.
            // For example, on a display 1920 px tall with 48 dp equal to 144 px, a height of 1776
            // passes and 1775 counts as multi-window.
            if (
                (getWidth() < screenSize.x) || (getHeight() < (screenSize.y - ImageUtils.dpToPx(activity.getApplicationContext(), 48)))
            ) {
                // multi window detected
                multiWindow = true;

                ExternalQRCodeActivity.stopCamera(activity);

                if (resized) {
                    FragmentManager fragmentManager = activity.getFragmentManager();

                    // If there is no fragment manager, this resize shows no dialog.
                    if (fragmentManager != null) {
                        Fragment fragment = fragmentManager.findFragmentByTag("ERROR");

                        if (fragment != null) {
                            // remove the leftover error fragment and show the dialog again after a delay
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.remove(fragment);
                            // commitAllowingStateLoss lets the removal go through even after the
                            // activity's state has been saved, where commit would throw.
                            transaction.commitAllowingStateLoss();

                            // The removal commit runs asynchronously, so the new dialog comes from
                            // errorRunnable 200 ms later rather than at once.
                            postDelayed(errorRunnable, 200);
                        } else {
                            activity.showErrorDialog(activity.getString(2131296420), activity.getString(2131297114), true);
                        }
                    }
                }
            }
        }
    }
}
