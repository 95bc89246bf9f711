package com.lordara.pkcs.pkcs11;

/**
 * Implementation of the PKCS #11 data type CK_SESSION_INFO.
 * <p>This class is used to display information regarding a <i>Session</i>.
 */
public class SessionInfo
{
	private long slotId;
	private long state;
	private long flags;
	private long deviceError;


	/**	Returns a String representation of this Object.
	 *
	 * @return a String representation of this Object.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append ("Slot ID : ");
		sb.append (slotId);
		sb.append ('\n');

		sb.append ("State : ");
		// Codes other than 0 to 4 print as Unknown.
		if (state == 0L) {
			sb.append ("Read Only Public Session");
		} else if (state == 1L) {
			sb.append ("Read Only User Functions");
		} else if (state == 2L) {
			sb.append ("Read/Write Public Session");
		} else if (state == 3L ) {
			sb.append ("Read/Write User Functions");
		} else if (state == 4L) {
			sb.append ("Read/Write Security Officer Functions");
		} else {
			sb.append ("Unknown");
		}
		sb.append ('\n');

		sb.append ("Flags : ");
		// Only bits 0x2 and 0x4 are shown. Flags 6 gives "CKF_RW_SESSION\tCKF_SERIAL_SESSION", and
		// flags 0 gives an empty list.
		sb.append (((flags & 0x00000002L) == 0) ? "" : "CKF_RW_SESSION\t");
		sb.append (((flags & 0x00000004L) == 0) ? "" : "CKF_SERIAL_SESSION");
		sb.append ('\n');

		sb.append ("Device Error : ").append (deviceError).append ('\n');

		return new String(sb);
	}
}
