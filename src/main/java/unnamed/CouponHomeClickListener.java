/*
 * Click handler that opens PncCardActivity in the coupon home query mode for a result with request
 * code 10008. Before starting it, the handler disables the tapped view and posts
 * EnableViewRunnable to run 500 ms later.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncSscDetailActivity;

public class CouponHomeClickListener implements View.OnClickListener {

	final PncSscDetailActivity activity;

	public CouponHomeClickListener(final PncSscDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		v.setEnabled(false);
		// new Handler() binds to the calling thread's looper, which for a click is the UI thread.
		new Handler().postDelayed(new EnableViewRunnable(this), 500);
		final Intent intent = new Intent(this.activity,
				PncCardActivity.class);
		intent.putExtra("Mode", "QUERY_COUPON_HOME_PAGE");
		this.activity.startActivityForResult(intent, 10008);

	}

}
