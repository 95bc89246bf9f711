package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import android.app.Activity;

/**
 * Finishes the activity on any button. The dialog itself is not dismissed here.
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
