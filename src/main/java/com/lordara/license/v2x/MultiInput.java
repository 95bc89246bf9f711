/*
 * Labelled component that sets its label and value on construction and registers itself as its own
 * focus listener.
 */
package com.lordara.license.v2x;

import com.lordara.license.cons.Component;
import com.lordara.license.cons.FocusListener;

import java.util.ArrayList;

class MultiInput extends Component 
    implements FocusListener
{
    ArrayList items = new ArrayList();

    public MultiInput(String label, String value) {
        super();
        setLabel(label);
        setValue(value);
        setFocusListener(this);
    }
}
