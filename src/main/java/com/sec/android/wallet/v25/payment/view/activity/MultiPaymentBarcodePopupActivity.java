/*
 * Shows a multi-payment barcode in a popup at full screen brightness, with its printed number
 * below, or an error dialog when the SIM is reported absent. onCreate reads three string extras,
 * binds the views in initViews and then draws the image in showBarcode, which needs those views
 * bound first. onResume saves the window brightness in savedBrightness and raises it to the
 * maximum, and onPause puts the saved value back, so the two calls must stay paired.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.BarcodeCloseListener2;
import unnamed.BarcodeFormatParser;
import unnamed.DebugConfig;
import unnamed.DeviceUtil;
import unnamed.ImageUtils;
import unnamed.ViewRecycler;

public class MultiPaymentBarcodePopupActivity extends BaseActivity {
    private String logTag = "MultiPaymentBarcodePopupActivity";
    private LinearLayout barcodeLayout = null;
    private ImageView barcodeImage = null;
    private ImageView closeButton = null;
    private TextView barcodeNumberText = null;

    private String multiPaymentBarcodeNumber = "";
    private String barcodeNumber = "";
    private String barcodeType = "";

    private float savedBrightness;
    private Bitmap barcodeBitmap = null;
    private long startTime;
    private long encodeStartTime;
    private long encodeEndTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unless the debug switch turns capture protection off, FLAG_SECURE keeps this window out
        // of screenshots and non-secure displays.
        if (!DebugConfig.isCaptureProtectOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_multi_payment_popup_barcode);
        setTitle(getString(R.string.pop_highlight_barcode));

        // Starts true, so a failed TelephonyManager lookup or a loaded debug config still lets the
        // barcode show. Only an explicit SIM_STATE_ABSENT reading turns it false.
        boolean hasSimCard = true;
        TelephonyManager telephonyManager = null;

        try {
            telephonyManager = DeviceUtil.getTelephonyManager(this.getApplicationContext());
        } catch (NullPointerException npe) {
        } catch (Exception e) {
        }

        if (!DebugConfig.loaded) {
            if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                hasSimCard = false;
            }
        }

        if (hasSimCard) {
            Intent intent = getIntent();

            // With no launching intent nothing is bound or drawn, and the layout stays as
            // inflated.
            if (intent != null) {
                barcodeType = intent.getStringExtra("barcode_type");
                multiPaymentBarcodeNumber = intent.getStringExtra("multipayment_barcode_number");
                barcodeNumber = intent.getStringExtra("barcode_number");

                initViews();
                showBarcode();
            }
        } else {
            showErrorDialog(getString(R.string.error_not_connected), getString(R.string.network_error_connection_status_no_connection), true);
        }
    }

    @Override
    protected void onResume() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        savedBrightness = layoutParams.screenBrightness;
        // 1.0f is the maximum window brightness. The earlier value saved just above is written
        // back in onPause.
        layoutParams.screenBrightness = 1.0f;
        getWindow().setAttributes(layoutParams);

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Init views
     */
    private void initViews() {
        barcodeLayout = (LinearLayout) findViewById(R.id.barcodeLayout);
        barcodeImage = (ImageView) findViewById(R.id.barcode_image);
        barcodeNumberText = (TextView) findViewById(R.id.barcode_number);
        closeButton = (ImageView) findViewById(R.id.barcode_close_button);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new BarcodeCloseListener2(MultiPaymentBarcodePopupActivity.this));
    }

    /**
     * Show Barcode
     */
    private void showBarcode() {
        BarcodeFormat format = BarcodeFormatParser.parseFormat(barcodeType);
        // The size is 288 by 57 dp converted to pixels for the screen density. At density 3.0 this
        // gives 864 by 171 px.
        int width = ImageUtils.dpToPx(this, 288);
        int height = ImageUtils.dpToPx(this, 57);
        barcodeNumberText.setText(barcodeNumber);

        startTime = System.currentTimeMillis();
        // Only the multi-payment value is encoded, and barcodeNumber is used only as the caption.
        // A null or empty value skips encoding, hides the image and dismisses the loading dialog.
        // The encoding branch does not touch that dialog.
        if (multiPaymentBarcodeNumber != null && multiPaymentBarcodeNumber.length() > 0) {
            encodeStartTime = System.currentTimeMillis();
            barcodeBitmap = DeviceUtil.encodeBarcode(multiPaymentBarcodeNumber, format, width, height);
            // A null bitmap from the encoder hides the image, but the layout is still shown, so
            // the number text stays visible.
            if (barcodeBitmap == null) {
                barcodeImage.setVisibility(View.GONE);
            } else {
                barcodeImage.setImageBitmap(barcodeBitmap);
            }
            barcodeLayout.setVisibility(View.VISIBLE);
            encodeEndTime = System.currentTimeMillis();
        } else {
            barcodeImage.setVisibility(View.GONE);
            barcodeLayout.setVisibility(View.VISIBLE);
            hideLoadingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Passes both the whole window's view tree and barcodeLayout to ViewRecycler before the
        // base class teardown.
        ViewRecycler.recycle(getWindow().getDecorView());
        ViewRecycler.recycle(barcodeLayout);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = savedBrightness;
        getWindow().setAttributes(layoutParams);

        super.onPause();
    }
}
