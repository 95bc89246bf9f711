/*
 * Creates an IconComponent from JSON; Component2.create picks it for the "icon" type name.
 */
package unnamed;

import org.json.JSONObject;

class IconComponentFactory extends Object implements ComponentFactory {
    public IconComponentFactory() {
        super();
    }

    @Override
    public Component2 create(JSONObject json) {
        return new IconComponent(json);
    }
}
