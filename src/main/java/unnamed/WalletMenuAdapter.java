/*
 * Builds a wallet help menu of three fixed rows plus up to two optional ones, decided once at
 * construction. A carrier function check with key "12" adds a row and sets hasService, and a
 * device check adds another. getView picks each row's title and content description by position.
 * WalletMenuClickListener reads the same position and hasService to choose the screen, so both
 * switches must agree.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class WalletMenuAdapter extends BaseAdapter {

    Context context = null;
    /**
     * Read by WalletMenuClickListener to choose the row-3 target, so it must match the title shown
     * for that row.
     */
    boolean hasService = false;
    private LayoutInflater inflater = null;
    /**
     * Number of optional rows, 0 to 2, added to the three fixed ones in getCount.
     */
    private int extraCount = 0;

    private WalletMenuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.extraCount = 0;

        if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "12")) {
            extraCount++;
            hasService = true;
        }

        if (DeviceUtil.isGuideItemEnabled(this.context)) {
            extraCount++;

        }
    }

    public static WalletMenuAdapter create(Context context) {
        return new WalletMenuAdapter(context);
    }

    @Override
    public int getCount() {
        // Worked counts: with neither check true there are 3 rows. With only the device check
        // there are 4, and row 3 shows USER_01_41_EU. With only the carrier check there are 4, and
        // row 3 shows USER_01_41. With both there are 5, and row 4 shows USER_01_41_EU.
        return 3 + extraCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.userguide_item_menu, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.bullet_text_view);

        switch (position) {
            case 0:
                name.setText(R.string.USER_01_14);
                convertView.setContentDescription(context.getString(R.string.USER_01_14));
                break;
            case 1:
                name.setText(R.string.USER_01_23);
                convertView.setContentDescription(context.getString(R.string.USER_01_23));
                break;
            case 2:
                name.setText(R.string.USER_01_42);
                convertView.setContentDescription(context.getString(R.string.USER_01_42));
                break;
            case 3:
                // Row 3 depends on which option added it: hasService means the carrier row, and
                // otherwise it can only be the device row.
                if (hasService) {
                    name.setText(R.string.USER_01_41);
                    convertView.setContentDescription(context.getString(R.string.USER_01_41));
                } else {
                    name.setText(R.string.USER_01_41_EU);
                    convertView.setContentDescription(context.getString(R.string.USER_01_41_EU));
                }
                break;
            case 4:
                name.setText(R.string.USER_01_41_EU);
                convertView.setContentDescription(context.getString(R.string.USER_01_41_EU));
                break;
        }

        // A new listener is made on each bind, so a reused view takes the current position.
        convertView.setOnClickListener(new WalletMenuClickListener(this, position));

        return convertView;
    }
}
