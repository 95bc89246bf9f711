/*
 * Handles a click on an item view for ManageActivity. It first detaches the activity's cab
 * spinner, then compares the clicked view's String tag with the first select title and the first
 * deselect title. A select match passes true, and a deselect match passes false, to one action
 * chosen by the activity's card type: selectAll on the cursor adapter or the membership fragment,
 * setFavoriteOnly on the coupon fragment, or setSortOrder on the CPG fragment.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageClickListener2
  implements OnItemViewClickListener
{
  final ManageActivity activity;

  public ManageClickListener2(ManageActivity manageActivity)
  {
    this.activity = manageActivity;
  }
  
  @Override
  public void onItemViewClick(View view)
  {
    // The spinner is detached before the tag checks, so this happens even when the click is then
    // ignored.
    ManageActivity.getCabSpinner(this.activity).detachFromWindowSafely();
    // Views without a tag, or with a tag that is not a String, are ignored.
    if ((view == null) || (view.getTag() == null) || (!(view.getTag() instanceof String))) {
      return;
    }
    // Only index 0 of each title array is compared; a tag equal to neither changes nothing.
    if (((String)view.getTag()).equals(ManageActivity.getSelectTitles(this.activity)[0]))
    {
      // For MEMBERSHIP, COUPON and CPG, a null fragment makes the case break out of the switch and
      // the method ends without acting; other card types return at once.
      switch (ManageActivity.getCardType(this.activity))
      {
      default: 
        return;
      case TICKET: 
        ManageActivity.getCursorAdapter(this.activity).selectAll(true);
        return;
      case MEMBERSHIP: 
        if (ManageActivity.getMembershipFragment(this.activity) != null)
        {
          ManageActivity.getMembershipFragment(this.activity).selectAll(true);
          return;
        }
        break;
      case COUPON: 
        if (ManageActivity.getCouponFragment(this.activity) != null)
        {
          ManageActivity.getCouponFragment(this.activity).setFavoriteOnly(true);
          return;
        }
        break;
      case CPG: 
        if (ManageActivity.getCpgFragment(this.activity) != null)
        {
          ManageActivity.getCpgFragment(this.activity).setSortOrder(true);
          return;
        }
        break;
      }
    }
    else if (((String)view.getTag()).equals(ManageActivity.getDeselectTitles(this.activity)[0]))
    {
      switch (ManageActivity.getCardType(this.activity))
      {
      default: 
        return;
      case TICKET: 
        ManageActivity.getCursorAdapter(this.activity).selectAll(false);
        return;
      case MEMBERSHIP: 
        if (ManageActivity.getMembershipFragment(this.activity) != null)
        {
          ManageActivity.getMembershipFragment(this.activity).selectAll(false);
          return;
        }
        break;
      case COUPON: 
        if (ManageActivity.getCouponFragment(this.activity) != null)
        {
          ManageActivity.getCouponFragment(this.activity).setFavoriteOnly(false);
          return;
        }
        break;
      case CPG: 
        if (ManageActivity.getCpgFragment(this.activity) != null)
        {
          ManageActivity.getCpgFragment(this.activity).setSortOrder(false);
          return;
        }
        break;
      }
    }
  }
}
