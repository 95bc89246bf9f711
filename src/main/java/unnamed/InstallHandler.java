/*
 * Passes the package name and return code that InstallObserver stored on the PackageInstaller to
 * its install listener; the observer posts only when a listener is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class InstallHandler extends Handler {
	final PackageInstaller installer;

	InstallHandler(PackageInstaller installer) {
		super();
		this.installer = installer;
	}

	@Override
	public void handleMessage(Message message) {
		LogUtil2.debug("ApplicationManager", "onInstalledPackaged.packageInstalled(" + installer.packageName + "," + installer.returnCode + ")");
		installer.installListener.onInstallResult(installer.packageName, installer.returnCode);
	}
}
