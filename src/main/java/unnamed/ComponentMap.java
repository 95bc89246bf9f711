/*
 * Turns a JSON array of id/component pairs into a map from id to component. The constructor and
 * update both end in load, which rebuilds the whole map. update first merges the new array into
 * the held one through CardDataUtil.mergeArrays. Lookups fall back to one shared default text
 * component for the ids POINT1 to POINT5.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComponentMap {
    private static HashMap<String, TextComponent> defaults = new HashMap();
    private static TextComponent defaultComponent = null;
    private HashMap<String, Component2> components;

    private JSONArray json;

    static {
        try {
            // One TextComponent with value "-" is shared by all five default ids and by every
            // instance.
            ComponentMap.defaultComponent = new TextComponent(new JSONObject("{\"value\":\"-\"}"));
        }
        catch (JSONException e) {
            // If parsing fails, the five default ids map to null, but contains still reports them.
            defaultComponent = null;
        }

        ComponentMap.defaults.put("POINT1", ComponentMap.defaultComponent);
        ComponentMap.defaults.put("POINT2", ComponentMap.defaultComponent);
        ComponentMap.defaults.put("POINT3", ComponentMap.defaultComponent);
        ComponentMap.defaults.put("POINT4", ComponentMap.defaultComponent);
        ComponentMap.defaults.put("POINT5", ComponentMap.defaultComponent);
    }

    public ComponentMap(JSONArray json) {
        super();
        this.json = json;
        this.load();
    }

    public Component2 get(String id) {
        Component2 c = this.components.get(id);
        // Ids other than POINT1..POINT5 that are not loaded give null.
        return c == null ? defaults.get(id) : c;
    }

    public boolean contains(String id) {
        return this.components.containsKey(id) || defaults.containsKey(id);
    }

    @Override
    public String toString() {
        return this.json.toString();
    }

    public void update(JSONArray json) {
        this.json = CardDataUtil.mergeArrays(this.json, json);
        this.load();
    }

    private void load() {
        // Built fresh on each load, so ids dropped from the array no longer resolve.
        this.components = new HashMap(this.json.length());
        String textId = null;
        Component2 comp = null;

        int i = 0;
        while (i < this.json.length()) {
            textId = null;
            comp = null;
            try {
                JSONObject obj = this.json.getJSONObject(i);
                // Only objects with exactly two keys count. For example,
                // {"id":"POINT1","text":{"value":"5"}} stores a TextComponent under POINT1. An
                // object with two type keys and no id is skipped. A repeated id keeps the later
                // entry.
                if (obj.length() == 2) {
                    Iterator<String> iter = obj.keys();
                    while (iter.hasNext()) {
                        String next = iter.next();
                        if ("id".equals(next)) {
                            textId = obj.getString("id");
                        } else {
                            comp = Component2.create(next, obj.getJSONObject(next));
                        }
                    }

                    if (textId != null && comp != null) {
                        this.components.put(textId, comp);
                    }
                }
            }
            catch (JSONException e) {
                // A bad element is logged and skipped, and the loop goes on to the next one.
                e.printStackTrace();
            }
            catch (RuntimeException e) {
                e.printStackTrace();
            }

            ++i;
        }

    }
}
