/*
 * Factory contract that turns an AlertDialogConfig into a DialogFragment.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;

public interface AlertProvider {

    DialogFragment createDialog(final Activity activity, AlertDialogConfig config);
}
