/*
 * Retry button callback that restarts the coupon download with the activity's stored coupon IDs
 * and then dismisses the dialog; unlike the cancel and close callbacks, it keeps the activity
 * open.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.pnc.view.activity.ExternalPncActivity;

class RetryDialogListener2 implements DialogInterface.OnClickListener {
  final ExternalPncHandler handler;

  RetryDialogListener2(ExternalPncHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ExternalPncActivity.runCouponDownload(handler.activity, ExternalPncActivity.getCouponIds(handler.activity));
    dialog.dismiss();
  }
}
