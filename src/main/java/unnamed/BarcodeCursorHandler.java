/*
 * Handles the cursor message for the barcode popup. It reads the first row to fill the subtitle,
 * stamps the ticket with a fresh id built from the current time, and starts an icon download whose
 * result ImageLoadCallback applies later. A message without a cursor ends the popup: state is
 * reset, progress is hidden and the activity is finished.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.widget.view.activity.WidgetBarcodePopupActivity;

public class BarcodeCursorHandler extends Handler {
    final WidgetBarcodePopupActivity activity;

    public BarcodeCursorHandler(WidgetBarcodePopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        if ((message != null) && (message.obj instanceof Cursor)) {
            Cursor cursor = (Cursor) message.obj;
            String ticketId;
            String subtitle;

            if (cursor != null) {
                cursor.moveToFirst();
                ticketId = cursor.getString(cursor.getColumnIndex("TKT_ID"));
                subtitle = cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_01"));

                if ((WidgetBarcodePopupActivity.getSubtitleView(this.activity) != null) && (subtitle != null)) {
                    WidgetBarcodePopupActivity.getSubtitleView(this.activity).setText(subtitle);
                }

                // The new id is stored on the activity before updateTicket reads it back through
                // getId, so this order matters.
                WidgetBarcodePopupActivity.setId(this.activity, WidgetBarcodePopupActivity.makeId(this.activity, System.currentTimeMillis()));
                TicketUpdater.updateTicket(this.activity.getContentResolver(), ticketId, WidgetBarcodePopupActivity.getId(this.activity));

                // The icon URL is read before the cursor closes. Only the string goes to the
                // fetch, and ImageLoadCallback sets the image when the file arrives.
                String imageUrl = cursor.getString(cursor.getColumnIndex("TKT_ICON"));
                if (imageUrl != null) {
                    ImageUtils.fetchResourceFile(imageUrl, new ImageLoadCallback(this));
                }

                cursor.close();
            }
        } else {
            WidgetBarcodePopupActivity.resetState(this.activity);
            this.activity.hideProgress();
            this.activity.finish();
        }
    }
}
