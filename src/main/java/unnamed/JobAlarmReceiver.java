/*
 * Receives the EseManager job broadcasts registered by EsePaymentFragment and turns each EseStatus
 * into a fragment update: a synced list, a data-changed dialog, the empty view or an API error.
 */
package unnamed;

import com.sec.android.wallet.v25.payment.ese.engine.SendVO;

import com.sec.android.wallet.v25.payment.ese.engine.EseStatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sec.android.wallet.v25.payment.ese.engine.EseManager;

class JobAlarmReceiver extends BroadcastReceiver
{
  final EsePaymentFragment fragment;

  JobAlarmReceiver(EsePaymentFragment fragment)
  {

    this.fragment = fragment;
  }

  public void onReceive(Context context, Intent intent)
  {
    // Only the job alarm action is handled.
    if(intent.getAction().equals("com.sec.android.wallet.action.ESEMANAGER_JOB_ALARM"))
    {
      Bundle bundle = intent.getExtras();
      // Progress is dismissed for each job broadcast unless the fragment's loadTask is still
      // running.
      if(!SecureElementUtils.isTaskRunning(fragment.loadTask)) this.fragment.dismissProgressDialog();
      if(bundle != null)
      {
        EseStatus status = (EseStatus)bundle.get("INTENT_KEY_ESEMANAGER_JOB_ALARM");
        SecureElementUtils.log("ManagePaymentEseFragment", "RECEIVE ESE STATUS : ");
        if(status != null)
        {
          if(status == EseStatus.ESE_LOAD_DB_DATA_COMPLETE) fragment.syncEseData2(context);
          else if(status == EseStatus.ESE_DATA_CHANGED) fragment.showDataChangedDialog();
          else if(status == EseStatus.ESE_NOT_SERVICE)
          {
            // Not-service and no-items are handled alike: the adapter gets null and the no-items
            // view shows.
            if(this.fragment.adapter != null) this.fragment.adapter.setItems(null);
            this.fragment.showStateView("noItems");
          }
          else if(status == EseStatus.ESE_NO_ITEMS)
          {
            if(this.fragment.adapter != null) this.fragment.adapter.setItems(null);
            this.fragment.showStateView("noItems");
          }
          else if(status == EseStatus.ESE_FAILED);
          else if(status == EseStatus.ESE_SERVER_FAILED)
          {
            // The failure payload is read from the intent's extras; only a non-null SendVO leads
            // to showApiError.
            SendVO vo = (SendVO)intent.getSerializableExtra("INTENT_KEY_ESEMANAGER_NETWORK_FAIL_MSG");
            if(vo != null) fragment.showApiError(vo.getVOData(), false);
          }
        }
      }
    }
  }
}
