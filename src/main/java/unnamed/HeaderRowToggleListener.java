/*
 * Flips a single-item row's checkbox when its image area is tapped, using the stored flag in the
 * adapter's checked array as the current value.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class HeaderRowToggleListener implements View.OnClickListener {
    final TermsListAdapter adapter;
    final CheckBox checkBox;
    final int position;

    HeaderRowToggleListener(TermsListAdapter termsListAdapter, CheckBox checkBox, int i) {
        this.adapter = termsListAdapter;
        this.checkBox = checkBox;
        this.position = i;
    }

    public void onClick(View view) {
        // The resulting checked-change event runs HeaderCheckChangeListener, which updates checked
        // and the agree control.
        this.checkBox.setChecked(!this.adapter.checked[this.position]);
    }
}
