package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

public class PncCardDownloadClickListener implements DialogInterface.OnClickListener {
    final PncCardActivity activity;
    final String url;

    public PncCardDownloadClickListener(PncCardActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String downloadURL = "http://203.0.113.10/MobileWallet/apk/partner.apk";

        if (!(url == null || url.isEmpty() || url.equals("samsungapps://ProductDetail/com.paypal.android.p2pmobile"))) {
            downloadURL = url;
        }

        ApiManager.openDownloadUrl(BaseActivity.getCurrentActivity(), downloadURL);
    }
}
