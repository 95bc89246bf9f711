package unnamed;

import android.widget.ImageView;

/** Shared settings of the stamp SDK: its log tag, the touch limit of a stamp and its images. */
public class SdkManager {
    private static final String TAG = "echosdk";
    /** A stamp touches the screen with at most this many points. */
    public static int maxTouchCount = 5;

    public static String getTag() {
        return TAG;
    }

    /** Shows the drawable of the given name from the package's resources; unknown names leave the view as it is. */
    public static void setImage(String packageName, ImageView view, String drawableName) {
        if (view == null || drawableName == null) {
            return;
        }
        int resId = view.getContext().getResources().getIdentifier(drawableName, "drawable", packageName);
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }
}
