/*
 * Holds a single private long seed field with a fixed initial value and declares no methods.
 */
package com.lordara.core.e2e;

public class IniPluginE2ERandom
{
    private long seed = 4054409299l;
}
