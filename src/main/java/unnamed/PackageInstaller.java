/*
 * Installs APKs through PackageManager methods outside the public API, looked up by reflection
 * once per instance. installFile and installUri only start an install. The platform later calls
 * installObserver, which copies the package name and return code into the shared fields and posts
 * to installHandler, which then calls installListener. Delete results take the same path through
 * deleteObserver and deleteHandler. Because both paths share returnCode and packageName, those
 * fields hold only the most recent result.
 */
package unnamed;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PackageInstaller {
	int returnCode;
	String packageName;
	/**
	 * The no-argument Handler constructor ties both handlers to the Looper of the thread that
	 * constructs this PackageInstaller, so listener callbacks run there.
	 */
	Handler installHandler = new InstallHandler(this);
	Handler deleteHandler = new DeleteHandler(this);
	private PackageManager packageManager;
	private Method installMethod;
	private Method installExistingMethod;
	private Method deletePackageMethod;
	InstallCallback installListener;
	DeleteCallback deleteListener;
	private InstallObserver installObserver = new InstallObserver(this);
	private DeleteObserver deleteObserver = new DeleteObserver(this);

	public PackageInstaller(Context context) throws NoSuchMethodException {
		// hidden PackageManager methods, looked up by reflection
		this.packageManager = context.getPackageManager();
		Class[] installPackageParams = new Class[] {
			Uri.class, IPackageInstallObserver.class, Integer.TYPE, String.class
		};

		// installPackage is required, and its absence makes the constructor throw; the two lookups
		// below are optional and leave null when missing.
		this.installMethod = this.packageManager.getClass().getMethod("installPackage", installPackageParams);

		try {
			this.installExistingMethod = packageManager.getClass().getMethod("installExistingPackage", String.class);
		} catch (NoSuchMethodException e) {
			installExistingMethod = null;
		}

		try {
			Class[] deletePackageParams = new Class[] {
				String.class, IPackageDeleteObserver.class, Integer.TYPE
			};

			this.deletePackageMethod = this.packageManager.getClass().getMethod("deletePackage", deletePackageParams);
		} catch (NoSuchMethodException e) {
			this.deletePackageMethod = null;
		}
	}

	public void setInstallListener(InstallCallback listener) {
		this.installListener = listener;
	}

	public void installFile(File file) throws IllegalAccessException, InvocationTargetException {
		if (!file.exists()) {
			throw new IllegalArgumentException();
		}

		installUri(Uri.fromFile(file));
	}

	public void installUri(Uri uri) throws IllegalAccessException, InvocationTargetException {
		// The call returns before the install completes, and the result comes later through
		// installObserver. Exceptions thrown inside the platform method arrive wrapped in
		// InvocationTargetException.
		installMethod.invoke(packageManager, uri, installObserver, 2, null);
	}
}
