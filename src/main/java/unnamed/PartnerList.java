/*
 * Builds a list of Partner wrappers from a JSON array and answers banner and link queries by
 * index. Elements that are not objects are skipped. update merges a new array into the held one
 * through CardDataUtil.mergeArrays and rebuilds the list from the result. A null array leaves the
 * list null, and the accessors then report -1 or null.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartnerList {
    private ArrayList<Partner> partners = null;

    private JSONArray json;

    public PartnerList(JSONArray json) {
        super();
        this.partners = null;
        this.json = json;
        if (this.json != null) {
            this.partners = new ArrayList(this.json.length());

            int i = 0;
            while (i < this.json.length()) {
                JSONObject partner = this.json.optJSONObject(i);
                if (partner != null) {
                    this.partners.add(new Partner(partner));
                }

                ++i;
            }

        }
    }

    public int size() {
        // -1 marks a list built from a null array, which lets callers tell it apart from an empty
        // array (0).
        return this.partners != null ? this.partners.size() : -1;
    }

    public Partner getPartner(int idx) {
        // Indexes are positions in the filtered list, not in the JSON array. An index out of range
        // throws IndexOutOfBoundsException.
        return this.partners == null ? null : this.partners.get(idx);
    }

    public String getBanner(int index) {
        String banner = null;
        Partner partner = this.getPartner(index);
        if (partner != null) {
            banner = partner.getBanner();
        }

        return banner;
    }

    public String getLink(int index) {
        String link = null;
        Partner partner = this.getPartner(index);
        if (partner != null) {
            link = partner.getLink();
        }

        return link;
    }

    @Override
    public String toString() {
        return this.json == null ? null : this.json.toString();
    }

    public void update(JSONArray json) {
        this.json = CardDataUtil.mergeArrays(this.json, json);
        // The list is rebuilt rather than patched, so it matches the merged array element by
        // element, minus non-objects.
        this.partners = this.json == null ? null : new ArrayList(this.json.length());
        if(this.partners != null) {
            // update partners
            for(int i = 0; i < this.json.length(); ++i) {
                JSONObject jsObj = this.json.optJSONObject(i);
                if(jsObj != null) {
                    this.partners.add(new Partner(jsObj));
                }
            }
        }
    }
}
