/*
 * Spinner adapter for an action bar title. The closed view shows one format string filled with the
 * selected index, while the dropdown lists the item strings, and each row's click goes to a single
 * OnItemViewClickListener. Items are copied on intake, so later changes to the caller's array do
 * not show, and clear drops the held references.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class EditCabAdapter extends BaseAdapter {

    private LayoutInflater  inflater;
    private String[]        items          = null;
    private int             selectedIndex;
    private String          format;;

    OnItemViewClickListener listener;
    static String           TAG            = "ManageEditCABAdapter";

    public EditCabAdapter(Context context, String format, String[] items) {

        this.selectedIndex = 0;
        this.inflater = LayoutInflater.from(context);
        this.format = format;
        // Null or empty input leaves items null, so getCount reports 0.
        if (items != null && items.length > 0) {
            this.items = new String[items.length];
            System.arraycopy(items, 0, this.items, 0, items.length);
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setItems(String[] items) {
        // Unlike the constructor, null or empty input here keeps the current items instead of
        // clearing them.
        if (items != null && items.length > 0) {
            this.items = new String[items.length];
            System.arraycopy(items, 0, this.items, 0, items.length);
        }
    }

    @Override
    public int getCount() {
        return (this.items == null) ? 0 : this.items.length;
    }

    @Override
    public Object getItem(int position) {
        // There is no range check; a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        return (this.items == null) ? null : this.items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = this.inflater.inflate(R.layout.ticket_cab_title, null);
        }

        TextView text = (TextView) view.findViewById(R.id.ticket_cab_title_text);
        // The position is ignored and the text comes from selectedIndex; with a format of "%d" and
        // index 3, the closed view reads 3.
        text.setText(String.format(this.format, this.selectedIndex));

        return view;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = this.inflater.inflate(R.layout.ticket_cab_dropdown_item, null);
        }
        // The background is set on every call, so a recycled view gets the same look as a new one.
        view.setBackgroundResource(R.drawable.btn_dropdownlist);

        TextView text = (TextView) view.findViewById(R.id.ticket_cab_dropdown_text);
        text.setText(this.items[position]);

        // The tag carries the item text, so whoever receives the click can tell which row was
        // pressed from the view alone.
        view.setTag(this.items[position]);
        // A new listener is made per call, but it reads adapter.listener at click time, so a
        // listener set later still gets clicks.
        view.setOnClickListener(new EditCabItemClickListener(this));

        return view;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * After this, getView and getDropDownView dereference null fields, so the adapter must no
     * longer be rendering when this is called.
     */
    public void clear() {
        if (this.inflater != null) {
            this.inflater = null;
        }
        if (this.items != null) {
            this.items = null;
        }
        if (this.format != null) {
            this.format = null;
        }
    }
}
