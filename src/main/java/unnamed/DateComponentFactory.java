/*
 * Creates a DateItem from a JSON object; Component2.create picks it for the "date" type name.
 */
package unnamed;

import org.json.JSONObject;

class DateComponentFactory extends Object implements ComponentFactory {
    public DateComponentFactory() {
        super();
    }

    @Override
    public Component2 create(JSONObject json) {
        return new DateItem(json);
    }
}
