/*
 * Supplies a fixed four-row text menu. Each row gets a title and a matching content description
 * from one string resource per position. A new UserGuideMenuClickListener bound to that position
 * handles taps, so the row order here and that listener's switch must agree. Passed-in views are
 * reused, and only the text view is looked up on each bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class UserGuideMenuAdapter extends BaseAdapter {

    /**
     * Package-visible so the click listener can start activities with it. That listener casts it
     * to BaseActivity, so it must be one for rows 1 to 3.
     */
    Context context = null;
    private LayoutInflater inflater = null;

    private UserGuideMenuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Every call builds a new adapter; none is kept.
     */
    public static UserGuideMenuAdapter create(Context context) {
        return new UserGuideMenuAdapter(context);
    }

    @Override
    public int getCount() {
        // Four rows, matching cases 0 to 3 here and in the click listener.
        return 4;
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
                name.setText(R.string.USER_01_20);
                convertView.setContentDescription(context.getString(R.string.USER_01_20));
                break;
            case 2:
                name.setText(R.string.USER_01_18);
                convertView.setContentDescription(context.getString(R.string.USER_01_18));
                break;
            case 3:
                name.setText(R.string.USER_01_24);
                convertView.setContentDescription(context.getString(R.string.USER_01_24));
                break;
        }

        // A new listener is set on every bind, replacing the one from the row's previous position,
        // so a reused view carries its current position.
        convertView.setOnClickListener(new UserGuideMenuClickListener(this, position));

        return convertView;
    }
}
