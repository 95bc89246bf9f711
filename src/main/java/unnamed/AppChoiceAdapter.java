package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of an "install from which store" dialog: each app's title with its icon (when installed),
 * in the platform's dialog row layout.
 */
public class AppChoiceAdapter extends BaseAdapter {
    private final Context context;
    private final String[] titles;
    private final String[] packages;

    public AppChoiceAdapter(Context context, String[] titles, String[] packages) {
        this.context = context;
        this.titles = titles;
        this.packages = packages;
    }

    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    public Object getItem(int position) {
        return titles[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : View.inflate(context, android.R.layout.select_dialog_item, null));
        row.setText(titles[position]);
        Drawable icon = packages != null && position < packages.length
                ? PackageUtils.getAppIcon(context, packages[position]) : null;
        if (icon != null) {
            int size = ImageUtils.dpToPx(context, 32F);
            icon.setBounds(0, 0, size, size);
            row.setCompoundDrawablePadding(ImageUtils.dpToPx(context, 12F));
        }
        row.setCompoundDrawablesRelative(icon, null, null, null);
        return row;
    }
}
