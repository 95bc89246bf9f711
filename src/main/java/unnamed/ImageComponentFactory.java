/*
 * Creates an ImageComponent from JSON; Component2.create picks it for the "image" type name.
 */
package unnamed;

import org.json.JSONObject;

class ImageComponentFactory extends Object implements ComponentFactory {
    public ImageComponentFactory() {
        super();
    }

    @Override
    public Component2 create(JSONObject json) {
        return new ImageComponent(json);
    }
}
