/*
 * Button click handler that calls the caller's listener and then dismisses the dialog. When the
 * builder is checkable, the listener receives 111 if the check row is ticked and 112 if not.
 * Otherwise it receives the button's which value.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class DialogButtonListener implements View.OnClickListener {

    final DialogBuilder builder;
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;
    final int which;

    DialogButtonListener(DialogBuilder dialogBuilder, DialogInterface.OnClickListener onClickListener, Dialog dlg, int n){
        builder = dialogBuilder;
        listener = onClickListener;
        dialog = dlg;
        which = n;
    }

    @Override
    public void onClick(View view) {

        if (builder.checkable) {
            if (builder.checked) {
                listener.onClick(dialog, 111);
            } else {
                listener.onClick(dialog, 112);
            }
        } else {
            listener.onClick(dialog, which);
        }

        dialog.dismiss();
    }

}
