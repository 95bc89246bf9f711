package com.lordara.pki.util;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * An interface for the necessary functions to be provided by the application
 * that are used by the XML actions.
 * 
 */
public interface SaxContext {
    /**
     * Returns the depth of tree.
     * 
     */
    public int getDepth();

    /**
     * Returns the attributes at the given depth of this node.
     * 
     */
    public Attributes getAttributes(int depth);

    /**
     * Logs the specified text.
     * 
     */
    public void log(String text);

    /**
     * Returns the text associated with this node.
     * 
     */
    public String getText();

    /**
     * Returns the name of the element at the give depth in the current tree.
     * 
     */
    public String getElementName(int depth);

    /**
     * Returns the stack of objects associated with this context.
     * 
     */
    public Stack getStack();

    /**
     * Returns the debug level.
     * 
     */
    public int getDebugLevel();
}
