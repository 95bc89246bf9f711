/*
 * Receives the outcome of a sync worker, keyed by that worker's request code.
 */
package unnamed;

public interface SyncCallback {
    void onFailure(int requestCode, String message);

    void onSuccess(int requestCode);
}
