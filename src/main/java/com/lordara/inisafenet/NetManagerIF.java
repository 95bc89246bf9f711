package com.lordara.inisafenet;

/**
 * Marks the INISAFENet client managers (secure channel set up for one bank or service).
 */
public interface NetManagerIF {
}
