package unnamed;

import org.json.JSONObject;

public class Partner {
    private JSONObject json;

    public Partner(JSONObject json) {
        super();
        this.json = json;
    }

    /**
     * Both getters return null when the JSON or its "partner" object is missing. They return an
     * empty string when only the field is absent.
     */
    public String getBanner() {
        String b = null;
        JSONObject partner = this.json == null ? null : this.json.optJSONObject("partner");
        if (partner != null) {
            b = partner.optString("banner");
        }

        return b;
    }

    public String getLink() {
        String l = null;
        JSONObject partner = this.json == null ? null : this.json.optJSONObject("partner");
        if (partner != null) {
            l = partner.optString("link");
        }

        return l;
    }

    @Override
    public String toString() {
        return this.json == null ? null : this.json.toString();
    }
}
