/*
 * Runnable that, when run, passes STAMP/page4.html to the branch list activity's
 * branchView.evaluateScript.
 */
package unnamed;

import com.nortadex.echossSdkViewLib.BranchListActivity;

public class BranchListRunnable implements Runnable {
	final BranchListActivity activity;

	public BranchListRunnable(BranchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.branchView.evaluateScript("STAMP/page4.html");
	}
}
