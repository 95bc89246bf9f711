package com.melvivio.nfilter.command.view;

/**
 * The Interface NFilterOnClickListener.
 */
public interface NFilterOnClickListener
{
	
	/**
	 * On click.
	 *
	 * @param nFilterTO the n filter to
	 */
	abstract void onClick(NFilterTO nFilterTO);
}
