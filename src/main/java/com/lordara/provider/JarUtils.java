package com.lordara.provider;

import java.util.jar.Attributes;
import java.util.logging.Logger;

public abstract class JarUtils {
    static Class jarUtilsClass;

    /**
     * jarUtilsClass is still null during static init, so loadClass fills it here for the logger
     * name.
     */
    private static final Logger logger =
            Logger.getLogger((jarUtilsClass == null ?
                                jarUtilsClass = loadClass("com.lordara.provider.JarUtils") :
                                jarUtilsClass).getName());

    public static final byte[] crlfBytes = new byte[] { '\r', '\n' };

    /** The <code>Attributes.Name</code> object for the <code>Created-By</code>
     * manifest attribute. */
    private static final Attributes.Name createdByAttribute =
            new Attributes.Name("Created-By");

    /** Constructs the value for the {@link #createdByAttribute} to indicate the Java version used
     * @see #createdByAttribute */
    private static final String javaVersionInfo =
            System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")";

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Keeps the ClassNotFoundException as the cause while throwing an unchecked error that
            // static initializers can use.
            throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
        }
    }
}
