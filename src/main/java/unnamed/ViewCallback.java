/*
 * Callback for the stages of a view operation: prepare, complete with a success flag, cancel or
 * error.
 */
package unnamed;

public interface ViewCallback {
    void onCancel();

    void onComplete(boolean success);

    void onError();

    void onPrepare();
}
