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

/**
 * List of terms groups, one row per group. It keeps one agreed flag per group and enables the
 * Agree action only when every flag is set.
 */
public class TermsListAdapter extends BaseAdapter {
    /**
     * Indexed by group position. Sized once, from the list given to the constructor.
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

    /**
     * Returns the position itself, not the group.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Every call inflates a new row, so its listeners always capture the position passed in here.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        // A group with exactly one item is shown as a single row whose header opens that item. Any
        // other count, including zero, uses the group layout with one sub-row per item.
        if (this.groups.get(i).items.size() == 1) {
            inflate = View.inflate(this.activity, this.itemLayoutId, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tandc_item_main_textview);
            CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.tandc_item_main_checkbox);
            RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.tandc_item_top_layout_main);
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.tandc_item_image_layout);
            if (DeviceUtil.useTextArrow()) {
                ((TextView) inflate.findViewById(R.id.tandc_item_main_textview_arrow)).setText(R.string.tandc_collapse_list);
            }
            String str = this.groups.get(i).name;
            String str2 = this.groups.get(i).items.get(0).value;
            textView.setText(Html.fromHtml(str));
            // State is set before the listeners are attached, so restoring it does not call
            // updateAgreeState.
            checkBox.setChecked(this.checked[i]);
            relativeLayout.setOnClickListener(new TermsHeaderClickListener(this, str, str2));
            checkBox.setOnCheckedChangeListener(new HeaderCheckChangeListener(this, i));
            checkBox.setOnClickListener(new CheckBoxNoOpClickListener(this));
            checkBox.setOnKeyListener(new HeaderArrowKeyListener(this));
            linearLayout.setOnClickListener(new HeaderRowToggleListener(this, checkBox, i));
        } else {
            inflate = View.inflate(this.activity, this.groupLayoutId, null);
            TextView textView2 = (TextView) inflate.findViewById(R.id.tandc_group_main_textview);
            CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.tandc_group_main_checkbox);
            LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.tandc_group_list_layout);
            LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.tandc_group_image_layout);
            String str3 = this.groups.get(i).name;
            addItemRows(linearLayout2, this.groups.get(i).items);
            if (DeviceUtil.useTextArrow()) {
                ((TextView) inflate.findViewById(R.id.tandc_group_main_textview_arrow)).setText(R.string.tandc_collapse_list);
            }
            textView2.setText(Html.fromHtml(str3));
            checkBox2.setChecked(this.checked[i]);
            checkBox2.setOnCheckedChangeListener(new ItemCheckChangeListener(this, i));
            checkBox2.setOnClickListener(new GroupCheckBoxNoOpClickListener(this));
            checkBox2.setOnKeyListener(new GroupArrowKeyListener(this));
            linearLayout3.setOnClickListener(new GroupRowToggleListener(this, checkBox2, i));
        }
        return inflate;
    }

    private void startTermsActivity(String str, String str2) {
        Intent intent = new Intent(this.activity, TermsActivity.class);
        intent.putExtra("title", str);
        intent.putExtra("content", str2);
        this.activity.startActivity(intent);
    }

    /**
     * Each item's key is both the HTML label and the terms title. Its value is the terms content.
     */
    private void addItemRows(LinearLayout linearLayout, ArrayList<ServiceItem> arrayList) {
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) View.inflate(this.activity, R.layout.tandc_list_item, null);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.tandc_item_sub_textview);
            // Only the last sub-row shows the divider bar; 0 is View.VISIBLE.
            if (i == size - 1) {
                relativeLayout.findViewById(R.id.tandc_item_bar).setVisibility(View.VISIBLE);
            }
            RelativeLayout relativeLayout2 = (RelativeLayout) relativeLayout.findViewById(R.id.tandc_item_top_layout_sub);
            String str = arrayList.get(i).key;
            String str2 = arrayList.get(i).value;
            textView.setText(Html.fromHtml(str));
            relativeLayout2.setOnClickListener(new TermsRowClickListener(this, str, str2));
            linearLayout.addView(relativeLayout);
        }
    }

    /**
     * Returns true for an empty list, so zero groups leave Agree enabled.
     */
    public boolean isAllChecked() {
        for (boolean isChecked : this.checked) {
            if (!isChecked) {
                return false;
            }
        }
        return true;
    }

    final void updateAgreeState() {
        if (isAllChecked()) {
            this.activity.setAgreeEnabled(true);
        } else {
            this.activity.setAgreeEnabled(false);
        }
    }

    /**
     * Does not refresh the Agree action. Rebuilt rows set their checkboxes before attaching
     * listeners, so no change callback fires.
     */
    public void setAllChecked(boolean z) {
        for (int i = 0; i < this.checked.length; i++) {
            this.checked[i] = z;
        }
        notifyDataSetChanged();
    }
}
