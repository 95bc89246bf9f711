package unnamed;

/** Told by the stamp engine when the stamp count changes (held weakly by StampEngine). */
public interface StampChangeCallback {
    void onStampCountChanged(int count, boolean error);
}
