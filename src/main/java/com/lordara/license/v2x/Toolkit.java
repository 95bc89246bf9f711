package com.lordara.license.v2x;

import com.lordara.license.cons.ConsoleSystem;

/**
 *	Console toolkit for the v2 license manager
 *
 */

public class Toolkit extends ConsoleSystem 
{
}
