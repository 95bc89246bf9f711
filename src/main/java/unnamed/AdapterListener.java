package unnamed;

/** Told by a cursor list adapter when its data changed. */
public interface AdapterListener {
    void onDataChanged();
}
