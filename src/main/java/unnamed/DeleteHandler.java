/*
 * Delivers a deletion result to the PackageInstaller's delete listener on this Handler's thread,
 * reading the package name and return code that DeleteObserver stored on the installer just before
 * posting.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DeleteHandler extends Handler {
	final PackageInstaller installer;

	DeleteHandler(PackageInstaller installer) {
		super();
		this.installer = installer;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		LogUtil2.debug("ApplicationManager", "onPackageDeleted.packageDeleted(" + installer.packageName + "," + installer.returnCode + ")");

		if (installer.deleteListener != null) {
			installer.deleteListener.onDeleteResult(installer.packageName, installer.returnCode);
		}
	}
}
