package unnamed;

/** Told when the members club card changed. */
public interface CardChangedListener {
    void onCardChanged();
}
