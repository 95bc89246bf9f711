package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * This class implements the <code>IPAddress</code> type of the
 * <code>GeneralName</code>. The address is kept as a byte array of 4 (IPv4),
 * 8 (IPv4 with mask), 16 (IPv6) or 32 (IPv6 with mask) bytes, or null for the
 * root address space.
 */
public class IPAddressName implements GeneralNameInterface {
	/**
	 * Entry n has the top n bits set, for n from 0 to 7; entry 3 is 0xE0. It turns the leftover
	 * bits of an IPv6 prefix length into one mask byte, and back.
	 */
	static final byte[] PREFIX_MASKS = { 0x00, (byte) 0x80, (byte) 0xC0, (byte) 0xE0, (byte) 0xF0, (byte) 0xF8,
			(byte) 0xFC, (byte) 0xFE };

	/**
	 * Either null, meaning the whole address space, or 4, 8, 16 or 32 bytes. In the 8 and 32 byte
	 * forms the second half is the mask.
	 */
	private byte[] address;

	/**
	 * Creates a new instance from a decoded ASN.1 IPAddress
	 * 
	 * @param decoder
	 *            The decoder that is used.
	 */
	IPAddressName(ASN1Decoder decoder) {
		decode(decoder);
	}

	/**
	 * Constructs a new object of this type from its textual form.
	 * 
	 * @param name
	 *            An IPv4 or IPv6 address, optionally with a mask or prefix.
	 * @throws IllegalArgumentException
	 *             thrown if the address cannot be parsed
	 * @see #parse(String)
	 */
	public IPAddressName(String name) {
		parse(name);
	}

	/**
	 * Constructs a new object of this type from a byte array for internal
	 * usage.
	 * 
	 * @param address
	 *            The IP address as a byte array. The array length must be 4,
	 *            8, 16 or 32 or the array can be null.
	 */
	public IPAddressName(byte[] address) {
		// Null is allowed here and stands for the root address space. Any length the class cannot
		// format or compare is rejected.
		if (address != null && address.length != 4 && address.length != 8 && address.length != 16
				&& address.length != 32) {
			throw new IllegalArgumentException("Invalid IP address bytes");
		}
		this.address = address;
	}

	// Writes the colon separated hex groups of name into address from start on
	// and returns the number of bytes written.
	private static int parseIPv6Groups(byte[] address, int start, String name) {
		// Returns two per group because each group fills two bytes, so "1:2:3" returns 6. The
		// caller sizes the array, and more groups than it holds end in
		// ArrayIndexOutOfBoundsException. An empty name writes nothing and returns 0.
		int num_groups = 0;
		int i = 0;

		while (i < name.length()) {
			int next = name.indexOf(':', i);
			String s = (next < 0) ? name.substring(i) : name.substring(i, next);
			// A group that is not hex throws NumberFormatException, which is an
			// IllegalArgumentException.
			int group = Integer.parseInt(s, 16);

			if (group > 0xFFFF) // max for 16 bits
				throw new IllegalArgumentException("Invalid IPv6 address : " + name);

			// High byte first, so group 0xFEDC becomes 0xFE, 0xDC.
			address[start++] = (byte) (group >>> 8);
			address[start++] = (byte) (group & 0x00FF);
			num_groups += 2;
			if (next < 0) {
				break;
			}
			i = next + 1;
		}
		return num_groups;
	}

	private static byte[] parseIPv4(String name) {
		StringTokenizer tokens = new StringTokenizer(name, ".");

		// Exactly four dot separated parts are required.
		if (tokens.countTokens() != 4) {
			throw new IllegalArgumentException("Invalid IPv4 address : " + name);
		}

		byte[] address = new byte[4];
		int i = 0;

		while (i < 4) {
			String token = tokens.nextToken();
			try {
				int octet = Integer.parseInt(token, 10);
				if (octet < 0 || octet > 255)
					throw new IllegalArgumentException("Invalid IPv4 address : " + name);
				address[i] = (byte) octet;
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("Invalid IPv4 address : " + name);
			}
			i++;
		}
		return address;
	}

