package com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.BarcodeView;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import unnamed.BarcodeCloseListener;
import unnamed.BarcodeItem;
import unnamed.BarcodeItem2;
import unnamed.Component2;
import unnamed.ComponentType;
import unnamed.SkinTemplate;
import unnamed.Ticket;

/**
 * The barcode of one ticket (id under "TICKET_DETAIL_EXTRA_TICKET_ID") shown alone, with a close
 * button (BarcodeCloseListener). The skin's barcode settings apply unless the ticket's own barcode
 * item sets them. A ticket without a barcode closes the screen.
 */
public class TicketDetailBarcodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String ticketId = getIntent() != null ? getIntent().getStringExtra(TicketDetailActivity.EXTRA_TICKET_ID) : null;
        BarcodeView barcodeView = TextUtils.isEmpty(ticketId) ? null : createBarcodeView(ticketId);
        if (barcodeView == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(barcodeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        Button close = new Button(this);
        close.setText(R.string.IDS_POM_BUTTON_OK);
        close.setOnClickListener(new BarcodeCloseListener(this));
        layout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private BarcodeView createBarcodeView(String ticketId) {
        Cursor cursor = getContentResolver().query(
                Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, ticketId), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        Ticket ticket;
        SkinTemplate skin;
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ticket = Ticket.fromCursor(cursor);
            skin = SkinTemplate.fromCursor(cursor);
        } finally {
            cursor.close();
        }
        if (ticket == null || skin == null || !skin.hasBarcode()
                || !ticket.hasViewItem(skin.getBarcode().getId())) {
            return null;
        }
        BarcodeItem barcodeItem = skin.getBarcode();
        Component2 viewItem = ticket.getViewItem(barcodeItem.getId());
        if (viewItem.getType() != ComponentType.barcode) {
            return null;
        }
        BarcodeItem2 item = (BarcodeItem2) viewItem;
        BarcodeFormat format = TextUtils.isEmpty(item.getBarcodeType()) ? barcodeItem.getBarcodeFormat() : item.getFormat();
        String charSet = TextUtils.isEmpty(item.getCharSet()) ? barcodeItem.getCharSet() : item.getCharSet();
        String caption = TextUtils.isEmpty(item.getCaption()) ? barcodeItem.getCaption() : item.getCaption();

        BarcodeView view = new BarcodeView(this);
        view.setBarcode(format, item.getValue(), charSet);
        view.setCaption(TextUtils.isEmpty(caption) ? item.getValue() : caption);
        view.setBarcodeVisible(true);
        view.setEnabled(ticket.isValid());
        return view;
    }
}
