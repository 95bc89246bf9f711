/*
 * Shows a transparent, title-less activity whose only visible content is an AlertDialog that
 * cannot be cancelled. The title, message and two button labels are each looked up by name as
 * resources, and each falls back to decoded built-in text when the lookup fails or is blank. The
 * positive button goes to StopServiceClickListener and the negative button to
 * ServiceStopConfirmListener, and both receive this activity.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import net.melvivio.droidx3.apk.DroidXApkService;

public class DialogNotificationServiceStop extends Activity {

    /**
     * Fully qualified class name of DroidXApkService.
     */
    static final String apkServiceName = DroidXApkService.class.getName();
    
    /**
     * Variable for Message dialog.
     */
    private String title = null;
    private String message = null;
    private String positiveLabel = null;
    private String negativeLabel = null;

    // Closes the dialog activity without a transition animation.
    static void finishWithoutAnimation(DialogNotificationServiceStop dialog) {
        dialog.finish();
        dialog.overridePendingTransition(0, 0);
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //set transparent current activity.
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Clearing the dim flag, along with the transparent background, leaves the screen behind
        // visible around the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        
    	// Each lookup has its own try so one missing resource leaves only that field null. The
    	// type-name call is the same in all four, and seed & 0x17 is 4, which makes it decode(4,
    	// 0, 47).
    	try { title = getString(this.getResources().getIdentifier(decode(16, 48, 47), decode(seed & 0x17, (seed & 0x17) - 4, ((seed & 0x17) - 4) | 0x2f), this.getPackageName())); } catch (Exception e) {}
    	try { message = getString(this.getResources().getIdentifier(decode(18, 65, 47), decode(seed & 0x17, (seed & 0x17) - 4, ((seed & 0x17) - 4) | 0x2f), this.getPackageName())); } catch (Exception e) {}
    	try { positiveLabel = getString(this.getResources().getIdentifier(decode(7, 13, 29), decode(seed & 0x17, (seed & 0x17) - 4, ((seed & 0x17) - 4) | 0x2f), this.getPackageName())); } catch (Exception e) {}
    	try { negativeLabel = getString(this.getResources().getIdentifier(decode(6, 5, 29), decode(seed & 0x17, (seed & 0x17) - 4, ((seed & 0x17) - 4) | 0x2f), this.getPackageName())); } catch (Exception e) {}
    	
    	if(title == null || title.trim().equals("")) { title = decode(13, 21, 0); }
    	// A blank or whitespace-only resource counts as missing, just like a failed lookup.
    	if(message == null || message.trim().equals("")) { message = decode(seed & 0x1f, encodedChars[0] - 1, 49368); }
    	if(positiveLabel == null || positiveLabel.trim().equals("")) { positiveLabel = decode(0, 12, 54801); }
    	if(negativeLabel == null || negativeLabel.trim().equals("")) { negativeLabel = decode(0, 84, 52644); }
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
         
        builder.setTitle(title);
        builder.setMessage(message);
         
        builder.setPositiveButton(positiveLabel, new StopServiceClickListener(DialogNotificationServiceStop.this));
        builder.setNegativeButton(negativeLabel, new ServiceStopConfirmListener(DialogNotificationServiceStop.this));
         
        // Back-key and outside taps do not dismiss the dialog, so it closes only through its two
        // buttons.
        builder.setCancelable(false);
         
        builder.show();
    }

    private static final short[] encodedChars = {36,-23,-40,88,-3371,-3374,-3381,-3367,-3379,-3361,-3379,-3359,-3370,-3393,-3357,-3371,-7177,-3361,-3379,-3359,-3370,-3393,-3346,-3392,-3358,-3326,-3375,-3378,-3377,-3384,-3395,-3327,-3366,-3383,-3359,-3385,-3363,-3369,-3374,-4100,-2252,-5716,14712,-17607,-7397,3936,-8104,-9064,2281,-7449,-4520,17607,-3386,-3359,-3368,-3385,-3378,-3370,-3378,-3352,-3371,-3377,-3371,-3389,-3351,-3383,-3361,-3380,-3379,-3386,-3359,-3368,-3385,-3378,-3370,-3378,-3352,-3371,-3377,-3371,-3389,-3358,-3380,-3358,-3372,-3390,-3366,-3374,-6536};
    private static int seed = 172;

    // Decodes an obfuscated string from encodedChars.
    private static String decode(int size, int offset, int start) {
        int length = size + 2;
        char[] chars = new char[length];
        int value = start + 68;
        chars[0] = (char) value;
        int index = offset + 4;
        for (int i = 1; i < length; i++) {
            int step = encodedChars[index++];
            value = step + value + 3372;
            chars[i] = (char) value;
        }
        return new String(chars).intern();
    }
}
