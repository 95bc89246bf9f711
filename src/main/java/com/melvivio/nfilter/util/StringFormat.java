/*
 * Declares an empty class with no members, so it has no behavior.
 */
package com.melvivio.nfilter.util;

public class StringFormat {
}
