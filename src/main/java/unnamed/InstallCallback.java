/*
 * Receives the package name and platform return code reported when an install attempt finishes.
 */
package unnamed;

public interface InstallCallback {
	void onInstallResult(String packageName, int returnCode);
}
