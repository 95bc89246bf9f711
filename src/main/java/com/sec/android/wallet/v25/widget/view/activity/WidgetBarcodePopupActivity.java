package com.sec.android.wallet.v25.widget.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.BarcodeCloseListener3;
import unnamed.BarcodeCursorHandler;
import unnamed.BarcodeDataHandler;
import unnamed.BarcodeFormatParser;
import unnamed.DebugConfig;
import unnamed.DeviceUtil;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.ViewRecycler;
import unnamed.WidgetCardStore;

/**
 * Barcode of a widget card, opened from a card slot of the 4x1 widget (extras selectCard =
 * FirstCard|SecondCard|ThirdCard and pageIndex). The slot's ticket row fills the subtitle and icon
 * (BarcodeCursorHandler); the ticket's detail and skin fill the barcode (BarcodeDataHandler).
 */
public class WidgetBarcodePopupActivity extends BaseActivity {
    private static final String logTag = "WidgetBarcodePopupActivity";

    private LinearLayout barcodeLayout = null;
    private ImageView barcodeImage = null;
    private ImageView cardImage = null;
    private TextView subtitleText = null;
    private TextView codeText = null;

    private String ticketId = "";
    private String skinId = "";
    private String barcodeType = "";
    private String valueText = "";
    private String caption = "";
    private long id = 0;
    private long lastLoadTime = 0;

    private final Handler cursorHandler = new BarcodeCursorHandler(this);
    private final Handler dataHandler = new BarcodeDataHandler(this);

    public static TextView getSubtitleView(WidgetBarcodePopupActivity activity) {
        return activity.subtitleText;
    }

    public static ImageView getImageView(WidgetBarcodePopupActivity activity) {
        return activity.cardImage;
    }

    public static TextView getCodeView(WidgetBarcodePopupActivity activity) {
        return activity.codeText;
    }

    public static long makeId(WidgetBarcodePopupActivity activity, long time) {
        return time;
    }

    public static void setId(WidgetBarcodePopupActivity activity, long id) {
        activity.id = id;
    }

    public static long getId(WidgetBarcodePopupActivity activity) {
        return activity.id;
    }

    public static void setSkinId(WidgetBarcodePopupActivity activity, String skinId) {
        activity.skinId = skinId;
    }

    public static void setBarcodeType(WidgetBarcodePopupActivity activity, String type) {
        activity.barcodeType = type;
    }

    public static void setValueText(WidgetBarcodePopupActivity activity, String value) {
        activity.valueText = value;
    }

    public static void setCaption(WidgetBarcodePopupActivity activity, String caption) {
        activity.caption = caption;
    }

    /** The code shown under the barcode: the value, or the caption when there is no value. */
    public static String getDisplayCode(WidgetBarcodePopupActivity activity) {
        return TextUtils.isEmpty(activity.valueText) ? activity.caption : activity.valueText;
    }

    public static void setLastLoadTime(WidgetBarcodePopupActivity activity, long time) {
        activity.lastLoadTime = time;
    }

    public static void renderBarcode(WidgetBarcodePopupActivity activity) {
        activity.showBarcode();
    }

    public static void closeLoading(WidgetBarcodePopupActivity activity) {
        activity.hideProgress();
        activity.barcodeLayout.setVisibility(View.VISIBLE);
    }

    public static void resetState(WidgetBarcodePopupActivity activity) {
        activity.ticketId = "";
        activity.skinId = "";
        activity.barcodeType = "";
        activity.valueText = "";
        activity.caption = "";
    }

    public void hideProgress() {
        hideLoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!DebugConfig.isCaptureProtectOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_widget_popup_barcode);
        setTitle(getString(R.string.pop_highlight_barcode));

        barcodeLayout = (LinearLayout) findViewById(R.id.barcodeLayout);
        barcodeImage = (ImageView) findViewById(R.id.barcode_image);
        codeText = (TextView) findViewById(R.id.barcode_number);
        cardImage = (ImageView) findViewById(R.id.widget_barcode_card_image);
        subtitleText = (TextView) findViewById(R.id.widget_barcode_subtitle);
        findViewById(R.id.barcode_close_button).setOnClickListener(new BarcodeCloseListener3(this));

        Intent intent = getIntent();
        int slot = intent.getIntExtra("pageIndex", 0) * 3;
        String selectCard = intent.getStringExtra("selectCard");
        if ("SecondCard".equals(selectCard)) {
            slot += 1;
        } else if ("ThirdCard".equals(selectCard)) {
            slot += 2;
        }
        ticketId = WidgetCardStore.getInstance().getCardId(getApplicationContext(), slot);
        LogUtil2.debug(logTag, "slot " + slot + " ticket " + ticketId);

        showCancelableWaitDialog(false);
        send(cursorHandler, Uri.withAppendedPath(WalletContentProvider.TICKET_URI, ticketId));
        send(dataHandler, Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, ticketId));
    }

    /** Posts the rows of uri to handler; an empty or failed query posts no cursor. */
    private void send(Handler handler, Uri uri) {
        Cursor cursor = TextUtils.isEmpty(ticketId) ? null : getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.getCount() == 0) {
            cursor.close();
            cursor = null;
        }
        handler.sendMessage(Message.obtain(handler, 0, cursor));
    }

    private void showBarcode() {
        if (TextUtils.isEmpty(valueText) || TextUtils.isEmpty(barcodeType)) {
            barcodeImage.setVisibility(View.GONE);
            return;
        }
        BarcodeFormat format = BarcodeFormatParser.parseFormat(barcodeType);
        int width = ImageUtils.dpToPx(this, 288);
        int height = ImageUtils.dpToPx(this, format == BarcodeFormat.QR_CODE ? 288 : 57);
        Bitmap bitmap = DeviceUtil.encodeBarcode(valueText, format, width, height);
        if (bitmap == null) {
            barcodeImage.setVisibility(View.GONE);
        } else {
            barcodeImage.setImageBitmap(bitmap);
            barcodeImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        ViewRecycler.recycle(getWindow().getDecorView());
        super.onDestroy();
    }
}
