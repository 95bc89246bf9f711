package unnamed;

import java.util.Comparator;

public final class NameComparator2 implements Comparator<TicketInfo> {
	public NameComparator2() {}

	@Override
	public int compare(TicketInfo lhs, TicketInfo rhs) {
		return compareByName(lhs, rhs);
	}
	
	public int compareByName(TicketInfo lhs, TicketInfo rhs) {
		return lhs.getDate().compareTo(rhs.getDate());
	}
}
