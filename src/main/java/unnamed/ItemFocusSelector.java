/*
 * Sets the view selected on every focus change, whether focus is gained or lost, so the button
 * keeps its selected look; null views are skipped.
 */
package unnamed;

import android.view.View;

class ItemFocusSelector
  implements View.OnFocusChangeListener
{
  final MembershipListAdapter adapter;
  
  ItemFocusSelector(MembershipListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (view != null) {
      view.setSelected(true);
    }
  }
}
