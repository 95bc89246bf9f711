/*
 * Final class holding only static state: two int word tables, a logger reference that starts null,
 * and a digest algorithm name set to MD5.
 */
package com.lordara.core.e2e;

public final class IniPluginSeedManager
{
    /**
     * Table of sixteen int words, set at class load.
     */
    private static int[] fixedWordsA = { 0x00000000, 0x00000000, 0x00000000, 0x00000000,
                                   0x00000000, 0x00000000, 0x00000000, 0x00000000,
                                   0x00000000, 0x00000000, 0x00000000, 0x00000000,
                                   0x00000000, 0x00000000, 0x00000000, 0x00000000 };

    /**
     * Table of eleven int words, set at class load.
     */
    private static int[] fixedWordsB = { 0x00000000, 0x00000000, 0x00000000, 0x00000000,
                                   0x00000000, 0x00000000, 0x00000000, 0x00000000,
                                   0x00000000, 0x00000000, 0x00000000 };
    /** 시드매니저가 사용할 로거. */
    static IniPluginLogger logger = null;

    /** 디이제스트 알고리즘. */
    static String digestAlgorithm = "MD5";
}
