/*
 * Creates a TextComponent from JSON; Component2.create picks it for the "text" type name.
 */
package unnamed;

import org.json.JSONObject;

class TextComponentFactory extends Object implements ComponentFactory {
    public TextComponentFactory() {
        super();
    }

    @Override
    public Component2 create(JSONObject json) {
        return new TextComponent(json);
    }
}
