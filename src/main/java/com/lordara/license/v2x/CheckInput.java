/*
 * Input subclass whose constructor only forwards the label and value to Input.
 */
package com.lordara.license.v2x;

import com.lordara.license.cons.Input;

class CheckInput extends Input {
    public CheckInput(String label, String value) {
        super(label, value);
    }
}
