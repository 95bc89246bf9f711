package com.lordara.cryptox;

/**
 * Self Test Case Class for JCE based program
 */
public interface SelfTestCase {
}
