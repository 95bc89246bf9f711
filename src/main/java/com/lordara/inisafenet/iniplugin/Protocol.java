package com.lordara.inisafenet.iniplugin;

public interface Protocol {
	/**
	 * Returns the revision string of the protocol implementation.
	 */
	abstract public String getRevision();
}
