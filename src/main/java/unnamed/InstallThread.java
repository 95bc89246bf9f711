/*
 * Installs one APK file on a background thread through PackageInstaller and reports the outcome to
 * a Handler as a Message whose obj is the APK path. The platform's result arrives through
 * InstallResultForwarder, with the return code in what. Any exception while setting up or starting
 * the install sends what = -1 instead.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class InstallThread extends Thread {
	String apkPath;
	Handler handler;
	Context context;

	public InstallThread(Context context, String apkPath, Handler handler) {
		this.context = context;
		this.apkPath = apkPath;
		this.handler = handler;
	}

	@Override
	public void run() {
		File apkFile = new File(apkPath);
		Message msg = new Message();
		msg.what = -1;
		msg.obj = apkPath;

		// A missing file is only logged here; installFile then throws IllegalArgumentException,
		// which is caught below and sends -1.
		if (!apkFile.exists()) {
			LogUtil2.warn("InstallThread", "Install Fail. Not Exist file");
		}

		// The package manager reads the file from another process, so it is made readable by
		// everyone for the install call and limited to the owner again in the finally blocks.
		apkFile.setReadable(true, false);
		apkFile.setExecutable(true, false);

		try {
			PackageInstaller installer = new PackageInstaller(context);
			installer.setInstallListener(new InstallResultForwarder(this));

			try {
				LogUtil2.debug("InstallThread", apkPath);
				installer.installFile(apkFile);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				handler.sendMessage(msg);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				handler.sendMessage(msg);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				handler.sendMessage(msg);
			} finally {
				apkFile.setReadable(false, true);
				apkFile.setExecutable(false, true);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			handler.sendMessage(msg);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendMessage(msg);
		} finally {
			apkFile.setReadable(false, true);
			apkFile.setExecutable(false, true);
		}
	}
}
