package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

/**
 * Choice in the image dialog of the membership add screen. Category 1 is the logo and 2 the card.
 * Item 0 picks an image and item 1 takes a photo; the result comes back under the codes
 * MembershipImageHandler sends to the crop screen (1 and 2 for the logo, 3 and 4 for the card).
 * Item 2, offered only for a user image, puts the default image back.
 */
public class ImageSourceClickListener implements DialogInterface.OnClickListener {
    final MembershipAddActivity activity;
    final int category;

    public ImageSourceClickListener(MembershipAddActivity activity, int category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int requestCode = (category == 1 ? 1 : 3) + which;
        if (which == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent, requestCode);
        } else if (which == 1) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        } else if (category == 1) {
            MembershipAddActivity.getLogoImage(activity).setImageBitmap(MembershipAddActivity.getDefaultLogoBitmap(activity));
            MembershipAddActivity.setLogoIsDefault(activity, true);
            MembershipAddActivity.setImageChanged(activity, true);
        } else {
            MembershipAddActivity.getCardImage(activity).setImageBitmap(MembershipAddActivity.getDefaultCardBitmap(activity));
            MembershipAddActivity.setCardIsDefault(activity, true);
            MembershipAddActivity.setImageChanged(activity, true);
        }
    }
}
