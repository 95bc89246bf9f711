package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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

public class NFilterSerialNumTest {

    static View key(View root, String digit) {
        if (digit.contentEquals(String.valueOf(root.getContentDescription()))) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = key(group.getChildAt(i), digit);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The serial-number keypad screen returns the entered number, encrypted, to its caller. */
    @Test
    public void serialKeypadReturnsTheEncryptedNumber() throws Exception {
        String serverKey = Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("EC").generateKeyPair().getPublic().getEncoded());
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("serverPublickKey", serverKey.getBytes())
                .putExtra("name", "serial")
                .putExtra("len", "4");
        NFilterSerialNum activity = Robolectric.buildActivity(NFilterSerialNum.class, intent).setup().get();

        View keypad = activity.findViewById(R.id.nf_num_serial_view);
        for (char c : "3081".toCharArray()) {
            View k = key(keypad, String.valueOf(c));
            assertNotNull("key " + c, k);
            k.performClick();
        }
        activity.findViewById(R.id.nf_serial_num_ok).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(4, result.getIntExtra("plaintxtlength", 0));
        assertEquals("serial", result.getStringExtra("name"));
        assertEquals("3081", new String(NFilterUtills.getInstance().encryptDefault(result.getStringExtra("plaintxt"))));
    }
}
