/*
 * Lets the user pick a barcode format for a value received in the launching intent. onCreate reads
 * the value and the candidate type names, sets up a custom action bar whose OK button starts
 * disabled, then loadBarcodeFormats keeps only the formats in which the value can actually be
 * encoded and attaches the adapter to the list. The adapter and click listeners are separate
 * classes built with this activity; the static accessors at the end expose the format list, check
 * boxes, selected position, OK button and a bitmap cache that onDestroy recycles.
 */
package com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sec.android.wallet.v25.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.BarcodeFormatAdapter;
import unnamed.BarcodeFormatParser;
import unnamed.DeviceUtil;
import unnamed.FormatItemClickListener;
import unnamed.FormatSelectCancelListener;
import unnamed.FormatSelectOkListener;

public class BarcodeFormatSelectActivity extends BaseActivity {

    private ListView listView = null;

    private String barcodeValue = null;
    /**
     * Empty by default and replaced only when the intent carries the types extra;
     * loadBarcodeFormats also guards against it being null.
     */
    private ArrayList<String> barcodeTypes = new ArrayList<String>();

    /**
     * Nothing in this class adds to it; other classes reach it through getBitmapCache, and
     * onDestroy recycles its contents.
     */
    private SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
    private ArrayList<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();

    private ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    /**
     * -1 means no format is selected yet; read and written only through the static accessors.
     */
    private int selectedIndex = -1;

    private Button actionButton = null;

    private View.OnClickListener okListener = new FormatSelectOkListener(this);
    private View.OnClickListener cancelListener = new FormatSelectCancelListener(this);

    private View.OnClickListener itemClickListener = new FormatItemClickListener(this);

