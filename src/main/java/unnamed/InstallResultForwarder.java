/*
 * Turns an install result into a Message for the InstallThread's handler: what holds the platform
 * return code and obj holds the APK path.
 */
package unnamed;

import android.os.Message;

class InstallResultForwarder implements InstallCallback {
	final InstallThread installThread;

	InstallResultForwarder(InstallThread installThread) {
		this.installThread = installThread;
	}

	@Override
	public void onInstallResult(String packageName, int returnCode) {
		LogUtil2.debug("InstallThread", "returnCode : " + returnCode);
		Message msg = new Message();
		msg.what = returnCode;
		msg.obj = installThread.apkPath;
		installThread.handler.sendMessage(msg);
	}
}
