/*
 * Builds ServiceGroup lists from a terms reply map on a background thread, then shows them on the
 * sign-in activity. parseTerms reads the termsAndConditions list. An entry with a stipulationCode
 * becomes a single-item group, and an entry without one becomes a group whose items come from its
 * termsAndConditions2 list. showTerms, run by AsyncTask on the UI thread, hides the loading dialog
 * and installs a new terms adapter. The agreement checkbox listeners depend on that adapter.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TermsLoadTask extends AsyncTask {
    final SignInActivity activity;

    private TermsLoadTask(SignInActivity activity) {
        this.activity = activity;
    }

    /**
     * The handler argument is not stored; only the activity is kept.
     */
    public TermsLoadTask(SignInActivity activity, SignInResultHandler signInResultHandler) {
        this(activity);
    }

    @Override
    protected Object doInBackground(Object[] agreement) {
        // The varargs array is cast to HashMap[], so execute must be given HashMap arguments.
        return parseTerms((HashMap[]) agreement);
    }

    @Override
    protected void onPostExecute(Object result) {
        showTerms((ArrayList) result);
    }

    /**
     * Only the first map is read. If termsAndConditions is absent, the result is an empty list.
     */
    protected ArrayList<ServiceGroup> parseTerms(HashMap<String, Object>... agreement) {
        ArrayList<ServiceGroup> services = new ArrayList<ServiceGroup>();
        ArrayList terms = (ArrayList)agreement[0].get("termsAndConditions");
        if(terms != null) {
            int size = terms.size();
            for(int i = 0; i < size; i++) {
                ServiceGroup terms1 = new ServiceGroup();
                // Gson deserializes nested JSON objects inside an Object-typed map as
                // LinkedHashTreeMap, so each entry is cast to that type.
                if(((LinkedHashTreeMap)terms.get(i)).get("stipulationCode") != null) {
                    // Example: an entry with stipulationCode, name N and content C becomes a group
                    // named N with one item whose value is C and whose key stays unset.
                    terms1.name = ((LinkedHashTreeMap)terms.get(i)).get("stipulationName").toString();
                    terms1.items = new ArrayList<ServiceItem>();
                    ServiceItem item = new ServiceItem();
                    item.value = ((LinkedHashTreeMap)terms.get(i)).get("stipulationContent").toString();
                    terms1.items.add(item);
                    services.add(terms1);
                } else {
                    terms1.name = ((LinkedHashTreeMap)terms.get(i)).get("stipulationName").toString();
                    terms1.items = new ArrayList<ServiceItem>();
                    services.add(terms1);
                    // Entries without a stipulationCode are expected to carry termsAndConditions2;
                    // a missing list throws when its size is read.
                    ArrayList subTerms = (ArrayList)((LinkedHashTreeMap)terms.get(i)).get("termsAndConditions2");
                    int subSize = subTerms.size();
                    for(int j = 0; j < subSize; j++) {
                        ServiceItem subItem = new ServiceItem();
                        subItem.key = ((LinkedHashTreeMap)subTerms.get(j)).get("stipulationName").toString();
                        subItem.value = ((LinkedHashTreeMap)subTerms.get(j)).get("stipulationContent").toString();
                        terms1.items.add(subItem);
                    }
                }
            }
        }

        return services;
    }

    protected void showTerms(ArrayList<ServiceGroup> terms) {
        activity.hideLoadingDialog();
        // The loader is replaced on every run, so the checkbox listeners act on the most recently
        // shown terms.
        SignInActivity.setLoader(activity, new TermsListAdapter(activity, 0x7f0300a4, 0x7f0300a2, terms));
        SignInActivity.getTermsListView(activity).setAdapter(SignInActivity.getLoader(activity));
        SignInActivity.getTermsListView(activity).setVisibility(View.VISIBLE);
        SignInActivity.getAgreeLayout(activity).setVisibility(View.VISIBLE);
    }
}
