package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.payment.view.activity.ReceiptActivity;

/**
 * A tap on a section header of the receipt (payment details, merchant, provider) opens or closes
 * that section; its arrow icon shows the state as selected.
 */
public class ReceiptSectionClickListener implements View.OnClickListener {
    // header layout -> {section group, arrow icon}, the ids ReceiptActivity binds
    private static final int[][] SECTIONS = {
            {2131493148, 2131493150, 2131493149},
            {2131493164, 2131493166, 2131493165},
            {2131493175, 2131493177, 2131493176}};

    final ReceiptActivity activity;

    public ReceiptSectionClickListener(ReceiptActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        for (int[] section : SECTIONS) {
            if (v.getId() == section[0]) {
                View group = activity.findViewById(section[1]);
                View icon = activity.findViewById(section[2]);
                boolean open = group.getVisibility() != View.VISIBLE;
                group.setVisibility(open ? View.VISIBLE : View.GONE);
                if (icon != null) {
                    icon.setSelected(open);
                }
                return;
            }
        }
    }
}
