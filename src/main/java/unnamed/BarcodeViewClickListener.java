package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sec.android.wallet.v25.common.customview.BarcodeView;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailBarcodeActivity;

/**
 * A tap on a ticket's barcode opens it alone, full screen, in TicketDetailBarcodeActivity; on the
 * ticket screen, a ticket whose product beams (braberaEnabled) has it beamed instead while the
 * barcode service is connected. A barcode view without a value or format, or the full-screen one
 * itself, does nothing.
 */
public class BarcodeViewClickListener implements View.OnClickListener {
    final BarcodeView view;

    public BarcodeViewClickListener(BarcodeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Already the full-screen view, or nothing to show.
        if (view.getContext() instanceof TicketDetailBarcodeActivity
                || view.getBarcodeFormat() == null || TextUtils.isEmpty(view.getBarcodeValue())) {
            return;
        }
        if (BarcodeView.braberaEnabledOf(view) && view.getContext() instanceof TicketDetailActivity) {
            BarcodeServiceManager manager = TicketDetailActivity.getBarcodeService((TicketDetailActivity) view.getContext());
            if (manager.isEnabled()) {
                manager.startBeaming(BarcodeView.barcodeFormatOf(view).toString(), BarcodeView.barcodeValueOf(view));
                return;
            }
        }
        Intent intent = new Intent(view.getContext(), TicketDetailBarcodeActivity.class);
        intent.putExtra(TicketDetailBarcodeActivity.EXTRA_FORMAT, view.getBarcodeFormat().toString());
        intent.putExtra(TicketDetailBarcodeActivity.EXTRA_VALUE, view.getBarcodeValue());
        intent.putExtra(TicketDetailBarcodeActivity.EXTRA_CHARSET, view.getBarcodeCharacterset());
        intent.putExtra(TicketDetailBarcodeActivity.EXTRA_CAPTION, view.getCaption());
        if (!(view.getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        view.getContext().startActivity(intent);
    }
}