	/**
	 * Without "::" exactly eight groups must be present. With it, the left groups fill from the
	 * start, the right groups are right-aligned and the gap stays zero. For example,
	 * "FEDC:BA98::1" puts 4 bytes at 0..3 and 2 bytes at 14..15.
	 */
	private static byte[] parseIPv6(String name) {
		int i;
		byte[] address = new byte[16]; // 128 bits

		if ((i = name.indexOf("::")) < 0) { // no compression
			if (parseIPv6Groups(address, 0, name) != 16)
				throw new IllegalArgumentException("Invalid IPv6 address : " + name);
		} else {
			int i0 = i + 2;
			if (name.indexOf("::", i0) >= 0) // can't have more than one "::"
				throw new IllegalArgumentException("Invalid IPv6 address : " + name);

			// the groups left of "::" go into address, the rest is room for the right ones
			byte[] rtgroups = new byte[16 - parseIPv6Groups(address, 0, name.substring(0, i))];
			// count the number of groups right of "::"
			int num_rtgroups = parseIPv6Groups(rtgroups, 0, name.substring(i0));
			// "FEDC::" has an empty right side, so nothing is copied.
			if (num_rtgroups > 0)
				System.arraycopy(rtgroups, 0, address, 16 - num_rtgroups, num_rtgroups);
		}
		return address;
	}

	@Override
	public int getType() {
		// 7 is the iPAddress tag of GeneralName.
		return 7;
	}

	@Override
	public int compare(GeneralNameInterface inputName) {
		// Returns -1 for null or another name type, 0 for equal names and 3 for addresses that
		// share nothing. The remaining cases give 1 or 2, as each branch below sets.
		int constraintType;

		if (inputName == null)
			constraintType = -1;
		else if (inputName.getType() != 7)
			constraintType = -1;
		else if (this.equals((IPAddressName) inputName))
			constraintType = 0;
		else {
			byte[] otherIPAddr = ((IPAddressName) inputName).getAddress();

			// A null address on the other side gives 1, and on this side 2. Both null was already
			// handled as equal.
			if (otherIPAddr == null)
				constraintType = 1;
			else if (this.address == null)
				constraintType = 2;
			else if (otherIPAddr.length == 4 && this.address.length == 4)
				constraintType = 3;
			else if ((otherIPAddr.length == 8 && this.address.length == 8)
					|| (otherIPAddr.length == 32 && this.address.length == 32)) {
				// 8 bytes: the first half is the address, the other half is
				// the mask
				// 32 bytes: the first 16 bytes are the address, the other half
				// is the mask
				int maskOffset = this.address.length / 2;
				boolean theySubsumeMe = true;
				boolean iSubsumeThem = true;
				boolean thisRestricted = false;
				boolean otherRestricted = false;

				// Per byte, "restricted" means the base has bits set outside its own mask.
				// theySubsumeMe holds only while every bit of this mask is also in the other mask
				// and the other base under this mask equals this base. iSubsumeThem is the same
				// test with the roles swapped.
				for (int b = 0; b < maskOffset; b++) {
					byte thismask = this.address[maskOffset + b];
					byte othermask = otherIPAddr[maskOffset + b];

					byte thisBase = (byte) (this.address[b] & thismask);
					byte thisSubsumesOther = (byte) (this.address[b] & othermask);
					byte otherSubsumesThis = (byte) (otherIPAddr[b] & thismask);

					byte otherBase = (byte) (otherIPAddr[b] & othermask);
					byte intersect = (byte) (thismask & othermask);

					if (thisBase != this.address[b])
						thisRestricted = true;
					if (otherBase != otherIPAddr[b])
						otherRestricted = true;

					if ((intersect != thismask) || thisBase != otherSubsumesThis)
						theySubsumeMe = false;

					if ((intersect != othermask) || otherBase != thisSubsumesOther)
						iSubsumeThem = false;
				}
				// If either base is restricted, the subsumption flags are not used. Both
				// restricted give 0, only this gives 2, and only the other gives 1.
				if (!thisRestricted && !otherRestricted) {
					if (theySubsumeMe)
						constraintType = 1;
					else if (iSubsumeThem)
						constraintType = 2;
					else
						constraintType = 3;

				} else if (thisRestricted && otherRestricted)
					constraintType = 0;

				else if (thisRestricted)
					constraintType = 2;
				else
					constraintType = 1;
			} else if (otherIPAddr.length == 8 || otherIPAddr.length == 32) {
				// the other instance is the subnetwork
				int maskOffset = otherIPAddr.length / 2;
				boolean matched = this.address.length == maskOffset;
				// This plain address, masked with the other's mask, must equal the other's base in
				// every byte.
				for (int b = 0; matched && b < maskOffset; b++) {
					byte othermask = otherIPAddr[maskOffset + b];
					byte otherBase = otherIPAddr[b];
					if ((this.address[b] & othermask) != otherBase) {
						matched = false;
						break;
					}
				}
				if (matched) {
					constraintType = 2;
				} else
					constraintType = 3;
			} else { // the this instance is the subnetwork, the other
						// instance is the IP address
				if (this.address.length == 8 || this.address.length == 32) {
					int maskOffset = this.address.length / 2;
					int b = 0;
					boolean matched = otherIPAddr.length == maskOffset;
					// Mirror case: the other plain address, masked with this mask, must equal this
					// base.
					while (matched && b < maskOffset) {
						if ((otherIPAddr[b] & this.address[maskOffset + b]) != this.address[b]) {
							matched = false;
							break;
						}
						b++;
					}

					if (matched)
						constraintType = 1;
					else
						// subnetwork different
						constraintType = 3;
				} else {
					// unrelated
					constraintType = 3;
				}
			}
		}
		return constraintType;
	}

