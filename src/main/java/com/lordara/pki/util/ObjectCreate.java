/*
 * Reflection-based stack actions run during a SAX parse. begin creates an object for the current
 * element and pushes it, so actions for nested elements can reach it on the stack. end pops it
 * again. The class comes from a named attribute of the element when that attribute is present, and
 * otherwise from the fixed className.
 */
package com.lordara.pki.util;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Create the specified object and push it on the stack.
 * 
 * The begin method for each object instantiates the object of the specified
 * class and pushes it on the stack.
 */
class ObjectCreate extends XmlAction {
    String className;
    String classAttributeName;

    public ObjectCreate(String className, String classAttributeName) {
        this.className = className;
        this.classAttributeName = classAttributeName;
    }

    @Override
    public void begin(SaxContext context) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        Stack stack = context.getStack();
        // Depth counts open elements, so depth - 1 is the index of the element being started.
        int index = context.getDepth() - 1;
        String name = context.getElementName(index);
        String cn = className;
        if (classAttributeName != null) {
            Attributes atts = context.getAttributes(index);
            // If the attribute is missing, the fixed className is used. If both are missing, cn is
            // null and Class.forName fails.
            if (atts.getValue(classAttributeName) != null) {
                cn = atts.getValue(classAttributeName);
            }
        }

        // newInstance needs an accessible no-argument constructor.
        Object obj = Class.forName(cn).newInstance();
        stack.push(obj);
        if (context.getDebugLevel() > 0) {
            context.log("new " + classAttributeName + " " + cn + " " + name
                    + " " + obj);
        }
    }

    @Override
    public void end(SaxContext context) {
        Stack stack = context.getStack();
        int index = context.getDepth() - 1;
        String name = context.getElementName(index);
        // end must pair with begin on the same element, so the pop removes the object that begin
        // pushed.
        Object obj = stack.pop();
        if (context.getDebugLevel() > 0) {
            context.log("pop " + name + " " + obj.getClass().getName() + ": "
                    + obj);
        }
    }
}
