package unnamed;

import java.util.Comparator;

/**
 * Class used for sorting TicketInfo instances according to their date
 *
 */
final class NameComparator implements Comparator {
	
	/**
	 * Override default Comparator implementation using Java Object type
	 * @param a - TicketInfo instance from the outside source
	 * @param b - TicketInfo instance from the outside source
	 * @return compare integer
	 */
	@Override
	public int compare(Object a, Object b) {
        // Both arguments must be TicketInfo, or the cast throws ClassCastException.
        return compareItems((TicketInfo)a, (TicketInfo)b);
    }
    
	/**
	 * Order TicketInfo items according to the <b>date</b> in an ascending way
	 * @param tA - TicketInfo instance
	 * @param tB - TicketInfo instance
	 * @return Integer number for comparison
	 */
    public int compareItems(TicketInfo tA, TicketInfo tB) {
        // Ascending by date, so the earlier date sorts first. tA must have a non-null date.
        return tA.getDate().compareTo(tB.getDate());
    }
	
}