    private BaseAdapter adapter = new BarcodeFormatAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_format_select_activity);

        Intent intent = getIntent();
        if (intent.hasExtra("EXTRA_BARCODE_VALUE")) {
            barcodeValue = intent.getStringExtra("EXTRA_BARCODE_VALUE");
        }
        if (intent.hasExtra("EXTRA_BARCODE_TYPES_ARRAY")) {
            barcodeTypes = intent.getStringArrayListExtra("EXTRA_BARCODE_TYPES_ARRAY");
        }

        initActionBar();
        loadBarcodeFormats(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every cached bitmap is recycled to free its pixel memory before the cache is dropped, so
        // getBitmapCache returns null after destruction.
        if (bitmapCache != null) {
            for (int i = 0; i < bitmapCache.size(); ++i) {
                Bitmap bitmap = bitmapCache.valueAt(i);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            bitmapCache.clear();
            bitmapCache = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    /**
     * Child 0 of the custom bar gets the cancel listener and child 2 becomes the OK button; OK
     * starts disabled and nothing in this class enables it, so other code must do so through
     * getOkButton.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_with_two_flat_buttons);

        LinearLayout layout = (LinearLayout) actionBar.getCustomView();
        Button button = null;

        layout.getChildAt(0).setOnClickListener(cancelListener);

        button = (Button) layout.getChildAt(2);
        button.setOnClickListener(okListener);
        button.setEnabled(false);
        actionButton = button;
    }

    private void loadBarcodeFormats(boolean useCache) {
        // Without a value or types the method returns before the list is looked up, so no adapter
        // is attached and getListView stays null.
        if (TextUtils.isEmpty(barcodeValue) || barcodeTypes == null || barcodeTypes.isEmpty()) {
            return;
        }

        // Each type is trial-encoded only to test whether the value fits it; the matrix is then
        // discarded. A type whose encode throws or yields null is dropped, and a type listed twice
        // is added twice. For example, value "ABC" with types parsing to EAN_13 and QR_CODE keeps
        // only QR_CODE, since the EAN-13 writer rejects non-digit content.
        for (String type : barcodeTypes) {
            BarcodeFormat format = BarcodeFormatParser.parseFormat(type);
            Point size = getImageSize(format);
            BitMatrix matrix = null;
            try {
                matrix = encodeMatrix(barcodeValue, format, size.x, size.y);
            }
            catch (Exception e) {
            }

            if (matrix != null) {
                formats.add(format);
            }
        }

        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);

    }

    /**
     * QR_CODE and AZTEC use the qrcode dimensions, every other format the barcode dimensions; a
     * null format gives (0,0). getDimension returns pixels, truncated by the int cast.
     */
    private Point getImageSize(BarcodeFormat format) {
        if (format == null) {
            return new Point();
        }

        Resources res = getResources();
        if (format == BarcodeFormat.QR_CODE || format == BarcodeFormat.AZTEC) {
            return new Point((int) res.getDimension(R.dimen.format_select_qrcode_image_width),
                    (int) res.getDimension(R.dimen.format_select_qrcode_image_height));
        }
        else {
            return new Point((int) res.getDimension(R.dimen.format_select_barcode_image_width),
                    (int) res.getDimension(R.dimen.format_select_barcode_image_height));
        }
    }

    /**
     * Renders the value in the named type at the size getImageSize picks; returns null for null
     * arguments or if parsing or encoding throws.
     */
    public Bitmap createBitmap(String value, String type) {
        Bitmap bitmap = null;

        if (value == null || type == null) {
            return bitmap;
        }

        try {
            BarcodeFormat format = BarcodeFormatParser.parseFormat(type);
            Point size = getImageSize(format);
            bitmap = DeviceUtil.encodeBitmap(value, format, size.x, size.y);
        }
        catch (Exception e) {

        }

        return bitmap;
    }

    /**
     * Maps the format to its zxing writer. UPC_E, CODABAR, AZTEC and unlisted formats get no
     * writer and yield null, so loadBarcodeFormats never lists them. A WriterException also yields
     * null; other exceptions reach the caller's catch.
     */
    private BitMatrix encodeMatrix(String contents, BarcodeFormat format, int width, int height) {
        BitMatrix matrix = null;

        if (format == null) {
            return matrix;
        }

        Writer writer = null;
        switch (format) {
            case EAN_8:
                writer = new EAN8Writer();
                break;
            case UPC_E:
                break;
            case EAN_13:
                writer = new EAN13Writer();
                break;
            case UPC_A:
                writer = new UPCAWriter();
                break;
            case QR_CODE:
                writer = new QRCodeWriter();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case CODE_128:
                writer = new Code128Writer();
                break;
            case ITF:
                writer = new ITFWriter();
                break;
            case PDF_417:
                writer = new PDF417Writer();
                break;
            case CODABAR:
                break;
            case DATA_MATRIX:
                writer = new DataMatrixWriter();
                break;
            case AZTEC:
                break;
            case CODE_93:
                writer = new Code93Writer();
                break;
            default:
                break;
        }

        if (writer != null) {
            try {
                matrix = writer.encode(contents, format, width, height);
            }
            catch (WriterException e) {

            }
        }

        return matrix;
    }

    // Field accessors for the listeners and handlers of this class.
    public static ArrayList<BarcodeFormat> getFormats(BarcodeFormatSelectActivity a) { return a.formats; }
    /**
     * Null until loadBarcodeFormats gets past its input check.
     */
    public static ListView getListView(BarcodeFormatSelectActivity a) { return a.listView; }
    public static String getBarcodeValue(BarcodeFormatSelectActivity a) { return a.barcodeValue; }
    public static ArrayList<CheckBox> getCheckBoxes(BarcodeFormatSelectActivity a) { return a.checkBoxes; }
    /**
     * Null after onDestroy.
     */
    public static SparseArray<Bitmap> getBitmapCache(BarcodeFormatSelectActivity a) { return a.bitmapCache; }
    public static View.OnClickListener getItemClickListener(BarcodeFormatSelectActivity a) { return a.itemClickListener; }
    public static int getSelectedPosition(BarcodeFormatSelectActivity a) { return a.selectedIndex; }
    public static void setSelectedPosition(BarcodeFormatSelectActivity a, int v) { a.selectedIndex = v; }
    public static Button getOkButton(BarcodeFormatSelectActivity a) { return a.actionButton; }
}
