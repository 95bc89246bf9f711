package com.sec.android.wallet.v25.nonpayment.provisioning.view.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ScannerCamera;

/** The camera sees a partner's QR code; the wallet fetches the ticket it stands for. */
@RunWith(RobolectricTestRunner.class)
public class ExternalQRCodeActivityTest {

    @After
    public void clearImage() {
        System.clearProperty(ScannerCamera.IMAGE_PROPERTY);
    }

    @Test
    public void scannedCodeBringsItsTicket() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        String id = com.sec.android.wallet.ui.activity.ticket.ExternalTicketsTest.issue(run, "Ferry");
        run.server.state.ticketTokens.put("QR-7731", id);
        System.setProperty(ScannerCamera.IMAGE_PROPERTY, qrImage("QR-7731").getPath());

        run.start(new Intent(run.app, ExternalQRCodeActivity.class));
        boolean stored = run.await(() -> {
            Cursor c = run.app.getContentResolver().query(WalletContentProvider.TICKET_URI, null, "TKT_ID = ?", new String[] {id}, null);
            return c != null && c.getCount() == 1;
        });
        assertTrue(stored);
        assertTrue(AppRun.shows(run.dialog().getWindow().getDecorView(), run.app.getString(com.sec.android.wallet.R.string.MSG_DOWNLOAD_COMPLETED)));
    }

    /** A file with the QR code of the text, as the camera stand-in shows it. */
    static File qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }
}
