/*
 * Shows a confirmation screen for a multi-payment: a card image, the payment method and card
 * names, a barcode with its number, a signature image decoded from Base64, and a ticket image
 * taken from a query of membership tickets. onCreate must call initViews before loadExtras,
 * because loadExtras writes into the views that initViews binds. The ticket query runs
 * asynchronously with cursorCallback, and a cursor reaches the private findTicketImage through the
 * static handleTicketCursor. The barcode button forwards the three barcode extras to
 * MultiPaymentBarcodePopupActivity. An expiry countdown of timerSeconds runs in
 * PaymentCountdownTimer, and onDestroy cancels it.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.Base64Util2;
import unnamed.BarcodeFormatParser;
import unnamed.DeviceUtil;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.PaymentCountdownTimer;
import unnamed.PaymentCursorHandler;
import unnamed.ProductType;
import unnamed.TicketDbUtil;

/**
 * Multi Payment Pay Screen
 */
public class MultiPaymentPayActivity extends BaseActivity implements android.view.View.OnClickListener {

    private final String logTag = "MultiPaymentPayActivity";

    /**
     * These are the seconds of the expiry countdown. loadExtras multiplies the value by 1000, so
     * 180 gives a 180000 ms timer that ticks every 1000 ms.
     */
    private final int timerSeconds = 180;

    private CustomFontTextView ticketTitleText = null;

    private ImageView barcodeImage = null;
    private CustomFontTextView barcodeNumberText = null;
    private ImageView barcodeButton = null;

    private CachedImageView cardImage = null;
    private CachedImageView ticketImage = null;

    private CustomFontTextView paymentMethodText = null;
    private CustomFontTextView cardNameText = null;
    private ImageView signImage = null;
    private CustomFontButton closeButton = null;
    private CustomFontButton backButton = null;

    private Bundle extras = null;

    private String barcodeType = "";
    private String multiPaymentBarcodeNumber = "";
    private String barcodeNumber = "";
    private String imageUrl = "";
    private String paymentMethodName = "";
    private String cardName = "";

    private String paymentSignData = "";

    /**
     * Stays null when the intent has no extras, because loadExtras then creates no timer. That is
     * why onDestroy checks it for null.
     */
    private CountDownTimer expiryTimer = null;

    private String ticketId = "";

    /**
     * Built during construction with this instance. queryTickets passes it as the callback for the
     * async ticket query.
     */
    private PaymentCursorHandler cursorCallback = new PaymentCursorHandler(this);

    // Accessors used by the timer and cursor helper classes.
    public static CustomFontTextView getTicketTitleText(MultiPaymentPayActivity activity) {
        return activity.ticketTitleText;
    }

    /**
     * Static bridge into the private findTicketImage, so code outside the class can hand over a
     * query cursor.
     */
    public static void handleTicketCursor(MultiPaymentPayActivity activity, Cursor cursor) {
        activity.findTicketImage(cursor);
    }

