/*
 * Runnable that, when run, passes STAMP/page3.html to the brand list activity's
 * brandView.evaluateScript.
 */
package unnamed;

import com.nortadex.echossSdkViewLib.BrandListActivity;

public class BrandListRunnable implements Runnable {
	final BrandListActivity activity;

	public BrandListRunnable(BrandListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.brandView.evaluateScript("STAMP/page3.html");
	}
}
