package unnamed;

import java.util.ArrayList;

/**
 * Callbacks arrive on mainHandler's looper. The lists passed are the manager's own instances,
 * which later loads clear and refill.
 */
public interface MultiPaymentListener {
   /**
    * Delivers the current ticket and payment method lists.
    * @param ticketList    the membership tickets available for combined payment
    * @param paymentList   the payment methods available for combined payment
    */
   void onListsUpdated(ArrayList<TicketInfo> ticketList, ArrayList<TicketInfo> paymentList);
   /**
    * Delivers the current ticket and payment method selection; both are null after a reset.
    */
   void onSelectionUpdated(TicketInfo newTicket, TicketInfo newPayment);
   /**
    * Reports the result of the device validation request.
    * @param result    true if the request succeeded
    */
   void onUpdateComplete(boolean result);
   /**
    * Reports whether the payment screen was started.
    * @param result    true if the payment screen was started
    */
   void onPayComplete(boolean result);
}
