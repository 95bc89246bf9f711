/*
 * Click listener that reports RESULT_CANCELED to the caller and then closes the
 * ImageModifyActivity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

public class CancelClickListener2 implements View.OnClickListener {


	final ImageModifyActivity activity;

	public CancelClickListener2(ImageModifyActivity imageModifyActivity) {

		this.activity = imageModifyActivity;
	}

	public void onClick(View v) {
		// The result has to be set before finish() so the caller receives it.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
