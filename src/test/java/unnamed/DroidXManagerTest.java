package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.sec.android.wallet.AppRun;

import java.io.File;
import java.nio.file.Files;

import net.melvivio.droidx3.engine.bengine.ShadowBEngineJNI;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;
import net.melvivio.droidx3.view.DialogUnInstall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The antivirus the sign-in starts scans a package as it is installed and offers to uninstall it. */
@RunWith(RobolectricTestRunner.class)
public class DroidXManagerTest {

    @Test
    public void installedPackageWithSignatureIsOfferedForUninstall() throws Exception {
        AppRun run = signedInWithAntivirus("06"); // payment offered: the login takes the account flow
        File apk = File.createTempFile("infected", ".apk");
        Files.write(apk.toPath(), new byte[]{1, (byte) 0xde, (byte) 0xad, (byte) 0xbe, (byte) 0xef, (byte) 0xca, (byte) 0xfe, 2});
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.infected";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(run.app.getPackageManager()).installPackage(info);
        run.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", info.packageName, null)));

        Activity dialog = run.next();
        assertTrue(dialog instanceof DialogUnInstall);
        ((AlertDialog) run.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run.idle();
        Intent uninstall = shadowOf(run.app).getNextStartedActivity();
        assertEquals(info.packageName, uninstall.getData().getSchemeSpecificPart());
    }

    /** Signs in from the launcher with the carrier function on, whose account login starts DroidX, its signatures loaded. */
    static AppRun signedInWithAntivirus(String function) throws Exception {
        ShadowBEngineJNI.load("20150101", "Test.Trojan,5,deadbeefcafe");
        AppRun run = new AppRun();
        run.server.state.services.put(function, "Y");
        run.signIn();
        // the system delivers the start of the service the app started to the instance it bound
        Intent start;
        do {
            start = shadowOf(run.app).getNextStartedService();
        } while (!DroidXLibraryService.class.getName().equals(start.getComponent().getClassName()));
        DroidXLibraryService.getInstance().onStartCommand(start, 0, 1);
        run.idle();
        return run;
    }
}
