/*
 * Maps fixed string error codes to ErrorCodeEntry objects, each built from a pair of integers, and
 * lets callers fetch the entry for a code. Construction fills one static HashMap, so every
 * CodeTable instance reads the same table. getInstance creates the first instance on demand and
 * returns that one on later calls. lookup reads the map and returns null when the code is absent
 * or the map has no entries. Nothing here removes entries once they have been added.
 */
package unnamed;

import java.util.HashMap;

/**
 * Callers reach the table through getInstance or by calling the public constructor. Either way the
 * data lives in the static field, so a reference to any instance reads the same entries.
 */
public class CodeTable {

	/**
	 * Stays null until the first getInstance call, which then assigns it once. A later getInstance
	 * call returns this same object and does not populate again.
	 */
	private static CodeTable instance = null;
	/**
	 * Static, so it belongs to the class rather than to an instance. Each CodeTable constructed
	 * writes into this one map, and lookup on any instance reads from it.
	 */
	private static HashMap<String, ErrorCodeEntry> entries = new HashMap<String, ErrorCodeEntry>();
	
	/**
	 * Being public, this constructor can run more than once. Each run calls populate again, and
	 * that overwrites every key with a fresh ErrorCodeEntry. The size of the shared map stays the
	 * same.
	 */
	public CodeTable() {
		// The map must be filled here, before lookup runs. Without this call, lookup would find
		// the map empty and return null for every code.
		populate();
	}
	
	/**
	 * Lazily creates the shared instance the first time it is called. That first call is when
	 * populate first runs, unless some caller has already used the constructor directly.
	 */
	public static CodeTable getInstance() {
		
		// The null test is what keeps later calls from building a new object. Without it, each
		// call would repopulate the map and hand back a different instance.
		if (instance == null) {
			instance = new CodeTable();
		}
		
		// After the first call, this always returns the same instance that the field holds.
		return instance;
		
	}
	
	/**
	 * Fills the shared map with one put per error code. Keys in this table share one shape: three
	 * letters, a digit, the letter N, then four digits. When the same key is put twice, HashMap
	 * keeps only the last value. Insertion order does not affect later reads.
	 */
	private void populate() {
		
		// The reused local variable matters only at the moment of each put. Every put stores the
		// object just constructed, so reassigning entry afterwards does not change any value
		// already in the map. Each put also builds its own object, even where two codes pass the
		// same two integers.
		ErrorCodeEntry entry = new ErrorCodeEntry(2131296718, 2131296666);
		entries.put("CMN1N1101", entry);
		entry = new ErrorCodeEntry(2131296625, 2131296663);
		entries.put("CMN1N1102", entry);
		entry = new ErrorCodeEntry(2131296625, 2131296663);
		entries.put("CMN1N1103", entry);
		entry = new ErrorCodeEntry(2131296624, 2131296656);
		entries.put("CMN1N1104", entry);
		
		// In this group, different codes can share one first integer and differ in the second.
		// CMN4N2000 and CMN4N2001 both start with 2131296633 but end in 2131296661 and 2131296648.
		// Lookup returns whichever object was stored under the exact key.
		entry = new ErrorCodeEntry(2131296633, 2131296661);
		entries.put("CMN4N2000", entry);
		entry = new ErrorCodeEntry(2131296633, 2131296648);
		entries.put("CMN4N2001", entry);
		entry = new ErrorCodeEntry(2131296612, 2131296670);
		entries.put("CMN2N2005", entry);
		entry = new ErrorCodeEntry(2131296620, 2131296674);
		entries.put("CMN2N2006", entry);
		entry = new ErrorCodeEntry(2131296617, 2131296672);
		entries.put("CMN2N2007", entry);
		entry = new ErrorCodeEntry(2131296619, 2131296673);
		entries.put("CMN2N2010", entry);
		entry = new ErrorCodeEntry(2131296630, 2131296658);
		entries.put("CMN2N2011", entry);
		entry = new ErrorCodeEntry(2131296633, 2131296649);
		entries.put("CMN2N2014", entry);
		
		// The pair 2131296634 and 2131296650 recurs across most prefixes from here on. A caller
		// that compares results for several codes will get equal arguments but separate objects.
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CMN4N2017", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CMN2N2018", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CMN2N2113", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CMN2N2114", entry);
		
		// The CMN entries end with this block. Like the blocks before it, it only adds keys, and
		// none of them is written a second time within this run.
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CMN5N9001", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CMN5N9002", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CMN5N9004", entry);
		entry = new ErrorCodeEntry(2131296633, 2131296648);
		entries.put("CMN5N9005", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CMN5N9007", entry);
		
		// The CIF entries start here. Several of them reuse the pairs given to CMN codes with the
		// same trailing digits. For example, CIF1N1101 and CMN1N1101 both get 2131296718 and
		// 2131296666.
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CIF2N1000", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CIF1N1001", entry);
		
