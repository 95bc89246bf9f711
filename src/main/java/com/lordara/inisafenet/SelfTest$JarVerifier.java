/*
 * Holds a URL location and a JarFile, plus four class-wide BigInteger constants named as DSA
 * prime, subprime, base and public key. The constants are parsed from fixed hexadecimal text when
 * the class is initialized. SelfTest$JarVerifier$1 reads location to open the jar, and finalize
 * closes jarFile.
 */
package com.lordara.inisafenet;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.util.jar.JarFile;

class SelfTest$JarVerifier
{
    static BigInteger dsaPrime;
    static BigInteger dsaSubprime;
    static BigInteger dsaBase;
    static BigInteger dsaPublicKey;

    URL location;
    private JarFile jarFile;

    static {
        // Each string is read in base 16 without a sign, so every value is non-negative, and the
        // leading zeros on three of them do not change the value.
        dsaPrime = new BigInteger(
            "00d7b9afc104f4d53f737db88d6bf77e12cd7ec3d71cbe3c" +
            "b74cd224bff348154afba6bfed797044dfc655dcc20c952" +
            "c0ec43a97e1ad67e687d10729caf622845d162afca8f024" +
            "8cc412b3596c4c5d3384f7e25ee644ba87bb09b164fb465" +
            "477b87fdba5eaa400ffa0925714ae19464ffacead3a9750" +
            "d121948ab2d8d65c82379f",
            16);
        dsaSubprime = new BigInteger(
            "00c3ddd3717bf05b8f8dd725c162f0b9432c6f77fb",
            16);
        dsaBase = new BigInteger(
            "00b4ff0565e31324c724dc2d9202ccf75dffb21bf816f4d6" +
            "f8d90feac610dfd7bd0470014a895033883e6f8687a2eea" +
            "907c6fb7f20264b70d1db595b6b9003f74d6870676a5329" +
            "803cb4b703644b461feb584b20ccb24a2fac3e025d2195f" +
            "fb8879824ee69fcba786018613c8d1ebc4a81e0790fd4e7" +
            "572e4158530369d1b90fba",
            16);
        dsaPublicKey = new BigInteger(
            "13ab00ae0172a6a1d58eedb34bf0cbd8b0741a52aeb2ca2" +
            "19a645016b2419be6b21feae4d24e9b6b2e6a22ce371600" +
            "e34aad63671e64a5729b5e3bc2b4630e4a347fc3dab1255" +
            "c694e1e6e8b5c33b45cde41f280bacc73a39c88bf144dca" +
            "3951a8cf62c9ba44e70ca13b8236ac9b40c2ffdcfbcefbb" +
            "53ab28add855d86480a4a",
            16);
    }

    /**
     * Runs only when the garbage collector finalizes this object, so the close time is
     * unpredictable; any exception thrown here is ignored by the JVM.
     */
    @Override
    protected void finalize() throws IOException {
        jarFile.close();
    }
}
