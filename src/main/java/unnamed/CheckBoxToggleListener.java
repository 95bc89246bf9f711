/*
 * Click handler for the check row: it flips the builder's checked flag and pushes the new value to
 * the checkbox, so the flag and the box stay in step.
 */
package unnamed;

import android.view.View;

class CheckBoxToggleListener implements View.OnClickListener {

    final DialogBuilder builder;

    CheckBoxToggleListener(DialogBuilder dialogBuilder) {
        builder = dialogBuilder;
    }

    @Override
    public void onClick(View view) {

        if (builder.checkBox != null) {
            builder.checked = !builder.checked;
            builder.checkBox.setChecked(builder.checked);
        }

    }

}
