package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.melvivio.nfilter.util.NFilterUtills;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.util.Base64;

/**
 * Jobs: the character and serial-number keypads, opened by NFilter from the caller's screen
 * (full-screen mode), return the typed text, encrypted, to that caller.
 */
@RunWith(RobolectricTestRunner.class)
public class NFilterKeypadActivityTest {

    @Test
    public void charKeypadReturnsTheEncryptedText() throws Exception {
        Intent result = type(6868156910171058480L, "password", 8, false, R.id.nf_char_keypad_parent, "pw7k", R.id.nf_char_ok);
        assertEquals("password", result.getStringExtra("name"));
        assertEquals("pw7k", new String(NFilterUtills.getInstance().encryptDefault(result.getStringExtra("plaintxt"))));
    }

    @Test
    public void serialKeypadReturnsTheEncryptedNumber() throws Exception {
        Intent result = type(-2515736638855147762L, "serial", 4, false, R.id.nf_num_serial_view, "3081", R.id.nf_serial_num_ok);
        assertEquals("serial", result.getStringExtra("name"));
        assertEquals(4, result.getIntExtra("plaintxtlength", 0));
        assertEquals("3081", new String(NFilterUtills.getInstance().encryptDefault(result.getStringExtra("plaintxt"))));
    }

    /** A caller that asks for plain data, as the masked keypad's click listener does, gets the typed text itself. */
    @Test
    public void charKeypadReturnsThePlainTextWhenAskedFor() throws Exception {
        Intent result = type(6868156910171058480L, "password", 8, true, R.id.nf_char_keypad_parent, "pw7k", R.id.nf_char_ok);
        assertEquals("pw7k", result.getStringExtra("plaintxt"));
    }

    /** A long press on delete whose touch is cancelled, not released, stops deleting: what is typed stays. */
    @Test
    public void cancelledLongPressOnDeleteStopsDeleting() throws Exception {
        Activity screen = open(-2515736638855147762L, "serial", 4, false);
        View keys = screen.findViewById(R.id.nf_num_serial_view);
        AppRun.described(keys, "3").performClick();
        AppRun.described(keys, "0").performClick();
        View delete = AppRun.described(keys, "delete key");
        delete.performLongClick();
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AppRun.described(keys, "8").performClick();
        AppRun.described(keys, "1").performClick();
        screen.findViewById(R.id.nf_serial_num_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("3081", new String(NFilterUtills.getInstance().encryptDefault(shadowOf(screen).getResultIntent().getStringExtra("plaintxt"))));
    }

    /** The runnables made for a web view hide the soft keyboard shown for it. */
    @Test
    public void hideSoftInputRunnablesHideTheKeyboardOfTheirWebView() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(screen);
        InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        HideSoftInputRunnable hide = new HideSoftInputRunnable(webView);
        HideSoftInputRunnableTwo hideTwo = new HideSoftInputRunnableTwo(webView);
        hide.filter = hideTwo.filter = new NFilter(screen);

        imm.showSoftInput(webView, 0);
        hide.run();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        imm.showSoftInput(webView, 0);
        hideTwo.run();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /** Opens the keypad from a caller as the keypad's click listener does; returns the keypad's screen. */
    private static Activity open(long keypad, String name, int len, boolean plainData) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NFilter nFilter = new NFilter(caller);
        nFilter.setServerPublicKey(Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("EC").generateKeyPair().getPublic().getEncoded()));
        nFilter.onViewActivityNFilter(null, keypad, name, "" + len, "", "", 0, plainData, false, 1, 7);

        Intent opened = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
    }

    /** Opens the keypad, types, presses OK; returns the result the caller gets. */
    private static Intent type(long keypad, String name, int len, boolean plainData, int view, String text, int ok) throws Exception {
        Activity screen = open(keypad, name, len, plainData);
        View keys = screen.findViewById(view);
        for (char c : text.toCharArray()) {
            AppRun.described(keys, String.valueOf(c)).performClick();
        }
        screen.findViewById(ok).performClick();

        assertEquals(true, screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }
}
