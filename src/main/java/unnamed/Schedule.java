/*
 * Reads calendar fields from the nested "schedule" object of its JSON and copies them into a
 * LabelItem. Each getter returns null when the wrapper, the schedule object or the needed date
 * object is missing. Within a present object, a missing key gives an empty string through
 * optString. Date getters come in two forms: a parsed Date from DateUtil.parseDate, and the raw
 * value and format strings. toEvent writes the getter results into LabelItem slots.
 */
package unnamed;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Schedule {
    private JSONObject json;

    public Schedule(JSONObject json) {
        super();
        this.json = json;
    }

    /**
     * Joins each element of the title array with "||"; for example, ["A","B"] gives "A||B".
     */
    public String getTitle() {
        String t = null;
        JSONObject schedule = this.json == null ? null : this.json.optJSONObject("schedule");
        JSONArray titles = schedule != null ? schedule.optJSONArray("title") : null;
        if (titles != null) {
            StringBuilder builder = new StringBuilder();

            int i = 0;
            while (i < titles.length()) {
                Object s = titles.opt(i);
                if (s != null) {
                    builder.append(s);
                    builder.append("||");
                }

                ++i;
            }

            // drop the trailing separator
            if (builder.length() >= 2) {
                builder.delete(builder.length() - 2, builder.length());
            }
            // An empty title array yields "", while a missing array leaves t null.
            t = builder.toString();
        }

        return t;
    }

    public String getSubType() {
        String t = null;
        JSONObject schedule = this.json == null ? null : this.json.optJSONObject("schedule");
        if (schedule != null) {
            t = schedule.optString("subType");
        }

        return t;
    }

    public String getDescription() {
        String t = null;
        JSONObject schedule = this.json == null ? null : this.json.optJSONObject("schedule");
        if (schedule != null) {
            t = schedule.optString("description");
        }

        return t;
    }

    /**
     * Returned as raw text, not converted to a boolean.
     */
    public String getAllDay() {
        String t = null;
        JSONObject schedule = this.json == null ? null : this.json.optJSONObject("schedule");
        if (schedule != null) {
            t = schedule.optString("allDay");
        }

        return t;
    }

    /**
     * Parsing is left to DateUtil.parseDate. The result is null when startDate is absent or not an
     * object.
     */
    public Date getStartDate() {
        Date d = null;
        JSONObject schedule = this.json == null ? null : this.json.optJSONObject("schedule");
        JSONObject date = schedule != null ? schedule.optJSONObject("startDate") : null;
        if (date != null) {
            d = DateUtil.parseDate(date);
        }

        return d;
    }

    /**
     * The unparsed value string of startDate; the end-date getters below mirror this one and
     * getStartDateFormat.
     */
    public String getStartDateValue() {
        String t = null;
        JSONObject schedule = this.json == null ? null : this.json.optJSONObject("schedule");
        JSONObject date = schedule != null ? schedule.optJSONObject("startDate") : null;
        if (date != null) {
            t = date.optString("value");
        }

        return t;
    }

    public String getStartDateFormat() {
        String t = null;
        JSONObject schedule = this.json == null ? null : this.json.optJSONObject("schedule");
        JSONObject date = schedule != null ? schedule.optJSONObject("startDate") : null;
        if (date != null) {
            t = date.optString("format");
        }

        return t;
    }

    public Date getEndDate() {
        Date d = null;
        JSONObject schedule = this.json == null ? null : this.json.optJSONObject("schedule");
        JSONObject date = schedule != null ? schedule.optJSONObject("endDate") : null;
        if (date != null) {
            d = DateUtil.parseDate(date);
        }

        return d;
    }

    public String getEndDateValue() {
        String t = null;
        JSONObject schedule = this.json == null ? null : this.json.optJSONObject("schedule");
        JSONObject date = schedule != null ? schedule.optJSONObject("endDate") : null;
        if (date != null) {
            t = date.optString("value");
        }

        return t;
    }

    public String getEndDateFormat() {
        String t = null;
        JSONObject schedule = this.json == null ? null : this.json.optJSONObject("schedule");
        JSONObject date = schedule != null ? schedule.optJSONObject("endDate") : null;
        if (date != null) {
            t = date.optString("format");
        }

        return t;
    }

    public String getLocation() {
        String t = null;
        JSONObject schedule = this.json == null ? null : this.json.optJSONObject("schedule");
        if (schedule != null) {
            t = schedule.optString("location");
        }

        return t;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }

    /**
     * The mapping is as follows. Title and subType go to the constructor, description to weight,
     * allDay to actionValue and location to color. The start value and format go to size and
     * align, and the end value and format go to caption and actionType. pos is narrowed to int, so
     * values beyond the int range wrap around.
     */
    public LabelItem toEvent(String key, long pos) {
        LabelItem event = new LabelItem(this.getTitle(), this.getSubType());
        event.setKey(key);
        event.setWeight(this.getDescription());
        event.setActionValue(this.getAllDay());
        event.setColor(this.getLocation());
        event.setSize(this.getStartDateValue());
        event.setAlign(this.getStartDateFormat());
        event.setCaption(this.getEndDateValue());
        event.setActionType(this.getEndDateFormat());
        event.setPosition(((int)pos));
        return event;
    }
}
