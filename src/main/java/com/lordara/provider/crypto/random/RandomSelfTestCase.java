/*
 * An empty SelfTestCase implementation declaring no members of its own.
 */
package com.lordara.provider.crypto.random;

import com.lordara.cryptox.SelfTestCase;

public class RandomSelfTestCase implements SelfTestCase {
}
