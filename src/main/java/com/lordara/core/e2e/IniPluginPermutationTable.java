/*
 * Serializable class whose only member is a static algorithm/mode/padding cipher transformation
 * string.
 */
package com.lordara.core.e2e;

import java.io.Serializable;

public class IniPluginPermutationTable implements Serializable
{
    private static String transformation =  "SEED" + "/ECB/NoPadding";
}
