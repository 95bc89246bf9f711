/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lordara.license.v2x;

class INIConUtil {}