	/**
	 * Returns the address as a String.
	 * 
	 * @param canonical
	 *            Ignored.
	 * @param typed
	 *            Put the type name, in this case "IP", in front of the
	 *            formatted string.
	 * @return The formatted address as a String.
	 */
	@Override
	public String format(boolean canonical, boolean typed) {
		// The canonical flag has no effect for IP addresses.
		String formatted = formatAddress();
		if (typed)
			formatted = "IP: " + formatted;
		return formatted;
	}

	@Override
	public void decode(ASN1Decoder decoder) {
		address = decoder.readOctetString();
		// Only the lengths the other methods can handle are accepted.
		if (address.length != 4 && address.length != 8 && address.length != 16 && address.length != 32) {
			throw new IllegalArgumentException("Invalid IP address bytes");
		}
	}

	@Override
	public void encode(ASN1Encoder encoder) {
		encoder.writeOctetString(address);
	}

	/**
	 * Parses a String holding either an IPv4 address in dot notation,
	 * optionally followed by "/" and a mask in dot notation, or an IPv6
	 * address, optionally followed by "/" and a prefix length between 0 and
	 * 128.
	 * 
	 * @param formatted
	 *            A String representing a network address, for example
	 *            224.10.197.32/240.0.0.0 or FEDC:BA98::/5.
	 */
	public void parse(String formatted) {
		if (formatted == null || formatted.length() == 0)
			throw new

			IllegalArgumentException("IP address name must not be null");

		// Any ':' makes it IPv6, with "/" followed by a decimal prefix length. Otherwise a '.'
		// makes it IPv4, with "/" followed by a dotted mask.
		if (formatted.indexOf(':') >= 0) { // Must be IPv6 address
			int prefix;
			int maskprefix;
			int slash = formatted.indexOf('/');

			if (slash < 0)
				address = parseIPv6(formatted);
			else {
				address = new byte[32];
				// slash++ skips the '/' for the next substring.
				byte[] net = parseIPv6(formatted.substring(0, slash++));

				prefix = Integer.parseInt(formatted.substring(slash), 10);

				if (prefix < 0 || prefix > 128) {
					throw new IllegalArgumentException("Invalid IPAddressName " + formatted);
				}

				System.arraycopy(net, 0, address, 0, 16);

				// Whole bytes of ones come first, then one partial byte. Prefix 20 gives bytes 16
				// and 17 as 0xFF, byte 18 as 0xF0 and zeros after.
				maskprefix = prefix / 8 + 16;
				prefix = prefix % 8;

				for (int i = 16; i < maskprefix; i++)
					address[i] = (byte) 0xFF;

				// Prefix 128 fills all 16 mask bytes, so there is no partial byte to write.
				if (maskprefix < 32)
					address[maskprefix] = PREFIX_MASKS[prefix];
			}
		} else if (formatted.indexOf('.') >= 0) { // means IPv4 address
			int slash = formatted.indexOf('/');
			if (slash < 0) {
				address = parseIPv4(formatted);
			} else {
				// Address bytes first, then mask bytes.
				address = new byte[8];
				byte[] net = parseIPv4(formatted.substring(0, slash++));
				byte[] mask = parseIPv4(formatted.substring(slash));

				if (net == null || mask == null) { // the string does not
													// form correct IPv4
													// address
					throw new IllegalArgumentException("Invalid IPAddressName " + formatted);
				}
				System.arraycopy(net, 0, address, 0, 4);
				System.arraycopy(mask, 0, address, 4, 4);
			}
		} else // the string does not form correct IP address format
			throw new IllegalArgumentException("Invalid IPAddressName " + formatted);
	}

	/**
	 * Returns the byte array this address is based on. The array length must be
	 * 4, 8, 16 or 32.
	 * 
	 * @return The address as a byte array or null.
	 */
	public byte[] getAddress() {
		return address;
	}

