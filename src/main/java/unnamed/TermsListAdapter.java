/*
 * Backs the sign-in terms list: one row per ServiceGroup, with a checked flag per row kept in a
 * parallel array. A group with exactly one item gets a header row whose tap opens that item's
 * text. Any other group gets a group row with a tappable sub-row per item. Row listeners write
 * into checked and call updateAgreeState, which enables the activity's agree control only when
 * every flag is true. setAllChecked sets every flag at once and redraws the list.
 */
package unnamed;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;
import com.sec.android.wallet.v25.register.view.activity.TermsActivity;

import java.util.ArrayList;

public class TermsListAdapter extends BaseAdapter {
    /**
     * One flag per group, indexed by position and sized at construction. If the group list later
     * grows, getView indexes past its end and throws ArrayIndexOutOfBoundsException. Package
     * access lets the row listeners write to it directly.
     */
    boolean[] checked;
    private SignInActivity activity;
    private int itemLayoutId;
    private int groupLayoutId;
    private ArrayList<ServiceGroup> groups;

    // Lets the row click listeners open the terms page.
    static void openTerms(TermsListAdapter adapter, String title, String content) {
        adapter.startTermsActivity(title, content);
    }

    /**
     * list must not be null, since its size is read here. All flags start false, so the agree
     * control stays off until each row has been checked.
     */
    public TermsListAdapter(SignInActivity activity, int itemLayoutId, int groupLayoutId, ArrayList<ServiceGroup> list) {
        this.activity = activity;
        this.itemLayoutId = itemLayoutId;
        this.groupLayoutId = groupLayoutId;
        this.groups = list;
        this.checked = new boolean[list.size()];
    }

    public int getCount() {
        return this.groups.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the ServiceGroup at that position.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * convertView is never reused. Each call inflates a fresh row, attaches new listeners, and
     * restores the checkbox state from checked[position].
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        // Example: a group with 1 item takes the item layout. Groups with 0 or 2 or more items
        // take the group layout, and an empty group shows no sub-rows.
        if (this.groups.get(position).items.size() == 1) {
            row = View.inflate(this.activity, this.itemLayoutId, null);
            TextView titleText = (TextView) row.findViewById(R.id.tandc_item_main_textview);
            CheckBox checkBox = (CheckBox) row.findViewById(R.id.tandc_item_main_checkbox);
            RelativeLayout headerLayout = (RelativeLayout) row.findViewById(R.id.tandc_item_top_layout_main);
            LinearLayout imageLayout = (LinearLayout) row.findViewById(R.id.tandc_item_image_layout);
            if (DeviceUtil.useTextArrow()) {
                ((TextView) row.findViewById(R.id.tandc_item_main_textview_arrow)).setText(R.string.tandc_collapse_list);
            }
            String title = this.groups.get(position).name;
            // The header shows the group name, but the terms page gets the single item's value as
            // content.
            String content = this.groups.get(position).items.get(0).value;
            titleText.setText(Html.fromHtml(title));
            // The state is restored before the change listener is attached, so redrawing a row
            // does not call updateAgreeState.
            checkBox.setChecked(this.checked[position]);
            headerLayout.setOnClickListener(new TermsHeaderClickListener(this, title, content));
            checkBox.setOnCheckedChangeListener(new HeaderCheckChangeListener(this, position));
            // The checkbox keeps its own toggle; the change is recorded by the listener set above.
            checkBox.setOnClickListener(new CheckBoxNoOpClickListener(this));
            checkBox.setOnKeyListener(new HeaderArrowKeyListener(this));
            // Taps on the image area flip the checkbox through HeaderRowToggleListener.
            imageLayout.setOnClickListener(new HeaderRowToggleListener(this, checkBox, position));
        } else {
            row = View.inflate(this.activity, this.groupLayoutId, null);
            TextView groupTitleText = (TextView) row.findViewById(R.id.tandc_group_main_textview);
            CheckBox groupCheckBox = (CheckBox) row.findViewById(R.id.tandc_group_main_checkbox);
            LinearLayout itemListLayout = (LinearLayout) row.findViewById(R.id.tandc_group_list_layout);
            LinearLayout groupImageLayout = (LinearLayout) row.findViewById(R.id.tandc_group_image_layout);
            String groupTitle = this.groups.get(position).name;
            // Every item of the group gets a sub-row, whose tap opens that item's key and value.
            addItemRows(itemListLayout, this.groups.get(position).items);
            if (DeviceUtil.useTextArrow()) {
                ((TextView) row.findViewById(R.id.tandc_group_main_textview_arrow)).setText(R.string.tandc_collapse_list);
            }
            groupTitleText.setText(Html.fromHtml(groupTitle));
            // As in the single-item branch, the state is set before the change listener, so
            // rebuilding does not touch the agree control.
            groupCheckBox.setChecked(this.checked[position]);
            groupCheckBox.setOnCheckedChangeListener(new ItemCheckChangeListener(this, position));
            groupCheckBox.setOnClickListener(new GroupCheckBoxNoOpClickListener(this));
            groupCheckBox.setOnKeyListener(new GroupArrowKeyListener(this));
            // Taps on the group's image area flip its checkbox through GroupRowToggleListener.
            groupImageLayout.setOnClickListener(new GroupRowToggleListener(this, groupCheckBox, position));
        }
        return row;
    }

    /**
     * Starts TermsActivity over the sign-in activity with the chosen title and content as extras.
     */
    private void startTermsActivity(String title, String content) {
        Intent intent = new Intent(this.activity, TermsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        this.activity.startActivity(intent);
    }

    /**
     * Inflates one sub-row per item into listLayout. Each row's tap opens the terms page with the
     * item's key as title and its value as content.
     */
    private void addItemRows(LinearLayout listLayout, ArrayList<ServiceItem> items) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout row = (RelativeLayout) View.inflate(this.activity, R.layout.tandc_list_item, null);
            TextView titleText = (TextView) row.findViewById(R.id.tandc_item_sub_textview);
            // Only the last sub-row shows the divider bar.
            if (i == size - 1) {
                row.findViewById(R.id.tandc_item_bar).setVisibility(View.VISIBLE);
            }
            RelativeLayout rowTopLayout = (RelativeLayout) row.findViewById(R.id.tandc_item_top_layout_sub);
            String title = items.get(i).key;
            String content = items.get(i).value;
            titleText.setText(Html.fromHtml(title));
            rowTopLayout.setOnClickListener(new TermsRowClickListener(this, title, content));
            listLayout.addView(row);
        }
    }

    /**
     * Returns true for an empty array, because the loop finds no false flag.
     */
    public boolean isAllChecked() {
        for (boolean isChecked : this.checked) {
            if (!isChecked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called by the check-change listeners after each flag write, so the agree control follows the
     * last change.
     */
    final void updateAgreeState() {
        if (isAllChecked()) {
            this.activity.setAgreeEnabled(true);
        } else {
            this.activity.setAgreeEnabled(false);
        }
    }

    /**
     * Does not call updateAgreeState itself, and the redraw restores boxes before listeners
     * attach. Callers must set the agree control themselves.
     */
    public void setAllChecked(boolean isChecked) {
        for (int i = 0; i < this.checked.length; i++) {
            this.checked[i] = isChecked;
        }
        // notifyDataSetChanged makes the list call getView again, so the boxes show the new flags.
        notifyDataSetChanged();
    }
}
