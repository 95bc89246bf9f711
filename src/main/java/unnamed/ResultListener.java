/*
 * Callbacks the stamp response handlers use to pass on a return code with a message, or a branch
 * count with its new-badge flag.
 */
package unnamed;

public interface ResultListener {
    void onResult(String returnCode, String message);
    void onCount(int count, boolean newBadge);
}
