/*
 * File-download callback that turns a fetched image file into a rounded bitmap and shows it as the
 * action bar's home icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.MainHomeBrandListActivity;

import java.io.File;

public class MainHomeBrandIconCallback implements FileCallback {
    final MainHomeBrandListActivity activity;

    public MainHomeBrandIconCallback(MainHomeBrandListActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onFileReady(String url, File result) {
        Bitmap bitmapIcon = null;
        // A null file skips loading; if loading gives no bitmap, the action bar is left as it was.
        if (result != null) {
            bitmapIcon = ImageUtils.loadRoundedBitmap(result, WalletApplication.getInstance());
        }

        if (bitmapIcon != null) {
            // Home display is switched on before the icon is set, since the action bar shows no
            // home icon while it is off.
            activity.getActionBar().setDisplayShowHomeEnabled(true);
            activity.getActionBar().setIcon(new BitmapDrawable(activity.getResources(), bitmapIcon));
        }
    }
}
