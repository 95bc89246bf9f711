/*
 * Indexes the schedule objects of a JSON array by their non-empty "id" and gives an iterator over
 * the entries. Elements that are not objects, or that have no id, are skipped, and a repeated id
 * keeps the later element. update merges into the held JSON only; entries() keeps iterating the
 * map built in the constructor.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleMap {
    private HashMap<String, Schedule> schedules = null;

    private JSONArray json;

    public ScheduleMap(JSONArray json) {
        super();
        this.json = json;
        this.schedules = new HashMap(json.length());

        int i = 0;
        while (i < this.json.length()) {
            // get json obj
            JSONObject s = this.json.optJSONObject(i);
            if (s != null) {
                // get id
                String sid = s.optString("id");
                // optString returns an empty string, not null, for a missing id, so the isEmpty
                // check below does the filtering.
                if (sid != null) {
                    // put schedule
                    if(!sid.isEmpty()) {
                        this.schedules.put(sid, new Schedule(s));
                    }
                }
            }

            ++i;
        }

    }

    public Iterator<Map.Entry<String, Schedule>> entries() {
        return this.schedules.entrySet() != null ? this.schedules.entrySet().iterator() : null;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }

    public void update(JSONArray json) {
        this.json = CardDataUtil.mergeArrays(this.json, json);
    }
}
