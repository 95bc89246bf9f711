/*
 * Click handler for the dialog's extra button: each click is forwarded to the builder's
 * customButtonListener through onAction, and nothing happens while that listener is null.
 */
package unnamed;

import android.view.View;

class ActionButtonListener implements View.OnClickListener {

    final DialogBuilder builder;


    ActionButtonListener(DialogBuilder dialogBuilder){
        builder = dialogBuilder;
    }

    @Override
    public void onClick(View view) {

        if (builder.customButtonListener != null) {
            builder.customButtonListener.onAction();
        }

    }

}
