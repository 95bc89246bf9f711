package unnamed;

import android.content.DialogInterface;

class RetryDialogListener2 implements DialogInterface.OnClickListener {
  final ExternalPncHandler handler;

  RetryDialogListener2(ExternalPncHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Reruns the download with the coupon ids still held by the activity. The counters were
    // already reset.
    handler.activity.runCouponDownload(handler.activity.getCouponIds());
    dialog.dismiss();
  }
}
