package com.lordara.pki.util;

import java.util.Stack;

/**
 * Pop the top object off of the stack.
 * 
 */
class PopStack extends XmlAction {
    public PopStack() {
    }

    @Override
    public void execute(SaxContext context) {
        Stack stack = context.getStack();
        Object obj = stack.pop();
        if (context.getDebugLevel() > 0) {
            context.log("Pop " + obj.getClass().getName());
        }
    }
}
