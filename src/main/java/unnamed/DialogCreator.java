/*
 * Single-method contract that builds a DialogFragment from an AlertDialogConfig.
 */
package unnamed;

import android.app.DialogFragment;

public interface DialogCreator {
    DialogFragment createDialog(AlertDialogConfig config);
}
