/*
 * Receives the card cursor queried by the manager and tells the manager's main handler whether the
 * stored payment method still exists: code 4 for a selection update, code 5 for a reset.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

class MembershipCursorHandler extends Handler {
   final MultiPaymentManager manager;
   private String companyCode = null;
   
   MembershipCursorHandler(MultiPaymentManager aManager) {
      this.manager = aManager;
   }
   
   public void setCompanyCode(String aCompanyCode) {
      this.companyCode = aCompanyCode;
   }
   
   @Override
   public void handleMessage(Message message) {
      if (message == null || message.obj == null) {
         manager.mainHandler.sendEmptyMessage(5);
         return;
      }
      Cursor cursor = (Cursor)message.obj;
      if (cursor != null) {
         PaymentMethodDao paymentMethodDao = PaymentMethodDao.getInstance(manager.context);
         // The cursor only has to be present; it is closed unread, and the answer rests on the DAO
         // lookup of companyCode.
         cursor.close();
         Object paymentMethod = paymentMethodDao.getPaymentMethod(companyCode);
         if (paymentMethod != null) {
            manager.mainHandler.sendEmptyMessage(4);
            return;
         }
      }
      manager.mainHandler.sendEmptyMessage(5);
      return;
   }
}
