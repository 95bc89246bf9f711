package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.AppRun;

import java.io.File;
import java.nio.file.Files;

import net.melvivio.droidx3.view.DialogRemoveFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The antivirus the sign-in starts scans a storage volume as it is mounted and offers to remove its infected files. */
@RunWith(RobolectricTestRunner.class)
public class DroidXMountedVolumeTest {

    @Test
    public void mountedVolumeIsScannedAndItsInfectedFileOfferedForRemoval() throws Exception {
        AppRun run = DroidXManagerTest.signedInWithAntivirus("07"); // the account login starts DroidX

        File volume = Files.createTempDirectory("volume").toFile();
        File infected = new File(volume, "infected.bin");
        File clean = new File(volume, "clean.bin");
        Files.write(infected.toPath(), new byte[]{1, (byte) 0xde, (byte) 0xad, (byte) 0xbe, (byte) 0xef, (byte) 0xca, (byte) 0xfe, 2});
        Files.write(clean.toPath(), new byte[]{1, 2, 3});
        run.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(volume)));

        // the scan went through the installed apps and the volume, and the app runs on
        Activity dialog = run.next();
        assertTrue(dialog instanceof DialogRemoveFile);
        ((AlertDialog) run.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run.idle();
        assertFalse(infected.exists());
        assertTrue(clean.exists());
        assertTrue(dialog.isFinishing()); // nothing is asked about the clean file
    }
}
