package com.lordara.inisafenet.exception;

/**
 * INISAFE Object Exception.
 */
public class INISAFENetException extends Exception 
{
	private String code = "";
	
	private String message = null;
	
	Exception cause = null;
	
	/**
	* Default Constructor.
	*/
	public INISAFENetException() {
		super("INISAFENetException");
	}
	
	/**
	* Create an INISAFENetException with the specified detail message. 
	*
	* @param emsg 메시지
	*/
	public INISAFENetException(String emsg) 
	{
		super( emsg );
		
	}
	
	/**
	 * Create an INISAFENetException with a message and an error code.
	 */
	public INISAFENetException(String emsg, String ercode) 
	{
		super( emsg );
		message = emsg;
		code = ercode;
		
	}
	

	public void setCode(String code) {
		this.code = code;
	}
	
	
}
