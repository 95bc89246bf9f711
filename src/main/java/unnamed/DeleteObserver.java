/*
 * Receives the platform's package-deleted callback on a binder thread, copies its arguments into
 * the shared PackageInstaller fields and posts an empty message so DeleteHandler reports them;
 * with no delete listener it does nothing.
 */
package unnamed;

import android.content.pm.IPackageDeleteObserver;
import android.os.Message;

class DeleteObserver extends IPackageDeleteObserver.Stub {
	final PackageInstaller installer;

	DeleteObserver(PackageInstaller installer) {
		super();
		this.installer = installer;
	}

	@Override
	public void packageDeleted(String packageName, int returnCode) {
		if (installer.deleteListener != null) {
			installer.packageName = packageName;
			installer.returnCode = returnCode;
			Message message = installer.deleteHandler.obtainMessage();
			installer.deleteHandler.sendMessage(message);
		}
	}
}
