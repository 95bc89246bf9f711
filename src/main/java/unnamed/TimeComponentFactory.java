/*
 * Creates a TimeComponent from JSON; Component2.create picks it for the "time" type name.
 */
package unnamed;

import org.json.JSONObject;

class TimeComponentFactory extends Object implements ComponentFactory {
    public TimeComponentFactory() {
        super();
    }

    @Override
    public Component2 create(JSONObject json) {
        return new TimeComponent(json);
    }
}
