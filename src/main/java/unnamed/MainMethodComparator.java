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
        public int compare(final Object o, final Object o2) {
            return this.compareMainMethod((LinkedHashTreeMap<String, Object>)o, (LinkedHashTreeMap<String, Object>)o2);
        }
        
        public int compareMainMethod(final LinkedHashTreeMap<String, Object> linkedTreeMap, final LinkedHashTreeMap<String, Object> linkedTreeMap2) {
            // Operands are swapped, so mainMethodYN sorts in reverse and "Y" comes before "N".
            // Both maps need a String under that key.
            return ((String)linkedTreeMap2.get("mainMethodYN")).compareTo((String)linkedTreeMap.get("mainMethodYN"));
        }
    }
