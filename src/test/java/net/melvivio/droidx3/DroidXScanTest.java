package net.melvivio.droidx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.ShadowBEngineJNI;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBEngineJNI.class)
public class DroidXScanTest {

    private Application app;
    private Listener listener;
    private String infectedApk;

    static class Listener implements DroidXCallbackListenerV2 {
        int resultMode = -1;
        Map results;
        public void onCode(int i) {}
        public void onScanResult(int mode, int count, Map map) { resultMode = mode; results = map; }
        public void onScanProgress(int percent, String name) {}
        public void onScanCount(String text) {}
        public void onThreatCheckResult(boolean found) {}
        public void onLevelChanged(int i) {}
        public void onModeChanged(int i) {}
        public void onProgress(int i) {}
        public void onResult(int i) {}
        public void onEngineReady(int i) {}
        public void onUpdateComplete(int i) {}
        public void onScanComplete(int i) {}
        public void onUserScanComplete(int i) {}
        public void onPackageScanComplete(int i) {}
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowBEngineJNI.load("20150101", "Test.Trojan,5,deadbeefcafe");
        infectedApk = install("com.example.infected", new byte[]{1, 2, (byte) 0xde, (byte) 0xad, (byte) 0xbe, (byte) 0xef, (byte) 0xca, (byte) 0xfe, 3});
        install("com.example.clean", new byte[]{1, 2, 3, 4, 5});

        DroidXLibraryService service = Robolectric.buildService(DroidXLibraryService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DroidXLibraryService.class), service.onBind(null));
        listener = new Listener();
        DroidXLibraryManager manager = DroidXLibraryManager.getInstance(app);
        manager.setCallbackListener(listener);
        manager.setAutoRefresh(false);
        assertTrue(manager.start());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String install(String packageName, byte[] content) throws Exception {
        File apk = File.createTempFile(packageName, ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(content);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        return apk.getPath();
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && listener.results == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fullScanReportsTheInfectedPackage() throws Exception {
        DroidXLibraryManager.getInstance().sendCode17();
        await();
        assertNotNull(listener.results);
        assertEquals(1, listener.resultMode);
        assertEquals(1, listener.results.size());
        ScanResult result = (ScanResult) listener.results.get(infectedApk);
        assertNotNull(result);
        assertEquals(1, result.getThreatLevel());
    }
}
