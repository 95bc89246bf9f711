/*
 * Comparator for payment method maps that orders them by their mainMethodYN string in descending
 * order. The order is reversed because the second map is compared against the first.
 */
package unnamed;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

import java.util.Comparator;

public class MainMethodComparator implements Comparator {
    final PaymentOnlineOrderActivity activity;
    
        public MainMethodComparator(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public int compare(final Object first, final Object second) {
            return this.compareMainMethod((LinkedHashTreeMap<String, Object>)first, (LinkedHashTreeMap<String, Object>)second);
        }
        
        public int compareMainMethod(final LinkedHashTreeMap<String, Object> first, final LinkedHashTreeMap<String, Object> second) {
            // For example, with first "N" and second "Y", "Y".compareTo("N") is positive, so the
            // "Y" map sorts first. Both maps must hold a String under this key, or the cast or
            // compareTo throws.
            return ((String)second.get("mainMethodYN")).compareTo((String)first.get("mainMethodYN"));
        }
    }
