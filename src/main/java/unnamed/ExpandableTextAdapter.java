/*
 * Adapts two parallel lists to an expandable list. groups[i] is a header, and children[i] holds
 * the strings shown beneath it, each drawn as a single text row. Both lists are kept by reference,
 * so children must have at least as many entries as groups, and later changes to either list show
 * on the next redraw. Ids are plain positions and not stable, and child rows cannot be selected.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ExpandableTextAdapter extends BaseExpandableListAdapter {
    ArrayList<String> groups;
    ArrayList<ArrayList<String>> children;
    Context context;

    public ExpandableTextAdapter(Context context, ArrayList<String> groups, ArrayList<ArrayList<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if children has no entry for this group.
        return this.children.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return this.children.get(groupPosition).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh row is inflated on every call.
        View v = View.inflate(this.context, android.R.layout.simple_list_item_1, null);
        TextView text = (TextView)v.findViewById(android.R.id.text1);
        text.setText(this.groups.get(groupPosition));
        return v;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = View.inflate(this.context, android.R.layout.simple_list_item_1, null);
        TextView text = (TextView)v.findViewById(android.R.id.text1);
        text.setText(this.children.get(groupPosition).get(childPosition));
        return v;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
