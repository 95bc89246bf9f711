/*
 * Feeds a list of ItemInfo to a list widget. Each row shows the item's icon, looked up by its
 * name, and the value of getId as text.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MarketAppAdapter extends BaseAdapter {

    private Context context = null;
    private ArrayList<ItemInfo> apps = null;

    /**
     * Must be called before the adapter is attached, because the count and item lookups use the
     * list directly.
     */
    public void setData(Context context, ArrayList<ItemInfo> items) {
        this.context = context;
        this.apps = items;
    }

    public int getCount() {
        return this.apps.size();
    }

    public Object getItem(int position) {
        return this.apps.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates the row layout only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(2130903170, parent, false);
        }

        TextView text = (TextView) convertView.findViewById(2131493647);
        ImageView image = (ImageView) convertView.findViewById(2131493646);

        Drawable icon = PackageUtils.getAppIcon(this.context, ((ItemInfo) this.apps.get(position))
                .getName());


        text.setText(apps.get(position).getId());

        // The icon is set only when both the view and the icon exist; otherwise the row's image is
        // left as it was.
        if (image != null && icon != null) {
            image.setImageDrawable(icon);
        }
        return convertView;
    }
}
