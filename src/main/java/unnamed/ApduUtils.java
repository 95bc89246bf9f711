package unnamed;

public abstract class ApduUtils {
	
	public static final byte[] appletAid = new byte [] {
		(byte) 0xA0, (byte) 0x00, (byte) 0x00,
        (byte) 0x01, (byte)0x51, (byte)0x43, (byte)0x52, (byte)0x53, (byte) 0x00 
    };
	
	public static final byte[] directoryAid = new byte[] {
		(byte)0x32, (byte)0x50, (byte)0x41, (byte)0x59, 
		(byte)0x2e, (byte)0x53, (byte)0x59, (byte)0x53,
		(byte)0x2e, (byte)0x44, (byte)0x44, (byte)0x46,
		(byte)0x30, (byte)0x31
	};// 2PAY.SYS.DDF01
	
	
	
	/**
	 * Checks the status word to know if the command was executed successfully: 0x90, 0x00
	 * @param rpdu R-APDU response to be checked
	 * @return true in case the command ended properly, otherwise false
	 */
	public static boolean isSuccessStatus(byte[] rpdu) {
		boolean resStatus = false;
		try {
			// A null or shorter-than-two-byte response counts as failure. The exception is caught
			// below, so callers only ever see false.
			if (rpdu == null || rpdu.length < 2) {
				throw new Exception("rpdu is invalid parameter");
			};
			
			// The status word is the last two bytes. The cast is needed because Java bytes are
			// signed: 0x90 as a byte is -112, but as an int literal it is 144. For example, a
			// response ending 0x90, 0x00 is success, and one ending 0x6A, 0x82 is not.
			if ((byte) 0x90 == rpdu[rpdu.length - 2]
					&& rpdu[rpdu.length - 1] == 0x00) {
				resStatus = true;
			};			
		}catch(Exception e) {
			resStatus = false;
			return resStatus;
		}
		
		return resStatus;
	}
	
}
