package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes the activity (the membership add screen, the QR code screen) on any button. The dialog itself is not dismissed here.
 */
public class FinishOnClickListener
  implements DialogInterface.OnClickListener
{
  final Activity activity;
  
  public FinishOnClickListener(Activity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    activity.finish();
  }
}
