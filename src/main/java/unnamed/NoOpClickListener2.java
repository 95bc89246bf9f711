/*
 * Dialog click listener whose onClick ignores its input; CustomDialogFragment installs it as the
 * positive button fallback for styles 1 and 4.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Click listener that does nothing.
 */
class NoOpClickListener2 implements DialogInterface.OnClickListener {
    final CustomDialogFragment fragment;

    NoOpClickListener2(CustomDialogFragment customdialogfragment) {
        fragment = customdialogfragment;
    }
    public void onClick(DialogInterface dialog, int which) {
    }
}
