package unnamed;

/** The stamp sync listener registered with the stamp manager; it carries no callback. */
public interface StampSyncListener {
}