	/**
	 * Returns the address as a String such as IPv4 address, "xxx.xxx.xxx.xxx"
	 * IPv6 address X:X:X:X:X:X:X:X where X is a hexadecimal string of up to
	 * 4 digits. A mask is appended after "/", for IPv6 as a prefix length.
	 * 
	 * @return The address as a String.
	 * @throws IllegalArgumentException
	 *             if the array length differs from 4, 8, 16 or 32.
	 */
	public String formatAddress() {
		// IPv6 groups print in lowercase hex without leading zeros and without "::" compression,
		// for example "fedc:ba98:0:0:0:0:0:1". An IPv4 mask stays dotted, while an IPv6 mask
		// becomes a prefix length.
		String name = "";

		if (address == null)
			name = "<root ip address space>";
		else if (address.length == 4 || address.length == 8) {
			name = (address[0] & 0xFF) + "." + (address[1] & 0xFF) + "." + (address[2] & 0xFF) + "."
					+ (address[3] & 0xFF);

			if (address.length == 8) {
				name += "/" + (address[4] & 0xFF) + "." + (address[5] & 0xFF) + "." + (address[6] & 0xFF) + "."
						+ (address[7] & 0xFF);
			}
		} else if (address.length == 16 || address.length == 32) {
			int len = address.length;
			for (int i = 0; i < 8; i++) {
				String s = Integer.toHexString(((address[(i * 2)] & 0xFF) << 8) + (address[(i * 2) + 1] & 0xFF));
				if (s.length() > 4)
					s = s.substring(s.length() - 4, s.length());
				String sep = (i == 7) ? (len == 16 ? "" : "/") : ":";

				name += s + sep;
			}

			if (len == 32) { // must be a subnet mask,
								// encode the length
				int prefix;
				int index;

				prefix = 0;
				index = 16;

				// Counts whole 0xFF bytes, then adds the bits of the first other byte if it is in
				// PREFIX_MASKS, and stops there. Mask FF FF F0 00 ... gives 20. A byte not in the
				// table adds nothing.
				while (index < 32) {
					if (address[index] == (byte) 0xFF) {
						prefix += 8;
						index++;
					} else {
						for (int i = 0; i < 8; i++) {
							if (address[index] == PREFIX_MASKS[i]) {
								prefix += i;
								break;
							}
						}
						break;
					}
				}
				name += prefix;
			}
		} else
			throw new IllegalArgumentException("Invalid length " + address.length);
		return name;
	}

	/**
	 * Compares this object with the specified object for equality.
	 * 
	 * @param obj
	 *            The object to be compared.
	 * @return <code>true</code> if the objects are of the same type and contains
	 *         the same fields and values, <code>false</code> otherwise.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result;

		if (this == obj)
			result = true;
		else if (!(obj instanceof IPAddressName))
			result = false;
		else {
			byte[] objAddress = ((IPAddressName) obj).getAddress();
			if (objAddress == null && this.address == null)
				result = true;
			else if (objAddress == null || this.address == null)
				result = false;
			else if (this.address.length != objAddress.length)
				result = false;
			else if (this.address.length == 8 || this.address.length == 32) {
				int maskOffset = this.address.length / 2;
				byte[] base = new byte[maskOffset];
				byte[] objBase = new byte[maskOffset];
				for (int b = 0; b < maskOffset; b++) {
					base[b] = (byte) (this.address[b] & this.address[b + maskOffset]);
					objBase[b] = (byte) (objAddress[b] & objAddress[b + maskOffset]);
					if (base[b] != objBase[b]) { // combined with the mask does
													// not match the other's
													// value
						return false;
					}
				} // the compound matched
				for (int b = maskOffset; b < this.address.length; b++) {
					if (this.address[b] != objAddress[b])
						return false;
				}
				return true; // all compared matched;
			} else
				result = Arrays.equals(this.address, objAddress);
		}
		return result;
	}

	/**
	 * Returns a hash code value for this object.
	 * 
	 * @return a hash code value for this object.
	 */
	@Override
	public int hashCode() {
		int ret = 0;
		if (address == null)
			return ret;
		int maskOffset = (address.length == 8 || address.length == 32) ? address.length / 2 : 0;
		for (int i = 0; i < address.length; i++) {
			// Weighted sum of signed bytes, subnet base bytes masked first; {1,2,3,4} gives 0+2+6+12 = 20.
			byte value = (i < maskOffset) ? (byte) (address[i] & address[i + maskOffset]) : address[i];
			ret += (i * value);
		}
		return ret;
	}

	/**
	 * Returns a string that contains the fields and values of this object. Same
	 * as the <code>format</code> with not canonical and not typed parameters.
	 * 
	 * @return A string that contains the fields and values of this object.
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return format(false, false);
	}
}
