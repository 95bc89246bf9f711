/*
 * Negative button of MembershipListAdapter's download dialog: pressing it only dismisses the
 * dialog, so no app check starts.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener3
  implements DialogInterface.OnClickListener
{
  final MembershipListAdapter adapter;
  
  DialogDismissListener3(MembershipListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onClick(DialogInterface dialog, int id)
  {
    dialog.dismiss();
  }
}
