/*
 * Sets the owning coupon fragment's action bar icon from a retailer icon file that updateRetailer
 * fetches, rounding it through ImageUtils first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.sec.android.wallet.WalletApplication;

import java.io.File;

class ActionBarIconCallback implements FileCallback {

	final OnlineCouponDetailFragment fragment;

	ActionBarIconCallback(OnlineCouponDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFileReady(String url, File file) {
		Bitmap bitmap = null;
		if (file != null) {
			bitmap = ImageUtils.loadRoundedBitmap(file,
					WalletApplication.getInstance());
		}
		// If the file is null or no bitmap loads, the current icon stays as it is.
		if (bitmap != null) {
			fragment.getActivity()
					.getActionBar()
					.setIcon(
							new BitmapDrawable(fragment.getResources(),
									bitmap));
		}
	}
}
