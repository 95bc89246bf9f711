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
	String handlerPackages = System.getProperty("java.content.handler.pkgs");
	if(handlerPackages ==null || handlerPackages.length()==0)
	    handlerPackages = "com.lordara.net";
	else if(handlerPackages.indexOf("com.lordara.net")<0)
	    handlerPackages = "com.lordara.net"+"|"+handlerPackages;
	else
	    handlerPackages = null;
	if(handlerPackages!= null)
	    System.setProperty("java.content.handler.pkgs",handlerPackages);
    }
    
    
    @Override
    public String toString()
    {
	return url.toString();
    }
   
}
