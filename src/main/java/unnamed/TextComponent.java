/*
 * Text component exposing style strings (color, weight, size, align) and a line count, all read
 * from its JSON.
 */
package unnamed;

import org.json.JSONObject;

public class TextComponent extends Component2 {
    public TextComponent(JSONObject json) {
        super(ComponentType.text, json);
    }

    public String getColor() {
        return this.json.optString("color");
    }

    public String getWeight() {
        return this.json.optString("weight");
    }

    public String getSize() {
        return this.json.optString("size");
    }

    public String getAlign() {
        return this.json.optString("align");
    }

    public int getLine() {
        // A missing or negative line value becomes 0; for example, -3 gives 0.
        int r = this.json.optInt("line", 0);
        return r < 0 ? 0 : r;
    }
}
