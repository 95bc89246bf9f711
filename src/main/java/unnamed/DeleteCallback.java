/*
 * Receives the package name and result code reported after a package deletion attempt.
 */
package unnamed;

public interface DeleteCallback {
	public void onDeleteResult(String packageName, int returnCode);
}
