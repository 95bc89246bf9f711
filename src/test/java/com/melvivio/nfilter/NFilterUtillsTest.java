package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.melvivio.nfilter.util.NFilterUtills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)

public class NFilterUtillsTest {

    /** The keypad encrypts the input whole; the wallet decrypts it back one byte at a time. */
    @Test
    public void inputEncryptedByTheKeypadDecryptsToThePin() {
        Application app = RuntimeEnvironment.getApplication();
        NFilterUtills.setContext(app);
        byte[] pin = "482915".getBytes();

        String enc = NFilterUtills.getInstance().encryptToString("1234567890", pin);

        assertFalse(Arrays.equals(pin, NFilterUtills.getInstance().decryptString("0987654321", enc)));
        assertArrayEquals(pin, NFilterUtills.getInstance().encryptDefault(enc));
    }
}
