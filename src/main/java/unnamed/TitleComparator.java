package unnamed;

import java.util.Comparator;

/** Orders card-linked offers by headline, ignoring case; offers without one go last. */
public class TitleComparator implements Comparator<CloOffer> {
    public int compare(CloOffer a, CloOffer b) {
        String ta = a.getHeadline();
        String tb = b.getHeadline();
        if (ta == null || tb == null) {
            return ta == null ? (tb == null ? 0 : 1) : -1;
        }
        return ta.compareToIgnoreCase(tb);
    }
}
