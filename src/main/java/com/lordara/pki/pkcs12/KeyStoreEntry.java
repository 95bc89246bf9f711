package com.lordara.pki.pkcs12;

import java.util.Date;

/**
 * Base class of the key store entries; every entry carries a date.
 */
public abstract class KeyStoreEntry
{
	protected Date date;

	public abstract Date getDate();
}
