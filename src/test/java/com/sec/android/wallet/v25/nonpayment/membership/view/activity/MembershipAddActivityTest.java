package com.sec.android.wallet.v25.nonpayment.membership.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ScannerCamera;

/** Membership job: a card added by hand with its barcode scanned is issued by the server and stored on the phone. */
@RunWith(RobolectricTestRunner.class)
public class MembershipAddActivityTest {

    @After
    public void noCamera() {
        System.clearProperty(ScannerCamera.IMAGE_PROPERTY);
    }

    /** A card's CODE_128 barcode on a white background, as the camera sees it. */
    static File cardImage(String value) throws Exception {
        BitMatrix code = new Code128Writer().encode(value, BarcodeFormat.CODE_128, 400, 120);
        BufferedImage image = new BufferedImage(440, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 440; x++) {
                boolean bar = x >= 20 && x < 420 && y >= 20 && y < 140 && code.get(x - 20, y - 20);
                image.setRGB(x, y, bar ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("card", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The membership product and skin the manual add names, as the ticket server defines them. */
    static void membershipProduct(WalletServer.State state) {
        String skin = "1134d5ba-7331-3bce-b636-c47a2760f7bb";
        state.products.put("10100000000000314", new JsonParser().parse("{productId:'10100000000000314',"
                + "productName:'Membership card',skin:{id:'" + skin + "'}}").getAsJsonObject());
        state.skins.put(skin, new JsonParser().parse("{header:{},view:[{id:'MAIN_BARCODE_a',fieldTypeCode:'001',"
                + "barcode:{type:'CODE_128',charSet:'ISO8859-1'}}]}").getAsJsonObject());
    }

    @Test
    public void scannedCardIsIssuedAndStored() throws Exception {
        AppRun run = new AppRun();
        membershipProduct(run.server.state);
        System.setProperty(ScannerCamera.IMAGE_PROPERTY, cardImage("MEMBER-77001").getPath());
        run.signIn();

        Activity add = run.start(new Intent(run.app, MembershipAddActivity.class));
        ((EditText) add.findViewById(R.id.editLabel)).setText("City Gym");
        ((EditText) add.findViewById(R.id.editMember)).setText("Jane Roe");
        add.findViewById(R.id.layoutBarcode).performClick();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity scanner = run.start(scan);
        assertTrue(run.await(scanner::isFinishing));
        shadowOf(add).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(AppRun.shows(add.getWindow().getDecorView(), "MEMBER-77001"));

        add.getActionBar().getCustomView().findViewById(R.id.btnActionbarLayout).performClick();
        assertTrue(run.await(add::isFinishing));

        WalletServer.User user = run.server.state.user(unnamed.WalletProperties.getInstance().getSwalletId(run.app));
        assertEquals(1, user.tickets.size());
        String id = (String) user.tickets.get(0).get("ticketId");
        assertTrue(run.server.state.ticketDocs.get(id).toString().contains("\"MEMBER-77001\""));
        try (Cursor c = add.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, id), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    /** A card name cut by one character is still typed: back asks before discarding it. */
    @Test
    public void backAfterDeletingACharacterAsksBeforeDiscarding() throws Exception {
        AppRun run = new AppRun();
        Activity add = run.start(new Intent(run.app, MembershipAddActivity.class));
        EditText label = (EditText) add.findViewById(R.id.editLabel);
        label.getText().append("City Gym");
        label.getText().delete(7, 8);
        run.back(add);
        assertFalse(add.isFinishing());
    }

    /** A card number typed and then shortened by one digit is still unsaved work: back asks before discarding it. */
    @Test
    public void cardNumberAsksBeforeDiscarding() throws Exception {
        AppRun run = new AppRun();
        Activity add = run.start(new Intent(run.app, MembershipAddActivity.class));
        EditText number = add.findViewById(R.id.editBarcodeEdit);
        number.setText("1234567");
        number.getText().delete(6, 7);

        run.back(add);
        assertFalse(add.isFinishing());
        AppRun.find(run.dialog().getWindow().getDecorView(), add.getString(R.string.log_in_manager_activity_positive_button_0070)).performClick();
        assertTrue(add.isFinishing());
    }
}
