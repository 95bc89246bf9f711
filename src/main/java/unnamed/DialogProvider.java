/*
 * Single-method contract that builds a DialogFragment for an activity and an int id, wiring the
 * given positive and negative click listeners.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;

public interface DialogProvider {
    DialogFragment createDialog(Activity activity, int id, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);
}