		// CIF1N1002, CIF2N1995 and CIF2N1997 all receive the pair 2131296614 and 2131296765.
		entry = new ErrorCodeEntry(2131296614, 2131296765);
		entries.put("CIF1N1002", entry);
		entry = new ErrorCodeEntry(2131296718, 2131296666);
		entries.put("CIF1N1101", entry);
		entry = new ErrorCodeEntry(2131296625, 2131296663);
		entries.put("CIF1N1102", entry);
		entry = new ErrorCodeEntry(2131296625, 2131296663);
		entries.put("CIF1N1103", entry);
		entry = new ErrorCodeEntry(2131296624, 2131296656);
		entries.put("CIF1N1104", entry);
		
		// The digit after the three letters varies within the CIF group, for instance CIF4N1201
		// next to CIF2N1995. lookup does no partial matching, so the full nine characters must
		// match exactly.
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CIF4N1201", entry);
		entry = new ErrorCodeEntry(2131296614, 2131296765);
		entries.put("CIF2N1995", entry);
		entry = new ErrorCodeEntry(2131296640, 2131296643);
		entries.put("CIF2N1996", entry);
		entry = new ErrorCodeEntry(2131296614, 2131296765);
		entries.put("CIF2N1997", entry);
		entry = new ErrorCodeEntry(2131296686, 2131296756);
		entries.put("CIF2N1998", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CIF2N1999", entry);
		
		// In the CIF 9000 series, codes 9005 and 9006 share the pair 2131296640 and 2131296643,
		// while most others get the common 2131296634 and 2131296650 pair.
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CIF2N9000", entry);
		entry = new ErrorCodeEntry(2131296640, 2131296643);
		entries.put("CIF3N9005", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CIF5N9001", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CIF5N9002", entry);
		entry = new ErrorCodeEntry(2131296635, 2131296675);
		entries.put("CIF5N9003", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CIF4N9004", entry);
		entry = new ErrorCodeEntry(2131296640, 2131296643);
		entries.put("CIF2N9006", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CIF2N9007", entry);
		// These two codes share the first integer 2131296985 and differ only in the second,
		// 2131297126 versus 2131297125. CIF2N9104 is put before CIF2N9102, which makes no
		// difference to HashMap lookups.
		entry = new ErrorCodeEntry(2131296985, 2131297126);
		entries.put("CIF2N9104", entry);
		entry = new ErrorCodeEntry(2131296985, 2131297125);
		entries.put("CIF2N9102", entry);
		
		// The PMT entries begin here. For example, lookup("PMT1N2000") will later return the
		// object built from 2131296618 and 2131296645.
		entry = new ErrorCodeEntry(2131296631, 2131296659);
		entries.put("PMT1N0001", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT1N1000", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT1N1001", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT1N1002", entry);
		entry = new ErrorCodeEntry(2131296718, 2131296666);
		entries.put("PMT1N1101", entry);
		entry = new ErrorCodeEntry(2131296625, 2131296663);
		entries.put("PMT1N1102", entry);
		entry = new ErrorCodeEntry(2131296625, 2131296663);
		entries.put("PMT1N1103", entry);
		entry = new ErrorCodeEntry(2131296624, 2131296656);
		entries.put("PMT1N1104", entry);
		entry = new ErrorCodeEntry(2131296618, 2131296645);
		entries.put("PMT1N2000", entry);
		entry = new ErrorCodeEntry(2131296619, 2131296673);
		entries.put("PMT1N2010", entry);
		entry = new ErrorCodeEntry(2131296627, 2131296667);
		entries.put("PMT1N2101", entry);
		entry = new ErrorCodeEntry(2131296640, 2131296669);
		entries.put("PMT1N2104", entry);
		entry = new ErrorCodeEntry(2131296616, 2131296665);
		entries.put("PMT1N2108", entry);
		entry = new ErrorCodeEntry(2131296627, 2131296657);
		entries.put("PMT1N2110", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT1N2112", entry);
		entry = new ErrorCodeEntry(2131296629, 2131296668);
		entries.put("PMT1N3001", entry);
		entry = new ErrorCodeEntry(2131296642, 2131296651);
		entries.put("PMT1N4000", entry);
		entry = new ErrorCodeEntry(2131296637, 2131296664);
		entries.put("PMT1N4001", entry);
		entry = new ErrorCodeEntry(2131296637, 2131296678);
		entries.put("PMT1N4002", entry);
		entry = new ErrorCodeEntry(2131296635, 2131296675);
		entries.put("PMT1N6001", entry);
		entry = new ErrorCodeEntry(2131296623, 2131296680);
		entries.put("PMT1N6007", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT1N6009", entry);
		entry = new ErrorCodeEntry(2131296613, 2131296671);
		entries.put("PMT2N2005", entry);
		entry = new ErrorCodeEntry(2131296620, 2131296674);
		entries.put("PMT2N2006", entry);
		entry = new ErrorCodeEntry(2131296617, 2131296672);
		entries.put("PMT2N2007", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT3N1201", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT3N1999", entry);
		entry = new ErrorCodeEntry(2131296633, 2131296648);
		entries.put("PMT3N2001", entry);
		entry = new ErrorCodeEntry(2131296630, 2131296658);
		entries.put("PMT3N2011", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT4N8198", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT4N9002", entry);
		entry = new ErrorCodeEntry(2131296635, 2131296675);
		entries.put("PMT4N9003", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT5N9000", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT5N9001", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("PMT5N9004", entry);
		
		// The TKA block is the longest run of puts. Several of its codes share pairs, such as
		// TKA1N0002, TKA1N0007 and TKA1N0008, which all use 2131296628 and 2131296655.
		entry = new ErrorCodeEntry(2131296625, 2131296663);
		entries.put("TKA1N0001", entry);
		entry = new ErrorCodeEntry(2131296628, 2131296655);
		entries.put("TKA1N0002", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA1N0003", entry);
		entry = new ErrorCodeEntry(2131296625, 2131296660);
		entries.put("TKA1N0004", entry);
		entry = new ErrorCodeEntry(2131296624, 2131296656);
		entries.put("TKA1N0005", entry);
		entry = new ErrorCodeEntry(2131296718, 2131296666);
		entries.put("TKA1N0006", entry);
		entry = new ErrorCodeEntry(2131296628, 2131296655);
		entries.put("TKA1N0007", entry);
		entry = new ErrorCodeEntry(2131296628, 2131296655);
		entries.put("TKA1N0008", entry);
		entry = new ErrorCodeEntry(2131296625, 2131296660);
		entries.put("TKA1N0009", entry);
		entry = new ErrorCodeEntry(2131296625, 2131296660);
		entries.put("TKA1N0010", entry);
		entry = new ErrorCodeEntry(2131296625, 2131296660);
		entries.put("TKA1N0011", entry);
		entry = new ErrorCodeEntry(2131296622, 2131296653);
		entries.put("TKA1N0012", entry);
		entry = new ErrorCodeEntry(2131296622, 2131296653);
		entries.put("TKA1N0013", entry);
		entry = new ErrorCodeEntry(2131296622, 2131296653);
		entries.put("TKA1N0014", entry);
		entry = new ErrorCodeEntry(2131296718, 2131296666);
		entries.put("TKA1N1000", entry);
		entry = new ErrorCodeEntry(2131296622, 2131296653);
		entries.put("TKA1N1001", entry);
		entry = new ErrorCodeEntry(2131296622, 2131296653);
		entries.put("TKA1N1002", entry);
		entry = new ErrorCodeEntry(2131296718, 2131296666);
		entries.put("TKA1N1003", entry);
		entry = new ErrorCodeEntry(2131296622, 2131296653);
		entries.put("TKA1N1004", entry);
		entry = new ErrorCodeEntry(2131296718, 2131296666);
		entries.put("TKA1N1005", entry);
		entry = new ErrorCodeEntry(2131296628, 2131296655);
		entries.put("TKA1N1006", entry);
		entry = new ErrorCodeEntry(2131296628, 2131296655);
		entries.put("TKA1N1007", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA4N2000", entry);
		// From here, TKA codes 2001, 2002, 2004 and 3008 pair 2131296628 with 2131296712. That
		// differs from the 2131296655 used for the same first integer earlier in the TKA block.
		entry = new ErrorCodeEntry(2131296628, 2131296712);
		entries.put("TKA1N2001", entry);
		entry = new ErrorCodeEntry(2131296628, 2131296712);
		entries.put("TKA1N2002", entry);
		entry = new ErrorCodeEntry(2131296709, 2131296722);
		entries.put("TKA1N2003", entry);
		entry = new ErrorCodeEntry(2131296628, 2131296712);
		entries.put("TKA1N2004", entry);
		entry = new ErrorCodeEntry(2131296621, 2131296646);
		entries.put("TKA1N2005", entry);
		entry = new ErrorCodeEntry(2131296709, 2131296723);
		entries.put("TKA1N2006", entry);
		entry = new ErrorCodeEntry(2131296710, 2131296713);
		entries.put("TKA1N2007", entry);
		entry = new ErrorCodeEntry(2131296626, 2131296727);
		entries.put("TKA1N2008", entry);
		entry = new ErrorCodeEntry(2131296719, 2131296725);
		entries.put("TKA1N3001", entry);
		entry = new ErrorCodeEntry(2131296721, 2131296726);
		entries.put("TKA1N3002", entry);
		entry = new ErrorCodeEntry(2131296720, 2131296728);
		entries.put("TKA1N3003", entry);
		entry = new ErrorCodeEntry(2131296710, 2131296713);
		entries.put("TKA1N3004", entry);
		entry = new ErrorCodeEntry(2131296632, 2131296724);
		entries.put("TKA2N3006", entry);
		entry = new ErrorCodeEntry(2131296720, 2131296728);
		entries.put("TKA1N3007", entry);
		entry = new ErrorCodeEntry(2131296628, 2131296712);
		entries.put("TKA1N3008", entry);
		entry = new ErrorCodeEntry(2131296639, 2131296644);
		entries.put("TKA3N4000", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA3N4002", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA1N4003", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA3N4005", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA2N4006", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA2N4007", entry);
		entry = new ErrorCodeEntry(2131296718, 2131296666);
		entries.put("TKA1N4008", entry);
		entry = new ErrorCodeEntry(2131296718, 2131296666);
		entries.put("TKA1N4009", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA1N4010", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA1N4011", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA4N4012", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA4N4013", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA3N4014", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA3N4015", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA1N4601", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA1N4602", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("TKA5N9003", entry);
		// TKA1N8004 is the only code here given 2131296850 and 2131296871.
		entry = new ErrorCodeEntry(2131296850, 2131296871);
		entries.put("TKA1N8004", entry);
		// This keeps the common first integer 2131296634 but pairs it with 2131296989 rather than
		// 2131296650. A lookup of this code and of TKA1N4011 therefore returns entries built from
		// different second values.
		entry = new ErrorCodeEntry(2131296634, 2131296989);
		entries.put("TKA1N8010", entry);
		
		// The CPN entries come last. Because keys are compared in full, CPN2N1001 is a separate
		// entry from any other code ending in 1001.
		entry = new ErrorCodeEntry(2131296718, 2131296666);
		entries.put("CPN2N1001", entry);
		entry = new ErrorCodeEntry(2131296718, 2131296666);
		entries.put("CPN2N1002", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN2N1003", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN3N2001", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN3N2002", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN3N2003", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN3N2004", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN3N2005", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN3N2006", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN3N2007", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN3N2008", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN3N2009", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN2N2010", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN2N2011", entry);
		// CPN1N3001 and CPN1N3002 share the first integer 2131296615 and differ in the second.
		entry = new ErrorCodeEntry(2131296615, 2131296652);
		entries.put("CPN1N3001", entry);
		entry = new ErrorCodeEntry(2131296615, 2131296647);
		entries.put("CPN1N3002", entry);
		entry = new ErrorCodeEntry(2131296641, 2131296677);
		entries.put("CPN1N3006", entry);
		// CPN4N5001, CPN4N5002 and CPN4N5003 share 2131296636 and take three different second
		// integers.
		entry = new ErrorCodeEntry(2131296636, 2131296676);
		entries.put("CPN4N5001", entry);
		entry = new ErrorCodeEntry(2131296636, 2131296662);
		entries.put("CPN4N5002", entry);
		entry = new ErrorCodeEntry(2131296636, 2131296654);
		entries.put("CPN4N5003", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N5004", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N5005", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N5006", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N5007", entry);
		entry = new ErrorCodeEntry(2131296638, 2131296679);
		entries.put("CPN2N5008", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN1N5009", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N6001", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N6002", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N6003", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N6004", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N6005", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN3N6006", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN3N6007", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N6008", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N6009", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N6010", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N6011", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N7001", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN1N7002", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N8001", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N8002", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN4N8003", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN2N8004", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN2N8005", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN5N9001", entry);
		entry = new ErrorCodeEntry(2131296634, 2131296650);
		entries.put("CPN5N9002", entry);
		
	}
	
	/**
	 * Returns the entry stored under errorCode, or null. A null return comes either from an empty
	 * map or from a code with no entry. A null errorCode also yields null, because populate never
	 * stores a null key.
	 */
	public ErrorCodeEntry lookup(String errorCode) {
		
		// Starting from null gives the early return a defined result when there is nothing to
		// search.
		ErrorCodeEntry e = null;
		
		// The map is created when the class is initialised and filled by populate, so this branch
		// matters only if the map has no entries.
		if (entries == null || entries.isEmpty()) {

			return e;
		}
		
		// HashMap.get gives null when the key is absent, so an unknown code such as "PMT1N9999"
		// leaves e as null.
		e = entries.get(errorCode);
		
		// Turns a missing code into an explicit null return. Callers must check for null before
		// using the result.
		if (e == null)
			return null;
		
		// The object returned is the one held in the map, so changes the caller makes to it are
		// seen by later lookups of the same code.
		return e;
		
	}
	
}
