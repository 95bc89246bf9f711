/*
 * List tap handler for DialogBuilder dialogs. In SELECT or SINGLE mode it passes the tapped
 * position to itemListener, if one is set, and always dismisses the dialog. Otherwise, for
 * CheckedTextView rows, it passes the row's checked state to multiChoiceListener and leaves the
 * dialog open.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {


    final DialogBuilder builder;
    final ThemedDialog dialog;

    DialogItemClickListener(DialogBuilder dialogBuilder, ThemedDialog themedDialog) {
        builder = dialogBuilder;
        dialog = themedDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (builder.choiceMode == ChoiceMode.SINGLE || builder.choiceMode == ChoiceMode.SELECT) {
            if (builder.itemListener != null) {
                builder.itemListener.onClick(dialog, position);
            }

            dialog.dismiss();

        } else if (view instanceof CheckedTextView && builder.multiChoiceListener != null) {

            CheckedTextView checkedTextView = (CheckedTextView)view;
            builder.multiChoiceListener.onClick(dialog, position, checkedTextView.isChecked());
        }
    }

}
