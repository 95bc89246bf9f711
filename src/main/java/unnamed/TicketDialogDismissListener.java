/*
 * OK button of MembershipListAdapter's ticket limit dialog: it only dismisses the dialog, so the
 * tapped ticket stays unopened.
 */
package unnamed;

import android.content.DialogInterface;

class TicketDialogDismissListener
  implements DialogInterface.OnClickListener
{
  final MembershipListAdapter adapter;
  
  TicketDialogDismissListener(MembershipListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onClick(DialogInterface dialog, int id)
  {
    dialog.dismiss();
  }
}
