package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quavotix.android.agent.SkmsAgentStandIn;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkmsAgentClientTest {

    @Test
    public void writesTheAraRuleForTheSeIdReadFromTheCplc() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkmsAgentStandIn agent = new SkmsAgentStandIn(app, "40A1B2C3D4E5F6");
        new SkmsAgentClient(app).writeAraRule();
        for (int i = 0; i < 100 && agent.rules.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Collections.singletonList("SamsungWallet40A1B2C3D4E5F6"), agent.rules);
    }
}
