package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.OIDDictionary;

import java.io.IOException;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Vector;

/**
 *	This class represents a X.500 distingushed name. This is the way
 * 	names are defined in X.509 and is used for example in certificate
 *	subject names.
 **/
public class	Name
    implements ASN1Type,
	       GeneralNameInterface,
	       Cloneable,
	       Principal {
    public final static ASN1OID	COMMON_NAME		= new ASN1OID("2.5.4.3");
    public final static ASN1OID	SURNAME			= new ASN1OID("2.5.4.4");
    public final static ASN1OID	SERIAL_NUMBER	= new ASN1OID("2.5.4.5");
    public final static ASN1OID COUNTRY			= new ASN1OID("2.5.4.6");
    public final static ASN1OID	LOCALITY		= new ASN1OID("2.5.4.7");
    public final static ASN1OID	STATE_OR_PROVINCE= new ASN1OID("2.5.4.8");
    public final static ASN1OID	STREET_ADDRESS	 = new ASN1OID("2.5.4.9");
    public final static ASN1OID	ORGANIZATION	 = new ASN1OID("2.5.4.10");
    public final static ASN1OID ORGANIZATIONAL_UNIT =new ASN1OID("2.5.4.11");
    public final static ASN1OID	TITLE			= new ASN1OID("2.5.4.12");
    public final static ASN1OID GIVEN_NAME		= new ASN1OID("2.5.4.42");
    public final static ASN1OID	INITIALS		= new ASN1OID("2.5.4.43");
    public final static ASN1OID	GENERATION_QUALIFIER =new ASN1OID("2.5.4.44");
    public final static ASN1OID	DN_QUALIFIER		= new ASN1OID("2.5.4.46");
    public final static ASN1OID EMAIL_ADDRESS	= new ASN1OID("1.2.840.113549.1.9.1");
    public final static ASN1OID	USER_ID			= new ASN1OID("0.9.2342.19200300.100.1.1");
    public final static ASN1OID	MAIL			= new ASN1OID("0.9.2342.19200300.100.1.3");
    public final static ASN1OID	DOMAIN_COMPONENT= new ASN1OID("0.9.2342.19200300.100.1.25");
    /**
     * Each cache is valid only while its flag is false, so every change to rdns must go through
     * markDirty.
     */
    boolean toStringDirty, indexDirty, matchDirty, canonicalDirty;
    String cachedString;
    String		cachedCanonicalString;

    /**
     * Kept in reverse of the string order: "CN=a,O=b,C=c" is stored as C=c, O=b, CN=a, which is
     * also the decoded and encoded order.
     */
    Vector		rdns = new Vector(8);

    /**
     *	Creates a new empty distingushed name. This name can later be made any
     * 	distingushed name by adding RDN objects to it.
     **/
    public	Name() {
		super();
    }

    /**
     *	Creates a new distingushed name from a string representation of it.
     *
     *	@param theName the string formated distingushed name.
     **/
    public	Name(String theName) {
		super();
		parse(theName);
    }

    	/**
    	 * Prefix test on stored order, so it compares from the last RDN of the string form. An
    	 * empty theName is a prefix of any name, and an empty this only has the empty prefix.
    	 */
    	private synchronized boolean startsWith(Name theName) {
		int i;
		boolean matched = true;

		if (this == theName)
		    matched = true;
		else if (theName == null)
		    matched = false;
		else if (theName.isEmpty())
		    matched = true;
		else if (this.isEmpty())
		    matched = false;

		else if (this.getRDNCount() < theName.getRDNCount()) // this has less
								    // names than the other
		    matched = false;
		else {
		    // check if this starts with the other, each RDN matchs
		    // and in the same order the compound name is matched
		    for (i = 0; i < theName.getRDNCount(); i++) {
			RDN toCompare = theName.getRDN(i);
			if (!getRDN(i).matches(toCompare))
			    return false;
		    }
		}

		return matched;
    }

    private void markDirty() {
	toStringDirty = indexDirty = matchDirty =
	    canonicalDirty = true;
    }


    /***
     * Returns an integer that corresponds to the
     * <code>Name</code> type defined in
     * <code>GeneralNameInterface</code>. This can be used
     * as an efficient means of differentiating various name
     * subtypes. It corresponds to the <code>tag</code>
     * number used in the ASN.1 syntax for <code>GeneralName</code>.
     */
    @Override
    public int getType() {
		return 4;
    }

    /***
     * Compares this <code>Name</code> instance
     * with another <code>GeneralNameInterface</code>.
     */
     @Override
     public int compare(GeneralNameInterface inputName) {
	// Returns -1 for null or unrelated types and 0 on a match. It returns 2 when this widens the
	// input, 1 when it narrows it, and 3 when both are names but unrelated.
	int constraintType;
	if (inputName == null)
	    constraintType = -1;
	else if (inputName.getType() != 4) {
	    // For an rfc822Name the first emailAddress value of this name is compared instead. If
	    // there is no such attribute, or the value is not a valid address, the result is -1.
	    if (inputName.getType() == 1) {
		String[] emails = getAttributeValues("1.2.840.113549.1.9.1");
		RFC822Name subjectEmail;

		if (0 < emails.length) {
		    try {
			subjectEmail = new RFC822Name(emails [0]);
		    } catch (IllegalArgumentException iae) {
			return (-1);
		    }
		    return (subjectEmail.compare ((RFC822Name) inputName));
		}
	    }
	    constraintType = -1;
	} else {
	    // Exact match is tested first because equal names also start with each other.
	    if (((Name) inputName).matches(this)) // exact match
		constraintType = 0;
	    else if (((Name) inputName).startsWith(this)) // this widens other
		constraintType = 2;
	    else if (startsWith((Name) inputName))// this narrows other
		constraintType = 1;
	    else
		constraintType = 3; // the two are unrelated,
	}

	return constraintType;
    }




    /**
     * Returns the RDN (Relative Distingushed Name) found at the indicated
     * position in the name. If the position is outside the range of
     * RDNs in the name an <code>ArrayIndexOutOfBoundsException</code>
     * will be thrown.
     *
     * @param depth the position of the RDN to return.
     *
     * @return the wanted RDN.
     **/
    public RDN	getRDN(int depth) {
		return ((RDN) rdns.elementAt(depth));
    }


    public String formatName(boolean canonical) {
		return format(canonical, false);
    }

    /**
     * Returns a String representation of the Directory name.
     *
     * @param canonical if <code>true</code> the canonical form of the Name
     * 	      is returned, otherwise the name is returned as the X.500 string.
     * @param typed whether a type should be labeled on the front of the output
     *	      or not.
     * @return the formated name.
     **/
    @Override
    public String	format(boolean canonical, boolean typed) {
		String name;
		if (canonical)
		    name = getCanonicalString();
		else
		    name = toString();

		if (typed)
		    name = "DirectoryName: " + name;
		return	name;
    }


    @Override
    public void	decode(ASN1Decoder dec) {
		// Decoding replaces any earlier content.
		rdns.removeAllElements();
		int	end = dec.beginSequenceOf();
		while (dec.endConstructed(end) == false) {
			RDN	rdn = new RDN();
			rdn.decode(dec);
			rdns.addElement(rdn);
		}
		markDirty();
    }



    @Override
    public void	encode(ASN1Encoder enc)
	throws ASN1Exception {
		// Writes in stored order, which is the order decode reads.
		int	start = enc.beginSequence2();

		Enumeration	e = rdns.elements();
		while (e.hasMoreElements()) {
			RDN	rdn = (RDN) e.nextElement();
			rdn.encode(enc);
		}
		enc.endConstructed(start);
    }


    /**
     *	Adds a RDN (Relative Distingushed Name) to this name.
     **/
    public void	addRDN(RDN rdn) {
		rdns.addElement(rdn);
		markDirty();
    }


    /**
     * Parses "name" as a Name. RDNs are seperated by ";" or ",";
     * separators inside quotes or escaped by a backslash are ignored.
     *
     * @param name the String holding the distingushed name
     *
     * @exception IllegalArgumentException is thrown when is unable to parse
     * string in "name" parameter
     **/
    public void	parse(String name) {
		// Works on a local vector, so on any failure this name keeps its previous RDNs and caches.
		Vector	rdnv = new Vector(8);
		try {
			int	istart = 0;
			boolean inQuote = false; // If we are inside quoted str
			for (int i = 0; i < name.length(); ++i) {
				// A backslash takes the next character literally, so escaped ',', ';' and '"'
				// neither split nor toggle quoting.
				if (name.charAt(i) == '\\') // skip the escaped char
					i++;
				else if (name.charAt(i) == '"') {
					if (inQuote) // This quoted string end
						inQuote = false;
					else // This is the begin of
						// quoted string
					    inQuote = true;
				} else if ((name.charAt(i) == ',' ||
					    name.charAt(i) == ';') && !inQuote) {
						// This is a simple RDN

				    String sourceRDN = name.substring(istart, i).trim();
				    // "CN=a,,O=b" and a leading separator are rejected.
				    if (sourceRDN.length () == 0) {
						throw new IOException ("There's empty RDN in \"" +
											   name + "\"");
				    }
			
				    rdnv.addElement(new RDN(sourceRDN));
				    istart = i + 1; // for the next RDN

				}
			}
			// Process last rdn
			if (istart < name.length()) {
				String sourceRDN = name.substring(istart).trim();
				if (sourceRDN.length () == 0) {
				    throw new IOException ("There's empty RDN in \"" +
									   name + "\"");
				}

				rdnv.addElement(new RDN(sourceRDN));
			}
			// Reverses into stored order. An empty string gives an empty name.
			rdns = new Vector(rdnv.size() + 2);
			for (int i = rdnv.size() - 1; i >= 0; i--) {
				RDN	rdn = (RDN) rdnv.elementAt(i);
				rdns.addElement(rdn);
			}
			markDirty();

		} catch (Exception e) {
			// Every failure, including a null name or an RDN that fails to parse, surfaces as
			// IllegalArgumentException carrying the cause's text.
			throw new IllegalArgumentException(e.toString());
		}
    }


    /*
     * This method will be used from equals() method.
     *
     **/
    synchronized public boolean matches(Name other) {
		// Requires the same RDN count and a matching RDN at each position. An empty name matches
		// only an empty name.
		int i;
		boolean matched;

		if (this == other)
		    matched = true;
		else if (other == null)
		    matched = false;
		else if (rdns.size() == 0)
		    matched = other.isEmpty();

		else if (rdns.size() != other.getRDNCount())
		    matched = false;
		else {
		    // check if this and other matchs
		    // and in the same order
		    for (i = 0; i < rdns.size(); i++) {
			if (!((RDN) rdns.elementAt(i)).matches
			    (other.getRDN(i)))
			    return false;
		    }

		    matched = true;
		}
		return (matched);
    }


    /**
     * Returns <code>true</code> if the name has no RDNs in it.
     **/
    public boolean	isEmpty() {
		return (rdns.size() <= 0);
    }


    /**
     * Returns all attribute values of all AVAs which attribute
     * matches the one searched.
     *
     * @param attrOid the attribute which values one wants to find, either
     * as an OID string or as a name that the OID dictionary can map.
     * @return the values found, or <code>null</code> if the name cannot be
     * mapped to an OID.
     **/
    public String[]	getAttributeValues(String attrOid) {
		// An attribute name is first turned into dotted form via OIDDictionary, and null is
		// returned if that fails. Otherwise values come in stored order, and an empty array means
		// none were found.
		Vector	values = new Vector(2);
		// Check if this is casual "name" form
		if (ASN1OID.isNumeric(attrOid) == false) {
			// Mapping it to OID form
			attrOid = OIDDictionary.getOidForName(attrOid);
		}
		String[] ret = null;
		if (attrOid != null) {
			Enumeration e = rdns.elements();
			// Finds all AVAs in all RDNs.
			// Checks if oid matches, saves value if do
			while (e.hasMoreElements()) {
				RDN rdn = (RDN) e.nextElement();
				Enumeration rdnel = rdn.getAVAs();
				AVA ava;
				while (rdnel.hasMoreElements()) {
					ava = (AVA) rdnel.nextElement();
					if (attrOid.equals(ava.getOid())) {
						values.addElement(ava.getValue());
					}
				}
			}
			if (values.size() == 0) {
				ret = new String [0];
			} else {
				ret = new String [values.size ()];
				for (int i = values.size () - 1; i >= 0; i--) {
				    ret[i] = (String)values.elementAt (i);
				}
			}
		}
		return ret;
    }


    /**
     * Returns the count of the RDN's in this directory name.
     **/
    public int	getRDNCount() {
		return	(rdns.size());
    }

    /**
     *	Returns a copy of this object.
     **/
    public Object	clone()
	throws CloneNotSupportedException {
		// Builds a new Name from cloned RDNs, with its own caches.
		Name	n = new Name();
		for (int i = 0; i < rdns.size(); i++) {
			RDN	rdn = (RDN) ((RDN) rdns.elementAt(i)).clone();
			n.addRDN(rdn);
		}
		return	n;
    }

		/**
		 * Returns null when encoding throws ASN1Exception.
		 */
		public byte[] getEncoded() {
		byte[] ret = null;
		try {
			DEREncoder enc = new DEREncoder();
			encode(enc);
			ret = enc.toByteArray2();
		} catch (ASN1Exception ae) { }
		return ret;
	}

    /**
     * Returns a canonical string version of the name, built from the
     * canonical forms of the RDNs in reverse order, separated by ','.
     *
     * Note: this string in no-way is meant for display purposes.
     */
    public String getCanonicalString() {
	// Uses the same reversed order and ',' separator as toString, but from the RDN canonical
	// forms. The result is cached until markDirty.
	String name;
	if (canonicalDirty == false && cachedCanonicalString != null)
	    name = cachedCanonicalString;
	else {
	    if (rdns.size() == 0) {
		cachedCanonicalString = "";
		name = cachedCanonicalString;
	    } else {
		StringBuffer sb = new StringBuffer(80);
		// Write RDNs in reverse order
		for (int i = rdns.size() - 1;
		     i >= 0; --i) {
		    RDN rdn = (RDN) rdns.elementAt(i);
		    sb.append(rdn.getCanonicalString());
		    if (i > 0)
			sb.append(',');
		}

		// Return val
		cachedCanonicalString = new String(sb);
		canonicalDirty = false;
		name = cachedCanonicalString;
	    }
	}
	return name;
    }

    /**
     * Strings and other Principals are parsed as names first, and input that cannot be parsed
     * compares unequal. A GeneralName counts only with type 4.
     */
    public boolean equals(Object o) {
	boolean ret = false;
	if (o instanceof Name) {
	    ret = matches((Name) o);
	} else if (o instanceof String) {
	    Name n;
	    try {
		n = new Name ((String) o);
		ret = matches (n);
	    } catch (Exception ex) {
		
	    }
	} else if (o instanceof Principal) {
	    Name n;
	    try {
		n = new Name (((Principal) o).toString ());
		ret = matches (n);
	    } catch (Exception ex) {
		
	    }
	} else if (o instanceof GeneralName) {
	    GeneralName gn = (GeneralName) o;
	    if (gn.getType() == 4) {
		Name n = (Name) gn.getName();
		ret = matches(n);
	    }
	}
	return ret;
    }

    /**
     * The Principal name is the same as toString.
     */
    public String getName() {
	return toString ();
    }

    /**
     * Hash of the canonical string.
     */
    public int hashCode() {
	String repr = getCanonicalString();
	return repr.hashCode();
    }

    /**
     * Returns a human readable string representation of the name.
     *
     * @see #getCanonicalString() for canonical form.
     *
     **/
    public String	toString() {
	String name;
	if (toStringDirty == false && cachedString != null)
	    name = cachedString;
	else {
	    if (rdns.size() == 0) {
		cachedString = "";
		name = cachedString;
	    } else {
		StringBuffer sb = new StringBuffer(80);
		// Write RDNs in reverse order
		for (int i = rdns.size() - 1; i >= 0; --i) {
		    RDN rdn = (RDN) rdns.elementAt(i);
		    sb.append(rdn.toString());
		    if (i > 0)
			sb.append(',');
		}

		// Return val
		cachedString = new String(sb);
		toStringDirty = false;
		name = cachedString;
	    }
	}
	return name;
    }
}
