/*
 * Dialog button callback that clears the activity's stored coupon ID list, dismisses the dialog
 * and finishes the handler's activity, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.pnc.view.activity.ExternalPncActivity;

class CancelDialogListener implements DialogInterface.OnClickListener {
  /**
   * Gives access to the activity whose coupon state is reset and which is then finished.
   */
  final ExternalPncHandler handler;

  CancelDialogListener(ExternalPncHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ExternalPncActivity.setCouponIds(handler.activity, (String[]) null); // Reset coupon downlaod list.
    dialog.dismiss();
    handler.activity.finish();
  }
}
