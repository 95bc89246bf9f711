package net.melvivio.ap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppProtectTest {

    @Test
    public void verifyDataIsBoundToTheServersChallenge() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppProtect protect = new AppProtect(app);
        // the server's initCode, as InitCodeTask decodes it
        byte[] challenge = protect.base64Decode("q83vEjRWeJCrze8SNFZ4kA==");
        byte[] data = protect.buildVerifyData(app, challenge, "1.0", 5, "phone");
        assertTrue(ShadowAppProtect.verify(data, challenge));
        assertFalse(ShadowAppProtect.verify(data, protect.base64Decode("AAAAAAAAAAAAAAAAAAAAAA==")));
    }
}
