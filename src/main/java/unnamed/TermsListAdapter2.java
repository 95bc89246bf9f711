/*
 * List adapter for the settings terms screen. Each ServiceGroup becomes one row: a group with
 * exactly one item gets the single layout with a tappable title and button, and any other group
 * gets the multi layout with one inflated sub-row per item. Every click listener funnels into
 * openTerms, which starts TermsActivity with the chosen title and content.
 */
package unnamed;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.register.view.activity.TermsActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingTermsActivity;

import java.util.ArrayList;

/**
 * init must run before the adapter is attached, because getCount and getView read the terms list
 * it sets.
 */
public class TermsListAdapter2 extends BaseAdapter {
    private SettingTermsActivity activity;
    private int singleLayoutId;
    private int multiLayoutId;
    private ArrayList<ServiceGroup> terms;


    /**
     * Stores the activity, both layout ids and the list itself. Later edits to the list show up on
     * the next redraw.
     */
    public void init(SettingTermsActivity activity, int singleLayoutId, int multiLayoutId, ArrayList<ServiceGroup> terms) {
        this.activity = activity;
        this.singleLayoutId = singleLayoutId;
        this.multiLayoutId = multiLayoutId;
        this.terms = terms;
    }

    public int getCount() {
        return terms.size();
    }

    /**
     * Returns the position boxed as an Integer rather than the ServiceGroup, so callers get only
     * the index back.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is never reused, so each call inflates a fresh layout.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout;
        // The choice depends on the item count alone. A nested group with exactly one sub-item
        // also takes this branch, showing the group name and that item's value.
        if(terms.get(position).items.size() == 1) {
            layout = View.inflate(activity, singleLayoutId, null);
            TextView title = (TextView)layout.findViewById(R.id.title);
            ImageButton button = (ImageButton)layout.findViewById(R.id._button);
            RelativeLayout buttonLayout = (RelativeLayout)layout.findViewById(R.id.termsLayout);
            String serviceTitle = terms.get(position).name;
            String serviceContent = terms.get(position).items.get(0).value;
            // Formatting with "%s" yields the name unchanged, for example "A" becomes "A", before
            // it is parsed as HTML.
            title.setText(Html.fromHtml(String.format("%s", new Object[]{
                    serviceTitle
            })));
            button.setContentDescription(serviceTitle);
            buttonLayout.setOnClickListener(new TermsTitleClickListener(this, serviceTitle, serviceContent));
            button.setOnClickListener(new TermsButtonClickListener(this, serviceTitle, serviceContent));
        } else {
            layout = View.inflate(activity, multiLayoutId, null);
            TextView title = (TextView)layout.findViewById(2131493865);
            LinearLayout verticalLayout = (LinearLayout)layout.findViewById(R.id.items_layout);
            title.setText(Html.fromHtml(String.format("%s", new Object[]{
                    terms.get(position).name
            })));
            addTermItems(verticalLayout, terms.get(position).items);
        }

        return layout;
    }

    /**
     * The parameter named terms is the content string, not the adapter's list.
     */
    void openTerms(String title, String terms) {
        Intent myIntent = new Intent(activity, TermsActivity.class);
        // With SINGLE_TOP, a TermsActivity already on top of the stack gets the new intent instead
        // of a second copy being started.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        myIntent.putExtra("title", title);
        myIntent.putExtra("content", terms);
        activity.startActivity(myIntent);
    }

    /**
     * For a group with 3 items, this adds 3 inflated rows, and only the row at i == 2 shows its
     * bottom line.
     */
    private void addTermItems(LinearLayout verticalLayout, ArrayList<ServiceItem> terms) {
        int itemCount = terms.size();
        for(int i = 0; i < itemCount; i++) {
            RelativeLayout relativeLayout = (RelativeLayout)View.inflate(activity, 0x7f0300bb, null);
            TextView title = (TextView)relativeLayout.findViewById(R.id.title1);
            ImageButton button = (ImageButton)relativeLayout.findViewById(R.id._button1);
            if(i == itemCount - 1) {
                View bottomLine = relativeLayout.findViewById(R.id.bottomLine);
                bottomLine.setVisibility(View.VISIBLE);
            }
            RelativeLayout singleItemLayout = (RelativeLayout)relativeLayout.findViewById(R.id.termsLayout);
            // Sub-items use key as the shown title and value as the content, unlike single groups,
            // which take their title from the group name.
            String serviceTitle = terms.get(i).key;
            String serviceContent = terms.get(i).value;
            title.setText(Html.fromHtml(serviceTitle));
            button.setContentDescription(serviceTitle);
            button.setOnClickListener(new TermsItemButtonListener(this, serviceTitle, serviceContent));
            singleItemLayout.setOnClickListener(new TermsItemRowListener(this, serviceTitle, serviceContent));
            verticalLayout.addView(relativeLayout);
        }

    }
}
