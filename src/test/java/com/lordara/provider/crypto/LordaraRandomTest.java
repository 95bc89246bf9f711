package com.lordara.provider.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.security.SecureRandom;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The two random generators of the provider, as INISecureRandom and the key generators ask for them. */
public class LordaraRandomTest {

    @BeforeClass
    public static void register() {
        LordaraProvider.switchToUnverifiedMode();
    }

    private static byte[] fips186(byte[] xkey) throws Exception {
        SecureRandom r = SecureRandom.getInstance("FIPS186-2Appendix3", LordaraProvider.providerName);
        r.setSeed(xkey);
        byte[] out = new byte[50];
        r.nextBytes(out);
        return out;
    }

    /** With the seed given, FIPS 186-2's generator is a function of it. */
    @Test
    public void fips186SeededOutputFollowsSeed() throws Exception {
        byte[] xkey = new byte[20];
        xkey[0] = 1;
        assertArrayEquals(fips186(xkey), fips186(xkey.clone()));
        byte[] other = xkey.clone();
        other[19] = 1;
        assertFalse(Arrays.equals(fips186(xkey), fips186(other)));
    }

    @Test
    public void x917GivesFreshBlocks() throws Exception {
        SecureRandom r = SecureRandom.getInstance("X9.17", LordaraProvider.providerName);
        byte[] a = new byte[16], b = new byte[16];
        r.nextBytes(a);
        r.nextBytes(b);
        assertFalse(Arrays.equals(a, b));
        assertFalse(Arrays.equals(new byte[16], a));
    }
}
