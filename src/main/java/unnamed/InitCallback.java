package unnamed;

/** Told how the stamp SDK initialization went. */
public interface InitCallback {
    void onStatus(String errorCode);

    void onError(String errorCode, String errorMessage);

    void onInitialized(String errorCode, String errorMessage);
}
