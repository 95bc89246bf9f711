package com.lordara.core.ocsp.net;

import com.lordara.core.ocsp.ProtocolRequestFactory;

import java.net.URL;

public class HttpOCSPRequest extends ProtocolRequestFactory
{
    URL url;
    // registers com.lordara.net as a content handler package
    static
    {
	// Puts com.lordara.net first in the handler package list unless it is already present. For
	// example, "a.b" becomes "com.lordara.net|a.b".
	String cp = System.getProperty("java.content.handler.pkgs");
	if(cp ==null || cp.length()==0)
	    cp = "com.lordara.net";
	else if(cp.indexOf("com.lordara.net")<0)
	    cp = "com.lordara.net"+"|"+cp;
	else
	    cp = null;
	if(cp!= null)
	    System.setProperty("java.content.handler.pkgs",cp);
    }
    
    
    @Override
    public String toString()
    {
	return url.toString();
    }
   
}
