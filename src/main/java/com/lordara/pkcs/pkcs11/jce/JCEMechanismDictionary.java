/*
 * Keeps process-wide tables that map mechanism ids to names, names back to ids, ids to capability
 * flags and ids to key length ranges, plus an array that lists every named id. Each load reads a
 * properties resource whose keys are hex ids and whose values are colon-separated fields. It
 * merges those entries into the tables and then rebuilds the id array. The static initializer
 * loads a default resource, and later loads add to or overwrite existing entries through the
 * synchronized table-filling method.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.PKCS11Constants;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class JCEMechanismDictionary implements PKCS11Constants {
	private static Hashtable mechanismsByName = new Hashtable();
	private static Hashtable namesByMechanism = new Hashtable();
	private static Hashtable flagsByMechanism = new Hashtable();
	private static Hashtable keyLengthsByMechanism = new Hashtable();
	/**
	 * Holds each key of namesByMechanism exactly once, with ids from earlier loads first; stays
	 * null until the first load reaches its rebuild step.
	 */
	private static long[] mechanismIds = null;

	static {
		// Static initializers run in textual order, so the tables above exist before this load; an
		// Exception here is only printed to stderr, leaving the tables as far as loading got.
		try {
			loadDictionary("JCEMechanismDictionary.properties");
		} catch (Exception ex) {
			System.err.println("Failed to load default Mechanism Dictionary");

		}
	}
	
	static Class dictionaryClass;

	/**
	 * Loads a mechanism dictionary resource relative to the given class and
	 * merges its names, flags and key lengths into the existing tables.
	 */
	public static synchronized void loadDictionary (Class c, String properties) {
		// A missing resource gives a null stream, so the properties stay empty and only the id
		// array is rebuilt; errors inside load are ignored as well.
		InputStream is = c.getResourceAsStream(properties);
		Properties p = new Properties();
		try {
			if (is != null) {
				try {
					p.load(is);
				} catch (Exception ex) {
				} finally {
					if (is != null) {
						is.close();
					}
				}
			}
			Enumeration ens = p.propertyNames();
			while (ens.hasMoreElements()) {
				String key = (String)ens.nextElement();
				String value = p.getProperty(key);
				// Example: key 1a with value NAME:EN:DE:<8,16> maps id 26 to NAME, sets
				// CKF_ENCRYPT and CKF_DECRYPT, and records lengths 8 to 16.
				StringTokenizer st = new StringTokenizer(value, ":");
				long flags = 0L;
				if (st.hasMoreTokens()) {
					String name = st.nextToken();
					// A name of none makes this load store nothing for that id: no name, flags or
					// key length.
					if (name.equals("none")) {
						continue;
					}
					// Keys are parsed as hex, so a key that is not valid hex throws and ends the
					// whole load through the outer catch.
					namesByMechanism.put(new Long(Long.parseLong(key, 16)), name);
					mechanismsByName.put(name,new Long(Long.parseLong(key, 16)));
				}
				while (st.hasMoreTokens()) {
					String flag = st.nextToken();
					if (flag.equals("EN")) {
						flags |= CKF_ENCRYPT;
					} else if (flag.equals("DE")) {
						flags |= CKF_DECRYPT;
					} else if (flag.equals("DI")) {
						flags |= CKF_DIGEST;
					} else if (flag.equals("SI")) {
						flags |= CKF_SIGN;
					} else if (flag.equals("SR")) {
						flags |= CKF_SIGN_RECOVER;
					} else if (flag.equals("VE")) {
						flags |= CKF_VERIFY;
					} else if (flag.equals("VR")) {
						flags |= CKF_VERIFY_RECOVER;
					} else if (flag.equals("GE")) {
						flags |= CKF_GENERATE;
					} else if (flag.equals("GK")) {
						flags |= CKF_GENERATE_KEY_PAIR;
					} else if (flag.equals("WR")) {
						flags |= CKF_WRAP;
					} else if (flag.equals("UW")) {
						flags |= CKF_UNWRAP;
					} else if (flag.equals("DR")) {
						flags |= CKF_DERIVE;
					} else if (flag.charAt(0) == '<') {
						// key length range in the form <min,max>
						int comma = flag.indexOf(',');
						// A token that starts with < but has no comma is ignored, as is any flag
						// code not listed above.
						if (comma > 0) {
							long min = Long.parseLong(flag.substring(1, comma));
							long max = Long.parseLong(flag.substring(comma + 1, flag.indexOf('>')));
							keyLengthsByMechanism.put(new Long(Long.parseLong(key, 16)),new JCEMechanismDictionary$KeyLen(min,max));
						}
					}
				}
				// Flags are stored for every entry not skipped as none; an empty value stores zero
				// flags and no name.
				flagsByMechanism.put(new Long(Long.parseLong(key, 16)),new Long(flags));
			}
			long mechArray[];
			int index = 0;
			long mech;
			Enumeration enum1 = namesByMechanism.keys();
			// Existing ids keep their slots at the front, and the name table's keys not yet
			// present follow in Hashtable order.
			if (mechanismIds == null) {
				// Sized to the name table, which never loses keys, so it is at least as long as
				// the old array and the loop below fills it exactly.
				mechArray = new long[namesByMechanism.size()];
				mechanismIds = mechArray;
			} else {
				mechArray = new long[namesByMechanism.size()];
				System.arraycopy(mechanismIds, 0, mechArray,
					0, mechanismIds.length);
				index = mechanismIds.length;
				mechanismIds = mechArray;
			}
			// Only the copied ids are searched, because Hashtable keys are already distinct among
			// themselves.
			int known = index;
			while (enum1.hasMoreElements()) {
				mech = ((Long) enum1.nextElement()).longValue();
				if (!containsId(mechArray, known, mech)) {
					mechArray[index++] = mech;
				}
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Loads a mechanism dictionary resource relative to this class.
	 */
	public static void loadDictionary (String properties) {
		Class c;
		
		// The class object is looked up once and cached in dictionaryClass for later loads.
		if( dictionaryClass == null ) {
			c = loadClass("com.lordara.pkcs.pkcs11.jce.JCEMechanismDictionary");	
			dictionaryClass = c;
		} else {
			c= dictionaryClass;
		}

		loadDictionary(c,properties);
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError, with the ClassNotFoundException as its
	 * cause.
	 */
	static Class loadClass(String className) {
	    try {
	        return Class.forName(className);
	    }
	    catch (ClassNotFoundException cnfe) {
	        NoClassDefFoundError ncdfe = new NoClassDefFoundError();
	        ncdfe.initCause(cnfe);
	        throw ncdfe;
	    }
	}

	/**
	 * Scans only the first count entries; slots beyond count are ignored.
	 */
	private static boolean containsId(long[] ids, int count, long id) {
		for (int i = 0; i < count; i++) {
			if (ids[i] == id) {
				return true;
			}
		}
		return false;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable leaves unchanged; the
		// RuntimeException return type only lets callers write throw rethrow(t).
		throw (T) thrown;
	}

}
