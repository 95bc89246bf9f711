package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.melvivio.nfilter.util.NFilterUtills;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPairGenerator;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)

public class NFilterCharTest {

    /** The character keypad screen returns the typed text, encrypted, to its caller. */
    @Test
    public void charKeypadReturnsTheEncryptedText() throws Exception {
        String serverKey = Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("EC").generateKeyPair().getPublic().getEncoded());
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("serverPublickKey", serverKey.getBytes())
                .putExtra("name", "password")
                .putExtra("len", "8");
        NFilterChar activity = Robolectric.buildActivity(NFilterChar.class, intent).setup().get();

        View keypad = activity.findViewById(R.id.nf_char_keypad_parent);
        for (char c : "pw7k".toCharArray()) {
            View k = NFilterSerialNumTest.key(keypad, String.valueOf(c));
            assertNotNull("key " + c, k);
            k.performClick();
        }
        activity.findViewById(R.id.nf_char_ok).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("password", result.getStringExtra("name"));
        assertEquals("pw7k", new String(NFilterUtills.getInstance().encryptDefault(result.getStringExtra("plaintxt"))));
    }
}
