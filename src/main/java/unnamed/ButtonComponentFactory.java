/*
 * Creates a ButtonItem2 from a JSON object; Component2.create picks it for the "button" type name.
 */
package unnamed;

import org.json.JSONObject;

class ButtonComponentFactory extends Object implements ComponentFactory {
    public ButtonComponentFactory() {
        super();
    }

    @Override
    public Component2 create(JSONObject json) {
        return new ButtonItem2(json);
    }
}
