/*
 * Wraps one partner entry and reads the banner and link strings from its nested "partner" object.
 */
package unnamed;

import org.json.JSONObject;

public class Partner {
    private JSONObject json;

    public Partner(JSONObject json) {
        super();
        this.json = json;
    }

    public String getBanner() {
        String banner = null;
        // Gives null when the wrapper or the nested partner object is missing, and an empty string
        // when only the banner key is missing.
        JSONObject partner = this.json == null ? null : this.json.optJSONObject("partner");
        if (partner != null) {
            banner = partner.optString("banner");
        }

        return banner;
    }

    public String getLink() {
        String link = null;
        JSONObject partner = this.json == null ? null : this.json.optJSONObject("partner");
        if (partner != null) {
            link = partner.optString("link");
        }

        return link;
    }

    @Override
    public String toString() {
        return this.json == null ? null : this.json.toString();
    }
}
