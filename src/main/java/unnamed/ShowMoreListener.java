package unnamed;

/** Told when the "show more" row of a list is tapped. */
public interface ShowMoreListener {
    void onShowMore();
}
