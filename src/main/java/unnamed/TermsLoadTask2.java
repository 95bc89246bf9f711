/*
 * Turns the decoded terms map into ServiceGroup rows on a background thread, then shows them.
 * doInBackground parses the data; onPostExecute runs on the main thread, hides the progress dialog
 * and installs a new TermsListAdapter2 on the activity's terms list view. Each top-level entry
 * becomes one group: an entry with a stipulation code holds a single item carrying its content,
 * and an entry without one takes its items from a nested list.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingTermsActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TermsLoadTask2 extends AsyncTask<HashMap<String, Object>, Void, ArrayList<ServiceGroup>> {
    final SettingTermsActivity activity;
    private TermsLoadTask2(SettingTermsActivity activityRef) {
        activity = activityRef;
    }
    public TermsLoadTask2(SettingTermsActivity activityRef, TermsHandler handler) {
        this(activityRef);
    }

    @Override
    protected ArrayList<ServiceGroup> doInBackground(
    		HashMap<String, Object>... params) {
        // Only params[0] is read, so execute must be given at least one map.
        return parseTerms(params);
    }

    @Override
    protected void onPostExecute(ArrayList<ServiceGroup> result) {
    	showTerms(result);
    }

    protected ArrayList<ServiceGroup> parseTerms(HashMap<String, Object>... params) {
    	ArrayList<ServiceGroup> servicejoin = new ArrayList<ServiceGroup>();
        
        // A missing termsAndConditions list yields an empty result, and the list view then shows
        // nothing.
        ArrayList<?> tmList = (ArrayList<?>) params[0].get("termsAndConditions");
        
        if (tmList != null) {
            int count = tmList.size();
            for (int i = 0; i < count; i++) {
                // Entries must be LinkedHashTreeMap instances, as produced by the Gson decode; any
                // other map type throws ClassCastException.
                LinkedHashTreeMap<String, Object> item = (LinkedHashTreeMap<String, Object>)tmList.get(i);
                if (item != null) {
                    ServiceGroup group = new ServiceGroup();
                    // The presence of stipulationCode decides the shape. For example,
                    // {stipulationName "A", stipulationCode "X", stipulationContent "T"} gives
                    // group "A" with one item whose value is "T" and no key; without a code, each
                    // termsAndConditions2 entry becomes an item keyed by its own name.
                    if (item.get("stipulationCode") != null) {
                        String name = (String) item.get("stipulationName");
                        if (name != null) {
                            group.name = name;
                        }
                        
                        String code = (String) item.get("stipulationCode");
                        ServiceItem line = new ServiceItem();
                        String value = (String) item.get("stipulationContent");
                        if (value != null) {
                            line.value = value;
                        }
                        ArrayList<ServiceItem> lines = new ArrayList<ServiceItem>();
                        lines.add(line);
                        group.items = lines;
                        servicejoin.add(group);
                    } else {
                        String name = (String) item.get("stipulationName");
                        if (name != null) {
                            group.name = name;
                        }
                        ArrayList<?> tmList2 = (ArrayList<?>) item.get("termsAndConditions2");
                        // Without a nested list the group is still added, with its items left at
                        // ServiceGroup's default.
                        if (tmList2 != null) {
                            ArrayList<ServiceItem> items = new ArrayList<ServiceItem>();
                            int count2 = tmList2.size();
                            for (int j = 0; j < count2; j++) {
                                LinkedHashTreeMap<String, Object> line = (LinkedHashTreeMap<String, Object>)tmList2.get(j);
                                // Null nested entries are skipped, so a group can end up with
                                // fewer items than its list has entries.
                                if (line != null) {
                                    ServiceItem item2 = new ServiceItem();
                                    String name2 = (String) line.get("stipulationName");
                                    if (name2 != null) {
                                        item2.key = name2;
                                    }
                                    String value = (String) line.get("stipulationContent");
                                    if (value != null) {
                                        item2.value = value;
                                    }
                                    items.add(item2);
                                }
                            }
                            group.items = items;
                        }
                        servicejoin.add(group);
                    }
                }
            }
        }

        return servicejoin;
    }

    /**
     * Runs on the main thread through onPostExecute. Each call builds a fresh adapter, replacing
     * whatever the list showed before.
     */
    protected void showTerms(ArrayList<ServiceGroup> data) {
        activity.hideProgressDialog();

        TermsListAdapter2 adapter = new TermsListAdapter2();

        adapter.init(activity, R.layout.termsandcondition_group, R.layout.termsandcondition_item, data);

        SettingTermsActivity.getTermsListView(activity).setAdapter(adapter);
    }
}
