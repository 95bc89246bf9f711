/*
 * Holds a component whose type name had no factory, keeping that name for toString.
 */
package unnamed;

import org.json.JSONObject;

public class UnknownComponent extends Component2 {
    private final String name;

    public UnknownComponent(String name, JSONObject json) {
        super(ComponentType.none, json);
        this.name = name;
    }

    @Override
    public String toString() {
        // Gives "name":{...} with no surrounding braces.
        return "\"" + this.name + "\":" + this.json.toString();
    }
}
