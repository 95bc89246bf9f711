/*
 * Sorts CardDetails alphabetically by getDataDir with String.compareTo, which is case-sensitive:
 * "Zeta" sorts before "alpha" because uppercase codes are lower.
 */
package unnamed;

import java.util.Comparator;

final class CardNameComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return compareNames((CardDetails)first, (CardDetails)second);
    }

    public int compareNames(CardDetails first, CardDetails second) {
        return first.getDataDir().compareTo(second.getDataDir());
    }
}
