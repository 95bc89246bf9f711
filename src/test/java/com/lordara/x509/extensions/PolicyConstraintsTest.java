package com.lordara.x509.extensions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

/** An extension whose fields are [n] IMPLICIT INTEGERs decodes and encodes back to the same value. */
public class PolicyConstraintsTest {

    @Test
    public void implicitFieldsRoundTrip() throws Exception {
        // OCTET STRING { SEQUENCE { [0] 0, [1] 2 } }
        byte[] value = Hex.decode("04083006800100810102");
        PolicyConstraints pc = new PolicyConstraints(value) {
            {
                modified = true; // encode from the fields, not from the bytes read
            }
        };
        assertEquals(0, pc.getRequireExplicitPolicy());
        assertEquals(2, pc.getInhibitPolicyMapping());
        assertArrayEquals(value, pc.getEncoded2());
    }

    @Test
    public void nameConstraintsRoundTrip() throws Exception {
        // OCTET STRING { SEQUENCE { [0] { SEQUENCE { [2] "a.b" } } } }
        byte[] value = Hex.decode("040B3009A00730058203612E62");
        NameConstraints nc = new NameConstraints(value) {
            {
                modified = true;
            }
        };
        assertArrayEquals(value, nc.getEncoded2());
    }
}
