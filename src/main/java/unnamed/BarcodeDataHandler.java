/*
 * Turns the ticket-and-skin cursor into the barcode popup's state. SKIN_ID, a Ticket and a
 * SkinTemplate are all read from the same row before the cursor is closed. A decision then picks
 * the barcode type, value text and caption, after which the display code is shown, the barcode
 * rendered and loading closed. A message without a cursor ends the popup instead.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sec.android.wallet.v25.widget.view.activity.WidgetBarcodePopupActivity;

public class BarcodeDataHandler extends Handler {
    final WidgetBarcodePopupActivity activity;

    public BarcodeDataHandler(WidgetBarcodePopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        if ((message != null) && (message.obj instanceof Cursor)) {
            Cursor data = (Cursor) message.obj;
            // All three reads below use this first row, so they must stay before the close.
            data.moveToFirst();
            int skinIdPos = data.getColumnIndex("SKIN_ID");
            WidgetBarcodePopupActivity.setSkinId(this.activity, data.getString(skinIdPos));

            Ticket ticket = Ticket.fromCursor(data);
            SkinTemplate skinTemplate = SkinTemplate.fromCursor(data);

            if (data != null) {
                data.close();
            }

            // The barcode path needs a template, a barcode slot in it, and a ticket view item
            // under that slot's id. Otherwise the card-number or abstract-value fallbacks run.
            if ((skinTemplate != null) && skinTemplate.hasBarcode() && ticket.hasViewItem(skinTemplate.getBarcode().getId())) {
                BarcodeItem barcodeInfo = skinTemplate.getBarcode();
                Component2 barcode = ticket.getViewItem(barcodeInfo.getId());

                if (barcode.getType() == ComponentType.barcode) {
                    BarcodeItem2 barcodeItem = (BarcodeItem2) barcode;
                    // The template's type is the default, and a non-empty type on the ticket's own
                    // item overrides it.
                    WidgetBarcodePopupActivity.setBarcodeType(this.activity, barcodeInfo.getType());
                    barcodeInfo.getBarcodeFormat();

                    if (!TextUtils.isEmpty(barcodeItem.getBarcodeType())) {
                        barcodeItem.getFormat();
                        WidgetBarcodePopupActivity.setBarcodeType(this.activity, barcodeItem.getBarcodeType());
                    }

                    WidgetBarcodePopupActivity.setValueText(this.activity, barcodeItem.getValue());

                    // With no template caption, the value text is replaced by CARD_NUMBER, or by
                    // ABSTRACT_VALUE2 when that is absent. The caption then becomes whatever
                    // getDisplayCode returns after that change.
                    String defaultCaption = barcodeInfo.getCaption();
                    if (!TextUtils.isEmpty(defaultCaption)) {
                        WidgetBarcodePopupActivity.setCaption(this.activity, defaultCaption);
                    } else {
                        if (ticket.hasViewItem("CARD_NUMBER")) {
                            WidgetBarcodePopupActivity.setValueText(this.activity, ticket.getViewItem("CARD_NUMBER").getValue());
                        } else {
                            WidgetBarcodePopupActivity.setValueText(this.activity, ticket.getViewItem("ABSTRACT_VALUE2").getValue());
                        }

                        WidgetBarcodePopupActivity.setCaption(this.activity, WidgetBarcodePopupActivity.getDisplayCode(this.activity));
                    }
                } else {
                    WidgetBarcodePopupActivity.setBarcodeType(this.activity, "");
                    WidgetBarcodePopupActivity.setValueText(this.activity, "");
                    WidgetBarcodePopupActivity.setCaption(this.activity, "");
                }
            } else if (ticket.hasViewItem("CARD_NUMBER")) {
                WidgetBarcodePopupActivity.setValueText(this.activity, "");
                WidgetBarcodePopupActivity.setCaption(this.activity, ticket.getViewItem("CARD_NUMBER").getValue());
            } else {
                WidgetBarcodePopupActivity.setBarcodeType(this.activity, "");
                WidgetBarcodePopupActivity.setValueText(this.activity, "");
                WidgetBarcodePopupActivity.setCaption(this.activity, ticket.getViewItem("ABSTRACT_VALUE2").getValue());
            }

            // Runs for every cursor branch, after the type, value and caption are set.
            WidgetBarcodePopupActivity.getCodeView(this.activity).setText(WidgetBarcodePopupActivity.getDisplayCode(this.activity));
            WidgetBarcodePopupActivity.renderBarcode(this.activity);
            WidgetBarcodePopupActivity.closeLoading(this.activity);

        } else {
            WidgetBarcodePopupActivity.resetState(this.activity);
            this.activity.hideProgress();
            this.activity.finish();
        }
    }
}
