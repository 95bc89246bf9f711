package unnamed;

/** Told when fingerprint registration has finished. */
public interface EnableCallback {
    void onComplete();
}
