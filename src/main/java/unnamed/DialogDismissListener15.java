/*
 * Dismiss handler that resyncs the card list through syncEseData2, using the application context,
 * only while the fragment is still attached.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener15 implements DialogInterface.OnDismissListener
{
  final EsePaymentFragment fragment;

  DialogDismissListener15(EsePaymentFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onDismiss(DialogInterface dialog)
  {
    if(fragment.getActivity() != null) fragment.syncEseData2(fragment.getActivity().getApplicationContext());
  }
}
