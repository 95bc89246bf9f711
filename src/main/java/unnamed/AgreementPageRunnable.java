/*
 * Runnable that, when run, tells the agreement activity's content view to show the agreement page.
 */
package unnamed;

import com.nortadex.echossSdkViewLib.AgreementActivity;

public class AgreementPageRunnable implements Runnable {
	final AgreementActivity activity;

	public AgreementPageRunnable(AgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.contentView.showAgreementPage();
	}
}
