package unnamed;

/** The selection-mode callback as the manage screens hold it (the same callback as FavoriteToggleListener). */
public interface ItemClickListener3 extends FavoriteToggleListener {
}
