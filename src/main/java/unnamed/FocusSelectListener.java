/*
 * Keeps the row's primary button selected whenever it gains or loses focus, matching the state
 * bindData sets.
 */
package unnamed;

import android.view.View;

class FocusSelectListener implements View.OnFocusChangeListener {

    final CompanionAppItemView itemView;


    FocusSelectListener(CompanionAppItemView itemView) {
        this.itemView = itemView;
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (itemView.primaryButton != null) {
            itemView.primaryButton.setSelected(true);
        }
    }
}
