/*
 * Click callback that opens the main home screen from the application context, which requires
 * FLAG_ACTIVITY_NEW_TASK because that context is not an activity. It asks the home screen to close
 * its drawer, then finishes the current activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

class GoHomeClickListener implements View.OnClickListener {
  final ExternalPncHandler handler;

  GoHomeClickListener(ExternalPncHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(handler.activity.getApplication(), MainHomeActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("closeDrawer", true);
    handler.activity.getApplication().startActivity(intent);
    handler.activity.finish();
  }
}
