package unnamed;

/**
 * Asked by a list before it reloads on a data change: true while the host is busy (an edit or
 * action mode is running), so the reload waits.
 */
public interface ActionListener2 {
    boolean isBusy();
}
