package com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.BarcodeView;

import unnamed.BarcodeCloseListener;

/**
 * A ticket's barcode shown alone, full screen, with a close button (BarcodeCloseListener). Opened
 * by a tap on the barcode (BarcodeViewClickListener) with the barcode's format, value, character
 * set and caption; without a value or a known format it closes at once.
 */
public class TicketDetailBarcodeActivity extends Activity {
    public static final String EXTRA_FORMAT = "TICKET_DETAIL_BARCODE_EXTRA_FORMAT";
    public static final String EXTRA_VALUE = "TICKET_DETAIL_BARCODE_EXTRA_VALUE";
    public static final String EXTRA_CHARSET = "TICKET_DETAIL_BARCODE_EXTRA_CHARSET";
    public static final String EXTRA_CAPTION = "TICKET_DETAIL_BARCODE_EXTRA_CAPTION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String value = intent != null ? intent.getStringExtra(EXTRA_VALUE) : null;
        BarcodeFormat format = null;
        try {
            format = intent != null && intent.getStringExtra(EXTRA_FORMAT) != null
                    ? BarcodeFormat.valueOf(intent.getStringExtra(EXTRA_FORMAT)) : null;
        } catch (IllegalArgumentException e) {
            format = null;
        }
        if (TextUtils.isEmpty(value) || format == null) {
            finish();
            return;
        }
        String caption = intent.getStringExtra(EXTRA_CAPTION);

        BarcodeView barcodeView = new BarcodeView(this);
        barcodeView.setBarcode(format, value, intent.getStringExtra(EXTRA_CHARSET));
        barcodeView.setCaption(TextUtils.isEmpty(caption) ? value : caption);
        barcodeView.setBarcodeVisible(true);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(barcodeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        Button close = new Button(this);
        close.setText(R.string.IDS_POM_BUTTON_OK);
        close.setOnClickListener(new BarcodeCloseListener(this));
        layout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }
}
