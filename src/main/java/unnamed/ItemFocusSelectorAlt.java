/*
 * Same rule as ItemFocusSelector, but getView attaches it to the action buttons of rows with a
 * ticket code rather than expired rows.
 */
package unnamed;

import android.view.View;

class ItemFocusSelectorAlt
  implements View.OnFocusChangeListener
{
  final MembershipListAdapter adapter;
  
  ItemFocusSelectorAlt(MembershipListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onFocusChange(View v, boolean hasFocus)
  {
    if (v != null) {
      v.setSelected(true);
    }
  }
}
