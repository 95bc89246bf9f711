package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sec.android.wallet.R;

import java.util.ArrayList;

/**
 * Rows of a payment history list (PaymentYeloPayHistoryActivity, PaymentPaypalDetailActivity,
 * PaymentHistoryActivity), one TicketSummary each, told apart by getCount(): 100 a month (label
 * yyyyMM, open while enabled), 101 the month's total (title, note), 102 a day (title), 103 a payment
 * (summary = time, detail = shop, note = amount, token = currency, selected = cancelled), 104 "more".
 * A tap on a month opens or closes it, on a payment asks for its receipt, on "more" loads the next
 * page; the listener does the work.
 */
public class PaymentHistoryAdapter extends BaseAdapter {
    private Context context;
    private OnCardActionListener listener;
    private ArrayList<TicketSummary> items = new ArrayList<TicketSummary>();

    public PaymentHistoryAdapter(Context context, OnCardActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(ArrayList<TicketSummary> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void release() {
        items = null;
        listener = null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_row_payment_history, parent, false);
        }
        final TicketSummary item = items.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.history_title);
        TextView detail = (TextView) convertView.findViewById(R.id.history_detail);
        TextView amount = (TextView) convertView.findViewById(R.id.history_amount);
        String label = item.getLabel();
        detail.setText("");
        amount.setText("");
        title.setPaintFlags(title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        switch (item.getCount()) {
            case 100:
                title.setText(label != null && label.length() == 6 ? label.substring(0, 4) + "." + label.substring(4) : label);
                break;
            case 101:
                title.setText(item.getTitle());
                amount.setText(item.getNote());
                break;
            case 102:
                title.setText(item.getTitle());
                break;
            case 103:
                title.setText(item.getSummary());
                detail.setText(item.getDetail());
                amount.setText(item.getToken() != null && item.getToken().length() > 0 ? item.getNote() + " " + item.getToken() : item.getNote());
                if (item.isSelected()) {
                    title.setPaintFlags(title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                break;
            case 104:
                title.setText(R.string.payment_history_more);
                break;
            default:
                title.setText(item.getTitle());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (item.getCount() == 100) {
                    listener.onToggled(item.getLabel(), item.isEnabled());
                } else if (item.getCount() == 103) {
                    listener.onSelectedWithValue(item.getLabel(), item.getSubtitle());
                } else if (item.getCount() == 104) {
                    listener.onDismissed(item.getLabel());
                }
            }
        });
        return convertView;
    }
}
