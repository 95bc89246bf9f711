/*
 * Receives the platform's package-installed callback on a binder thread, copies its arguments into
 * the shared PackageInstaller fields and posts an empty message so InstallHandler reports them.
 */
package unnamed;

import android.content.pm.IPackageInstallObserver;
import android.os.Message;

class InstallObserver extends IPackageInstallObserver.Stub {
	final PackageInstaller installer;

	InstallObserver(PackageInstaller installer) {
		super();
		this.installer = installer;
	}

	@Override
	public void packageInstalled(String packageName, int returnCode) {
		if (installer.installListener != null) {
			installer.packageName = packageName;
			installer.returnCode = returnCode;
			Message message = installer.installHandler.obtainMessage();
			installer.installHandler.sendMessage(message);
		}
	}
}
