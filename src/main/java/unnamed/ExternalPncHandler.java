/*
 * Tracks a coupon download on the UI thread through counters kept in the activity. A message with
 * what 101 adds arg1 to the pending count and updates the progress dialog as a percentage of the
 * coupon count; when a coupon ID list exists, it also adds arg1 to the progress counter. A message
 * with what 103 stops the ticket engine and counts one coupon as done, as does any other what.
 * After each message, once progress plus done equals the coupon count, the loading dialog is
 * hidden, a success or retry dialog is shown, and the counters are reset.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sec.android.wallet.v25.payment.pnc.view.activity.ExternalPncActivity;

public class ExternalPncHandler extends Handler {
  /**
   * The activity's static accessors hold every counter and view this handler reads and writes, and
   * the dialog listeners reach the activity through this field.
   */
  final ExternalPncActivity activity;

  public ExternalPncHandler(ExternalPncActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    int currentProgress = 0;

    switch (msg.what) {
      case 101:
        if (ExternalPncActivity.getProgressDialog(activity) != null) {
          activity.pendingCount += msg.arg1;
          // Example: a pending count of 1 with a coupon count of 3 gives 1 * 100.0 / 3 = 33.3,
          // which the cast truncates to 33.
          currentProgress = (int) (activity.pendingCount * 100.0F / ExternalPncActivity.getCouponCount(activity));
          // arg1에 전달된 값은 진행중인 쿠폰의 갯수로 Total과 같으면 프로세스 다이얼로그를 종료한다.
          ExternalPncActivity.getProgressDialog(activity).setProgress(currentProgress);
          if (ExternalPncActivity.getCouponCount(activity) == activity.pendingCount) {
            ExternalPncActivity.getProgressDialog(activity).dismiss();
            // Clearing the stored dialog makes later 101 messages skip this whole block.
            ExternalPncActivity.setProgressDialog(activity, (ProgressDialog) null);
            TicketManageEngine ticketManageEngine = TicketManageEngine.getInstance();
            ticketManageEngine.stop(); // stop SSC
          }
          // the coupons of the message (the engine downloads them in batches) count as progressed
          if (ExternalPncActivity.getCouponIds(activity) != null)
            ExternalPncActivity.setProgress(activity, ExternalPncActivity.getProgress(activity) + msg.arg1);
        }
        break;
      case 103: {
        TicketManageEngine ticketManageEngine = TicketManageEngine.getInstance();
        ticketManageEngine.stop(); // stop SSC
        ExternalPncActivity.incrementDoneCount(activity);
        break;
      }
      default:
        ExternalPncActivity.incrementDoneCount(activity);
        break;
    }

    // Example: with 4 coupons, 3 progressed plus 1 done triggers the final dialog, while 3 plus 0
    // waits for more messages.
    if (ExternalPncActivity.getProgress(activity) + ExternalPncActivity.getDoneCount(activity) == ExternalPncActivity.getCouponCount(activity)) {
      activity.hideLoadingDialog();

      // Only a full success, with every coupon progressed and none counted as done, shows the
      // confirmation view; any done count leads to the retry dialog.
      if (ExternalPncActivity.getProgress(activity) == ExternalPncActivity.getCouponCount(activity)) {
        CustomDialogFragment dialog =
            CustomDialogFragment.newInstance(9);

        dialog.setTitleResource(R.string.external_pnc_title);
        LayoutInflater inflater =
            (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ExternalPncActivity.setDialogView(activity, inflater.inflate(R.layout.item_external_pnc, null));
        ExternalPncActivity.getDialogView(activity).setVisibility(View.VISIBLE);

        dialog.setMessage2(""); // plz set it to non-null value

        ExternalPncActivity.setStatusText(activity, (TextView) ExternalPncActivity.getDialogView(activity).findViewById(
            R.id.summary_text_status));
        ExternalPncActivity.setAmountText(activity, (TextView) ExternalPncActivity.getDialogView(activity).findViewById(
            R.id.summary_text_amount));

        ExternalPncActivity.getStatusText(activity).setText(R.string.external_pnc_success2);
        ExternalPncActivity.getAmountText(activity).setText(R.string.external_pnc_confirm_text);
        ExternalPncActivity.getAmountText(activity).setPaintFlags(
            ExternalPncActivity.getAmountText(activity).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The underlined text acts as a link to the home screen, while OK resets the coupon IDs
        // and finishes the activity.
        ExternalPncActivity.getAmountText(activity).setOnClickListener(new GoHomeClickListener(this));
        dialog.setCustomView(ExternalPncActivity.getDialogView(activity));
        dialog.setPositiveButton(R.string.dialog_ok, new CancelDialogListener(this));
        dialog.show(activity.getFragmentManager(), null);
      } else {
        CustomDialogFragment dialog =
            CustomDialogFragment.newInstance(1);
        dialog.setTitleResource(R.string.dialog_alert);
        if (ExternalPncActivity.getDoneCount(activity) > 1)
          dialog.setMessageResource(R.string.error_external_pnc2);
        else
          dialog.setMessageResource(R.string.error_external_pnc2);
        // Retry reruns the download with the stored coupon IDs; close only finishes the activity.
        dialog.setPositiveButton(R.string.dialog_retry, new RetryDialogListener2(this));
        dialog.setNegativeButton(R.string.dialog_close, new CloseDialogListener(this));
        dialog.show(activity.getFragmentManager(), null);
      }

      // All three counters go back to zero so the next run's completion check starts fresh.
      ExternalPncActivity.setProgress(activity, 0);
      ExternalPncActivity.setDoneCount(activity, 0);
      ExternalPncActivity.setCouponCount(activity, 0);
    }
  }
}
