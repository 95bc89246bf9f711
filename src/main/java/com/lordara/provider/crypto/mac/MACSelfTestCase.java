/*
 * Declares an empty class whose only content is the SelfTestCase interface it implements.
 */
package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.SelfTestCase;

public class MACSelfTestCase implements SelfTestCase {

}
