/*
 * Declares a final SelfTestCase implementation that has no members of its own.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SelfTestCase;

public final class CipherSelfTestCase implements SelfTestCase {
}
