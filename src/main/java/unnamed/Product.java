/*
 * Reads a product's fields from its JSON object and keeps a map of its actions by id. The flag
 * getters are true only for the exact string "Y". The nested appLink, skin and productLinkCodes
 * readers return null when the parent value is absent. The constructor builds the action map.
 * update rebuilds it after CardDataUtil.mergeObjects merges in the new fields, so getAction reads
 * the merged JSON.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product {
    private JSONObject json;
    private HashMap<String, ProductAction> actions;

    public Product(JSONObject json) {
        super();
        this.json = json;
        this.loadActions();
    }

    public String getProductId() {
        return this.json.optString("productId");
    }

    public String getProductName() {
        return this.json.optString("productName");
    }

    public int getServiceCategoryId() {
        // optInt gives 0 when the key is missing or cannot be read as a number.
        return this.json.optInt("serviceCategoryId");
    }

    public boolean isDataStore() {
        // Any other value, including "y" or a missing key, gives false.
        return "Y".equals(this.json.optString("dataStoreYN"));
    }

    public boolean isPlanner() {
        return "Y".equals(this.json.optString("plannerYN"));
    }

    public boolean isTimeAlert() {
        return "Y".equals(this.json.optString("timeAlertYN"));
    }

    public boolean isLocationAlert() {
        return "Y".equals(this.json.optString("locationAlertYN"));
    }

    public boolean isShare() {
        return "Y".equals(this.json.optString("shareYN"));
    }
    
    public boolean isBrabera() {
        return "Y".equals(this.json.optString("braberaYN"));
    }

    public String getSkinId() {
        JSONObject skin = this.json.optJSONObject("skin");
        return skin!=null ? skin.optString("id") : null;
    }
    
    public boolean hasAppLink() {
        // True even when appLink is not an object; the app getters below then return null.
        return this.json.has("appLink");
    }
    
    public String getAppName() {
        JSONObject appLink = this.json.optJSONObject("appLink");
        return appLink != null ? appLink.optString("appName") : null;
    }
    
    public String getAppMarket() {
        JSONObject appLink = this.json.optJSONObject("appLink");
        return appLink != null ? appLink.optString("appMarket") : null;
    }
    
    public String getAppPackageUrl() {
        JSONObject appLink = this.json.optJSONObject("appLink");
        return appLink != null ? appLink.optString("appPackageURL") : null;
    }
    
    public String getAppIconUrl() {
        JSONObject appLink = this.json.optJSONObject("appLink");
        JSONObject appIconURL = appLink != null ? appLink.optJSONObject("appIconURL") : null;
        // The icon string sits one level deeper, in appLink.appIconURL.value.
        return appIconURL != null ? appIconURL.optString("value") : null;
    }
    
    public int getProductLinkCodeCount() {
        JSONArray productLinkCodes = this.json.optJSONArray("productLinkCodes");
        // Returns 0 when productLinkCodes is absent; pair it with getProductLinkCode in index
        // loops.
        return productLinkCodes != null ? productLinkCodes.length() : 0;
    }
    
    public String getProductLinkCode(int index) {
        JSONArray productLinkCodes = this.json.optJSONArray("productLinkCodes");
        JSONObject linkCode = productLinkCodes != null ? productLinkCodes.optJSONObject(index) : null;
        // Gives null for an index out of range or an element that is not an object, because
        // optJSONObject does not throw.
        return linkCode != null ? linkCode.optString("linkCode") : null;
    }
    
    public ProductAction getAction(String actionId)
    {
        // Gives null when no action was ever loaded or the id is unknown.
        return actions!=null ? actions.get(actionId) : null;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }

    public void update(JSONObject json) {
        this.json = CardDataUtil.mergeObjects(this.json, json);
        this.loadActions();
    }
    
    private void loadActions()
    {
        if(this.actions!=null) {
            // The same map is cleared and reused across updates. If the new JSON has no actions,
            // the map stays empty, or stays null if it was never created.
            this.actions.clear();
        }
        
        JSONArray actions = this.json.optJSONArray("actions");
        if(actions!=null && actions.length()>0)
        {
            // instantiate actions
            if(this.actions==null) {
                this.actions = new HashMap();
            }
            
            // read actions
            for(int i=0; i<actions.length(); ++i)
            {
                JSONObject actionJson = actions.optJSONObject(i);
                if(actionJson!=null) {
                    String id = actionJson.optString("id");
                    // An entry needs a non-empty id and an "action" key. A repeated id keeps the
                    // later entry.
                    if(TextUtils.isEmpty(id) == false)
                    {
                        if(actionJson.has("action")) {
                            this.actions.put(id, new ProductAction(actionJson));
                        }
                    }
                }
            }
        }
    }
}
