/*
 * Dialog modes; AlertDialogConfig starts its mode at NONE.
 */
package unnamed;

public enum DialogMode {

    NONE,
    SELECT,
    SINGLE,
    MULTI,
}
