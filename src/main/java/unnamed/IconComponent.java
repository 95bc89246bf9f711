/*
 * Icon component that also exposes the "type" string, which is empty when the key is absent.
 */
package unnamed;

import org.json.JSONObject;

public class IconComponent extends Component2 {
    public IconComponent(JSONObject json) {
        super(ComponentType.icon, json);
    }

    public String getIconType() {
        return this.json.optString("type");
    }
}
