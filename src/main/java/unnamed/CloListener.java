package unnamed;

/** Told when the card-linked offers changed. */
public interface CloListener {
    void onNotify();
}
