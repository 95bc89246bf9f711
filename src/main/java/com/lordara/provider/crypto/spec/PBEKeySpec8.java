/*
 * PBEKeySpec subclass that only subclasses can construct; it passes null to the parent.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.spec.PBEKeySpec;

public class PBEKeySpec8 extends PBEKeySpec {

    protected PBEKeySpec8() {
        super(null);
    }

}
