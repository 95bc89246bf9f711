package unnamed;

/** Listener slot of the stamp dialog (it is handed no callbacks). */
public interface StampListener {
}
