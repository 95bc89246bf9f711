package unnamed;

/** Told when a list enters or leaves selection mode. */
public interface FavoriteToggleListener {
    void onSelectionModeChanged(boolean selectionMode);
}
