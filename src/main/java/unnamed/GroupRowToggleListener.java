/*
 * Flips a group row's checkbox when its image area is tapped, taking the current value from the
 * adapter's checked array rather than from the box itself.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class GroupRowToggleListener implements View.OnClickListener {
    final TermsListAdapter adapter;
    final CheckBox checkBox;
    final int position;

    GroupRowToggleListener(TermsListAdapter termsListAdapter, CheckBox checkBox, int i) {
        this.adapter = termsListAdapter;
        this.checkBox = checkBox;
        this.position = i;
    }

    public void onClick(View view) {
        // setChecked fires ItemCheckChangeListener, which stores the new value in checked and
        // refreshes the agree control.
        this.checkBox.setChecked(!this.adapter.checked[this.position]);
    }
}
