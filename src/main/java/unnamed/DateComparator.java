package unnamed;

import java.util.Comparator;

/** Orders card-linked offers by expiration date, soonest first; offers without one go last. */
public class DateComparator implements Comparator<CloOffer> {
    public int compare(CloOffer a, CloOffer b) {
        String da = a.getExpirationDate();
        String db = b.getExpirationDate();
        if (da == null || db == null) {
            return da == null ? (db == null ? 0 : 1) : -1;
        }
        return da.compareTo(db);
    }
}
