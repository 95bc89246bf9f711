/*
 * Orders CardDetails by getLastUpdated in descending order, so the most recently updated card
 * sorts first.
 */
package unnamed;

import java.util.Comparator;

final class CardDateComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        // The raw Comparator casts both arguments, so any element that is not a CardDetails throws
        // ClassCastException.
        return compareTimes((CardDetails)first, (CardDetails)second);
    }

    // newest first
    public int compareTimes(CardDetails first, CardDetails second) {
        // Swapped operands reverse the natural order: first=200, second=100 compares 100 to 200,
        // giving -1, so 200 sorts first.
        return Long.valueOf(second.getLastUpdated()).compareTo(Long.valueOf(first.getLastUpdated()));
    }
}