    public static CustomFontButton getBackButton(MultiPaymentPayActivity activity) {
        return activity.backButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.ticket_confirmation));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        initViews();
        loadExtras();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu. The up button is still handled in
        // onOptionsItemSelected.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button finishes without calling setResult, unlike the back id in onClick,
                // which sets 100.
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_multi_payment_pay_back:
                // Result code 100 is set only on this path. The close case below finishes with
                // whatever result is already set.
                setResult(100);
                finish();
                break;

            case R.id.barcode_button:
                Intent multipayIntent = new Intent(this, MultiPaymentBarcodePopupActivity.class);
                // If a popup instance is already in the task, CLEAR_TOP together with SINGLE_TOP
                // brings that instance back instead of starting a second one.
                multipayIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                multipayIntent.putExtra("barcode_type", barcodeType);
                multipayIntent.putExtra("multipayment_barcode_number", multiPaymentBarcodeNumber);
                multipayIntent.putExtra("barcode_number", barcodeNumber);
                startActivity(multipayIntent);
                break;

            case R.id.activity_multi_payment_pay_close:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Init views
     */
    private void initViews() {
        // Inflates the layout here, so every view field is bound before loadExtras writes into it.
        setContentView(R.layout.activity_multi_payment_pay);

        ticketTitleText = (CustomFontTextView) findViewById(R.id.activity_multi_payment_pay_title_text);

        barcodeImage = (ImageView) findViewById(R.id.activity_multi_payment_pay_barcode);
        barcodeNumberText = (CustomFontTextView) findViewById(R.id.activity_multi_payment_barcode_number_text);
        barcodeButton = (ImageView) findViewById(R.id.barcode_button);

        cardImage = (CachedImageView) findViewById(R.id.activity_multi_payment_pay_card_image);
        ticketImage = (CachedImageView) findViewById(R.id.activity_multi_payment_pay_ticket_image);

        paymentMethodText = (CustomFontTextView) findViewById(R.id.activity_multi_payment_pay_payment_method_text);
        cardNameText = (CustomFontTextView) findViewById(R.id.activity_multi_payment_pay_card_name_text);
        signImage = (ImageView) findViewById(R.id.activity_multi_payment_pay_sign_image);
        closeButton = (CustomFontButton) findViewById(R.id.activity_multi_payment_pay_close);
        backButton = (CustomFontButton) findViewById(R.id.activity_multi_payment_pay_back);

        barcodeButton.setOnClickListener(this);

        closeButton.setOnClickListener(this);
    }

    /**
     * Load extras
     */
    private void loadExtras() {
        // Without extras nothing is filled in, and neither the ticket query nor the timer is
        // started.
        extras = getIntent().getExtras();
        if (extras != null) {

            imageUrl = extras.getString("imgURL");
            paymentMethodName = extras.getString("payment_METHOD_name");

            barcodeType = extras.getString("barcode_type");
            multiPaymentBarcodeNumber = extras.getString("multipayment_barcode_number");
            barcodeNumber = extras.getString("barcode_number");
            paymentSignData = extras.getString("payment_sign_img");
            cardName = extras.getString("cardName");
            ticketId = extras.getString("ticketId");

            if (imageUrl != null && !imageUrl.isEmpty()) {
                try {
                    // Loads the card image at 80 by 51 dp with a default drawable. An
                    // OutOfMemoryError is caught, so a failed load leaves the rest of the screen
                    // working.
                    cardImage.loadImageSized(imageUrl, ImageUtils.dpToPx(getApplicationContext(), 80), ImageUtils.dpToPx(getApplicationContext(), 51), R.drawable.default_card_img_a, false);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }

            // Started before the text fields are set. Its result arrives later through
            // cursorCallback, so the ticket image can appear after everything else.
            queryTickets();

            if (paymentMethodName != null && !paymentMethodName.isEmpty()) {
                paymentMethodText.setText(paymentMethodName);
            }

            if (cardName != null && !cardName.isEmpty()) {
                cardNameText.setText(cardName);
            }

            // A barcode is drawn only when both the type and the multi-payment value are
            // non-empty. Otherwise the image and the number text stay as inflated.
            if (barcodeType != null && !barcodeType.isEmpty() && multiPaymentBarcodeNumber != null && !multiPaymentBarcodeNumber.isEmpty()) {
                BarcodeFormat format = BarcodeFormatParser.parseFormat(barcodeType);
                // The size is 268 by 117 dp. At density 2.0 this gives 536 by 234 px.
                int width = ImageUtils.dpToPx(getApplicationContext(), 268);
                int height = ImageUtils.dpToPx(getApplicationContext(), 117);
                showBarcode(barcodeImage, multiPaymentBarcodeNumber, format, width, height);
                barcodeNumberText.setText(barcodeNumber);
            }

            // Called even with null or empty data, because showSignImage checks for both itself.
            showSignImage(signImage, paymentSignData);

            // With timerSeconds of 180 this is 180000 ms in total, with a 1000 ms interval.
            expiryTimer = createExpiryTimer(timerSeconds * 1000, 1000);
            expiryTimer.start();
        }
    }

    /**
     * Show barcode.
     *
     * @param imageView    imageView its used to show barcode
     * @param barcodeValue Value use as a barcode
     * @param format       format uses in creating the barcode
     * @param width        Width of the barcode
     * @param height       Height of the barcode
     */
    private void showBarcode(ImageView imageView, String barcodeValue, BarcodeFormat format, int width, int height) {
        try {
            // A null bitmap or any exception only writes a debug log, leaving the image view as it
            // was.
            Bitmap barcodeBitmap = DeviceUtil.encodeBarcode(barcodeValue, format, width, height);
            if (barcodeBitmap == null) {
                LogUtil2.debug(logTag, "make barcode image failed!");
            } else {
                imageView.setImageBitmap(barcodeBitmap);
            }
        } catch (Exception e) {
            LogUtil2.debug(logTag, "exception make barcode image failed!");
        }
    }

    /**
     * Render sign image from base 64 string.
     */
    private void showSignImage(ImageView imageView, String data) {
        if (data != null && !data.isEmpty()) {
            try {
                // Decodes the Base64 text to bytes and then to a bitmap. Any exception on the way
                // is swallowed.
                byte[] imageString = Base64Util2.decode(data);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageString, 0, imageString.length));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Create the expiry timer of the enabled barcode.
     */
    private CountDownTimer createExpiryTimer(final long totalTimerMilis, final long intervalMilis) {
        // The timer receives this activity together with the total and interval in milliseconds.
        return new PaymentCountdownTimer(MultiPaymentPayActivity.this, totalTimerMilis, intervalMilis);
    }

    /**
     * Queries tickets of product type "MEMBERSHIP", ordered by TKT_SVR_STRE_DT descending.
     */
    private void queryTickets() {
        // Asks for MEMBERSHIP tickets ordered newest TKT_SVR_STRE_DT first. When several rows
        // share the ticketId, findTicketImage stops at the first one it meets, which is the
        // newest.
        TicketDbUtil.queryTicketsAsync(getContentResolver(), ProductType.MEMBERSHIP.name(),
                "TKT_SVR_STRE_DT DESC", cursorCallback);
    }

    /**
     * Find matching ticket image of the ticket ID.
     */
    private void findTicketImage(final Cursor cursor) {
        // Reads before it moves, so the cursor must already be on a row. It stops at the first row
        // whose TKT_ID equals ticketId and whose TKT_ICON is non-empty. With no such row,
        // ticketImage is left untouched.
        final int indexTktId = cursor.getColumnIndex("TKT_ID");
        final int indexTktIcon = cursor.getColumnIndex("TKT_ICON");
        do {
            final String tktId = cursor.getString(indexTktId);
            final String tktIcon = cursor.getString(indexTktIcon);
            if ((ticketId != null && ticketId.equals(tktId)) &&
                    (tktIcon != null && !tktIcon.isEmpty())) {
                // The ticket image is 255 by 161 dp in pixels, with a default ticket drawable as
                // fallback.
                int widthDp = ImageUtils.dpToPx(getApplicationContext(), 255);
                int heightDp = ImageUtils.dpToPx(getApplicationContext(), 161);
                ticketImage.loadImageSized(tktIcon, widthDp, heightDp, R.drawable.default_tkt_img, true);
                break;
            }
        } while (cursor.moveToNext());
    }
}
