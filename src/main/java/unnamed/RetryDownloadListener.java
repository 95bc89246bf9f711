/*
 * OK button of MembershipListAdapter's download dialog: runs the companion app check for the row
 * it was built with, through openItemDetailAlt when the mobile country code is 460 and
 * openItemDetail otherwise.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

class RetryDownloadListener
  implements DialogInterface.OnClickListener
{
  final MembershipListAdapter adapter;
  final int selectedIndex;
  
  RetryDownloadListener(MembershipListAdapter adapter, int selectedIndex)
  {
    this.adapter = adapter;
    this.selectedIndex = selectedIndex;
  }
  
  public void onClick(DialogInterface dialog, int id)
  {
    // An ActivityNotFoundException from either call is caught and ignored.
    try
    {
      // releaseItems nulls fragment, so a tap after teardown does nothing.
      if ((adapter.fragment == null) || (adapter.fragment.getActivity() == null)) {
        return;
      }
      String mcc = CarrierInfo.mcc;
      // 460 is the mobile country code of China
      if (mcc.equals("460")) {
        adapter.openItemDetailAlt(selectedIndex);
      } else {
        adapter.openItemDetail(selectedIndex);
      }
    }
    catch (ActivityNotFoundException e) {}
  }
}
