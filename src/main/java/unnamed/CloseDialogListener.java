/*
 * Dialog button callback that dismisses the dialog and finishes the handler's activity; unlike the
 * cancel callback, it leaves the stored coupon IDs untouched.
 */
package unnamed;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
  final ExternalPncHandler handler;

  CloseDialogListener(ExternalPncHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
    handler.activity.finish();
  }
}
