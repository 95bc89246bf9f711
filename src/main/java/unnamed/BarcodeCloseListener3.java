/*
 * Click listener that closes the barcode popup by finishing its activity, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.widget.view.activity.WidgetBarcodePopupActivity;

public class BarcodeCloseListener3 implements View.OnClickListener {
    final WidgetBarcodePopupActivity activity;

    public BarcodeCloseListener3(WidgetBarcodePopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
