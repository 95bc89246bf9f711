/*
 * Supplies additional input; FIPS186_2Appendix3 copies 20 bytes per block.
 */
package com.lordara.provider.crypto.random;

public interface XSeeder {

    public byte[] getSeed();
}
