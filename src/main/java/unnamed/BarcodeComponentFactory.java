/*
 * Creates a BarcodeItem2 from a JSON object; Component2.create picks it for the "barcode" type
 * name.
 */
package unnamed;

import org.json.JSONObject;

class BarcodeComponentFactory extends Object implements ComponentFactory {
    public BarcodeComponentFactory() {
        super();
    }

    @Override
    public Component2 create(JSONObject json) {
        return new BarcodeItem2(json);
    }
}
