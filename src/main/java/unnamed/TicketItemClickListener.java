/*
 * Opens TicketDetailActivity for the ticket in one list row, passing its TKT_ID as the
 * "TICKET_DETAIL_EXTRA_TICKET_ID" extra.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

class TicketItemClickListener implements android.view.View.OnClickListener {

    final TicketCursorAdapter adapter;
    final int position;

    TicketItemClickListener(TicketCursorAdapter cursorAdapter, int rowPosition) {
        adapter = cursorAdapter;
        position = rowPosition;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The row is read at click time, so the id reflects the cursor's contents then, not when
        // the view was bound.
        adapter.cursor.moveToPosition(position);
        String ticketId = adapter.cursor.getString(adapter.cursor.getColumnIndex("TKT_ID"));
        // A null or empty ticket id makes the click do nothing.
        if (!TextUtils.isEmpty(ticketId)) {
            intent = new Intent(adapter.context, TicketDetailActivity.class);
            intent.putExtra("TICKET_DETAIL_EXTRA_TICKET_ID", ticketId);
            adapter.context.startActivity(intent);
        }
    }
}
