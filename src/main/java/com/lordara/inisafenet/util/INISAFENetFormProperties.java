/*
 * Declares a subclass of java.util.Properties that adds no members of its own.
 */
package com.lordara.inisafenet.util;

import java.util.Properties;

public class INISAFENetFormProperties extends Properties {
}
