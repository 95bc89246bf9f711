/*
 * Image component that also exposes its "type" string; optString gives empty text when the key is
 * absent.
 */
package unnamed;

import org.json.JSONObject;

public class ImageComponent extends Component2 {
    public ImageComponent(JSONObject json) {
        super(ComponentType.image, json);
    }

    public String getImageType() {
        return this.json.optString("type");
    }
}
