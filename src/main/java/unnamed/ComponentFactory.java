/*
 * Creates one component kind from JSON; instances are registered in Component2's factory map.
 */
package unnamed;

import org.json.JSONObject;

interface ComponentFactory {
    Component2 create(JSONObject json);
}
