package com.lordara.pki.util;

import org.xml.sax.Attributes;

/**
 * Add each parameter to the parameter's string array on the top of stack.
 * 
 * The end for each method parameter is calls this code. It adds the parameter
 * to the parameter's string array on the top of stack.
 */
class MethodParam extends XmlAction {
    int index;
    // The name of the attribute that holds the parameter value.
    // If <code>null</code>, then the parameter value is in the text after
    // the tag, e.g. "<param>value</param>
    String attributeName;

    @Override
    public void execute(SaxContext context) {
        if (attributeName == null) {
            String[] params = (String[]) context.getStack().peek();
            params[index] = context.getText().trim();
        }
    }

    @Override
    public void begin(SaxContext context) {
        if (attributeName != null) {
            String[] params = (String[]) context.getStack().peek();

            int index = context.getDepth() - 1;
            Attributes attr = context.getAttributes(index);

            params[this.index] = attr.getValue(attributeName);
        }
    }
}
