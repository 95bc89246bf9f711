/*
 * Base for typed components built from JSON, with a static registry that maps ComponentType names
 * to factories. Component2.create looks up the type name, hands the JSON to the matching factory,
 * and builds an UnknownComponent when no factory is found. Subclasses pass their fixed type and
 * read fields from the shared protected json.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class Component2 {
    /**
     * Sized to the enum count and filled once by the static block below.
     */
    private static HashMap<String, ComponentFactory> factories = new HashMap(ComponentType.values().length);

    private final ComponentType type;

    protected JSONObject json;

    protected Component2(ComponentType t, JSONObject json) {
        this.type = t;
        this.json = json;
    }

    public ComponentType getType() {
        return this.type;
    }

    public String getValue() {
        return this.json.optString("value");
    }

    @Override
    public String toString() {
        // A text component with value "-" prints as {"text":{"value":"-"}}.
        return "{\"" + this.type.name() + "\":" + this.json.toString() + "}";
    }

    public static Component2 create(String t, JSONObject json) {
        ComponentFactory f = Component2.factories.get(t);
        if (f != null) {
            return f.create(json);
        }
        // This also covers names missing from the map.
        return new UnknownComponent(t, json);
    }

    static {
        // "none" maps to null, so create("none", ...) builds an UnknownComponent instead of
        // calling a factory.
        Component2.factories.put(ComponentType.none.name(), null);
        Component2.factories.put(ComponentType.barcode.name(), new BarcodeComponentFactory());
        Component2.factories.put(ComponentType.button.name(), new ButtonComponentFactory());
        Component2.factories.put(ComponentType.date.name(), new DateComponentFactory());
        Component2.factories.put(ComponentType.geofence.name(), new GeofenceComponentFactory());
        Component2.factories.put(ComponentType.image.name(), new ImageComponentFactory());
        Component2.factories.put(ComponentType.icon.name(), new IconComponentFactory());
        Component2.factories.put(ComponentType.text.name(), new TextComponentFactory());
        Component2.factories.put(ComponentType.time.name(), new TimeComponentFactory());
    }
}
