package unnamed;

/** The stamp row held by the ticket list adapter (no members are read). */
public class StampItem {
}
