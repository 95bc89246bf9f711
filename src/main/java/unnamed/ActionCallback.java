package unnamed;

/** Told how a deferred start (the stamp screen waiting for the stamp engine) ended. */
public interface ActionCallback {
    void onSuccess();

    void onFailure();
}
