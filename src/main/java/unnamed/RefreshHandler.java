/*
 * Reloads the activity's crop preview for every message received, ignoring its contents, on the
 * looper of the thread that created the handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

public class RefreshHandler extends Handler {




	final ImageModifyActivity activity;

	public RefreshHandler(ImageModifyActivity imageModifyActivity) {

		super();
		this.activity = imageModifyActivity;
	}

	@Override

	public void handleMessage(Message msg) {

		ImageModifyActivity.invokeLoadCropPreview(activity);
	}
}
