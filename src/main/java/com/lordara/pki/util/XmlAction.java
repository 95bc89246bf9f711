package com.lordara.pki.util;

import java.lang.reflect.InvocationTargetException;

/**
 * An <code>XmlAction</code> is a component that affects the parse context
 * during the parsing of a SAX element.
 * 
 */
public abstract class XmlAction {
    /**
     * Executes the main action for a SAX element.
     * 
     */
    public void execute(SaxContext context) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
    }

    /**
     * Executes an action at the beginning of a SAX element.
     * 
     */
    public void begin(SaxContext context) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
    }

    /**
     * Executes an action at the end of a SAX element.
     * 
     */
    public void end(SaxContext context) {
    }

}
