/*
 * Builds a full-screen, translucent, non-cancelable Dialog holding one spinner image. The image is
 * loaded from a classpath resource, sized to 34 dp square, centred in a RelativeLayout, and
 * rotated without end by SpinnerAnimator.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class LoadingDialogs {

    public static Dialog createLoadingDialog(final Context context) {
        Dialog dialog = new Dialog(context);
        dialog.getWindow().getContext()
                .setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        ImageView imageView = new ImageView(context);
        // The image is read through the class loader, so the PNG must be on the classpath rather
        // than in res. The finally block closes the stream even when decoding throws.
        InputStream in = context.getClassLoader().getResourceAsStream("tw_widget_progressbar_holo_light.png");
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout layout = new RelativeLayout(context);
        layout.addView(imageView);
        // This cast works only after addView, because the RelativeLayout then supplies
        // RelativeLayout.LayoutParams; the CENTER_IN_PARENT rule depends on that order.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Window wind = dialog.getWindow();
        wind.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(layout);
        // setContentView gives the layout its params, so this sizing must come after it.
        layout.getLayoutParams().width = RelativeLayout.LayoutParams.FILL_PARENT;
        layout.getLayoutParams().height = RelativeLayout.LayoutParams.FILL_PARENT;
        // 34 dp is converted to pixels for the current screen density, which keeps the spinner the
        // same physical size on every screen.
        imageView.getLayoutParams().width = DensityUtils.dpToPx(context, 34);
        imageView.getLayoutParams().height = DensityUtils.dpToPx(context, 34);
        // The runnable is posted rather than run here, so the rotation starts once the view is
        // attached, not while the dialog is still being built.
        imageView.post(new SpinnerAnimator(imageView));
        // Back presses and outside taps cannot close this dialog, so the code that shows it must
        // call dismiss itself, as the stamp callbacks do.
        dialog.setCancelable(false);
        return dialog;
    }
}
