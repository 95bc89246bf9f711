/*
 * Dispatches the manager's numeric message codes on this handler's thread: codes 1 and 2 start the
 * next network step, 3 and 4 deliver lists and selection to the listener, 6 to 9 report update and
 * pay results, and 5 wipes the saved selection. Every case reads the shared manager fields, so
 * each one sees whatever those fields hold when the message is handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class MultiPaymentHandler extends Handler {
   final MultiPaymentManager manager;
   
   MultiPaymentHandler(MultiPaymentManager aManager) {
      this.manager = aManager;
   }
   
   @Override
   public void handleMessage(Message message) {
      switch (message.what) {
         case 2:
            manager.requestTickets();
            break;
         case 1:
            manager.reloadPaymentMethods();
            break;
         case 3:
            manager.listener.onListsUpdated(manager.ticketList, manager.paymentMethodList);
            break;
         case 4:
            manager.listener.onSelectionUpdated(manager.selectedTicket, manager.selectedPaymentMethod);
            break;
         case 6:
            manager.listener.onUpdateComplete(true);
            break;
         case 7:
            manager.listener.onUpdateComplete(false);
            break;
         case 9:
            manager.listener.onPayComplete(false);
            break;
         case 8:
            manager.listener.onPayComplete(true);
            break;
         case 5:
            // Clearing the stored ids first means a later parseTickets or parsePaymentMethods
            // finds nothing to restore.
            WalletProperties.getInstance().setMultipaymentTicketId(manager.context.getApplicationContext(), "");
            WalletProperties.getInstance().setMultipaymentPaymentId(manager.context.getApplicationContext(), "");
            try {
               // Removes every list entry whose number equals the selection's; remove(i--) steps
               // back so the element shifted into slot i is still checked. Any exception, such as
               // from a null number, stops the removal, but the selection is still cleared below.
               if (manager.selectedTicket != null && manager.ticketList != null && manager.ticketList.size() > 0) {
                  for (int i = 0; manager.ticketList.size() > i; i++) {
                     if (manager.selectedTicket.getNumber().equals(manager.ticketList.get(i).getNumber())) {
                        manager.ticketList.remove(i--);
                     }
                  }
               }
               if (manager.selectedPaymentMethod != null && manager.paymentMethodList != null && manager.paymentMethodList.size() > 0) {
                  for (int i = 0; manager.paymentMethodList.size() > i; i++) {
                     if (manager.selectedPaymentMethod.getNumber().equals(manager.paymentMethodList.get(i).getNumber())) {
                        manager.paymentMethodList.remove(i--);
                     }
                  }
               }
            } catch (Exception ex) {
            }
            manager.selectedTicket = null;
            manager.selectedPaymentMethod = null;
            manager.listener.onSelectionUpdated(manager.selectedTicket, manager.selectedPaymentMethod);
            break;
         default: break;
      }
   }
}
