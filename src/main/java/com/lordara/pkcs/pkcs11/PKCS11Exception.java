package com.lordara.pkcs.pkcs11;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Generic Exception thrown by this PKCS #11 package.
 * <p>Return codes defined in PKCS #11 are defined into the messageBundle file.
 */
public class PKCS11Exception extends Exception
{
	/**	Resource Bundle for holding Exception texts.
	 */
	private static ResourceBundle messageBundle =
		ResourceBundle.getBundle( "com.lordara.i18n.pkcs.pkcs11.PKCS11Exception_Text" );

	/**	PKCS11 Return Code; negative when none is set.
	 *
	 */
	private long returnCode = -1L;

	public PKCS11Exception( String s )
	{
		super( s );
	}

	public String getMessage()
	{
		// Only the low 32 bits form the message key. The full long is still used for the sign test
		// below.
		int lReturnCode = (int)returnCode;

		String messageString = null;
		// -1 is the unset default, so any negative code falls back to the text given to the
		// constructor.
		if ( returnCode < 0L ) {
			messageString = super.getMessage();
		} else {
			StringBuffer messageKey = new StringBuffer()
				.append( "0x" )
				.append( Long.toHexString( lReturnCode ) );
			String mk = new String( messageKey );

			if ( messageBundle == null ) {
				messageString = new StringBuffer()
					.append( "PKCS11 Return : " )
					.append( mk )
					.toString();
			} else {
				try {
					messageString = messageBundle.getString( mk );
					if ( messageString == null ) {
						messageString = new StringBuffer()
							.append( "PKCS11 Return : " )
							.append( mk )
							.append( " : No text available" )
							.toString();
					}
				} catch ( MissingResourceException mre ) {
					// A code with no entry in the bundle yields just the bare key text.
					messageString = mk;
				}
			}

		}
		return messageString;
	}
}  // end class PKCS11Exception
