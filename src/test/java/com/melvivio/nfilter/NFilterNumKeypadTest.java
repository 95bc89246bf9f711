package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtills;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)

public class NFilterNumKeypadTest {

    /** Finds the number key showing the digit (the keypad shuffles its keys on every show). */
    private static View key(View root, String digit) {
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

    @Test
    public void numberKeypadHandsTheEncryptedPinToTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.nfilter_num_key_view);
        String serverKey = Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("EC").generateKeyPair().getPublic().getEncoded());
        final List<NFilterTO> results = new ArrayList<NFilterTO>();

        NFilter nFilter = new NFilter(activity);
        nFilter.setServerPublicKey(serverKey);
        nFilter.setName("mEditText");
        nFilter.setLength(6);
        nFilter.setOnClickListener(new NFilterOnClickListener() {
            @Override
            public void onClick(NFilterTO to) {
                results.add(to);
            }
        });
        nFilter.show(-2516352365369848050L);

        View keypad = activity.findViewById(R.id.nf_num_view);
        assertEquals(View.VISIBLE, keypad.getVisibility());
        for (char c : "270419".toCharArray()) {
            View k = key(keypad, String.valueOf(c));
            assertNotNull("key " + c, k);
            k.performClick();
        }

        NFilterTO last = results.get(results.size() - 1);
        assertEquals("mEditText", new String(last.getData()));
        assertEquals(6, last.getType());
        assertEquals("270419", new String(NFilterUtills.getInstance().encryptDefault(last.getEncrypted())));
    }
}
