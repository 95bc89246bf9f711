/*
 * Speaks minimal HTTP/1.0 over a raw socket to POST one encoded OCSP request at a time to the
 * owner's URL. The constructor connects at once; sendRequest writes headers and body, then
 * readResponse reads the status line and headers and returns a stream bounded by Content-Length.
 * requestSent is true from connect until a request has been flushed; once it is false, a write
 * failure or an end of stream raises ConnectionClosedException, which Worker treats as a signal to
 * reconnect and retry.
 */
package com.lordara.core.ocsp.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.util.StringTokenizer;

class HttpClient
{
Socket socket;
BufferedOutputStream out;
BufferedInputStream input;
byte headerBuffer[];
boolean keepAlive;
String host;
String path;
String hostHeader;
boolean requestSent;
int port;

final HttpOCSPClient owner;
public HttpClient (HttpOCSPClient owner, URL url) throws IOException
{
	this.owner = owner;
    socket = null;
    this.host = url.getHost();
    this.port = url.getPort();
    // URL.getPort returns -1 when the URL names no port, so such a URL ends up on port 80.
    if (port < 1)
    	port = 80;
    this.path = url.getFile();
    if(path==null || "".equals(path))
    	path = "/";
    this.hostHeader = port == 80? host : host + ":" + port;
    connect();
}

protected void connect() throws IOException
{
	// A fresh socket counts as not yet used, so errors on it surface as plain IOExceptions rather
	// than as closed-connection signals.
	requestSent = true;
	socket = new Socket(host, port);
	if(owner.timeout>0)
	socket.setSoTimeout(owner.timeout);
	out = new BufferedOutputStream(socket.getOutputStream());
	input = new BufferedInputStream(socket.getInputStream());
}

public void sendRequest(byte []bytes) throws IOException
{
	try
	{
		out.write(("POST " + path + " HTTP/1.0\r\n").getBytes());
		out.write(("Host: "+hostHeader+"\r\n").getBytes());
		out.write("Connection: Keep-Alive\r\n".getBytes());
		out.write("Content-Type: application/ocsp-request\r\n".getBytes());
		if(owner.authorization!=null)
			out.write(("Authorization: Basic "+owner.authorization+"\r\n").getBytes());
		// The Content-Length line has no CRLF of its own; the following "\r\n\r\n" ends both it
		// and the header block.
		out.write(("Content-Length: " + bytes.length).getBytes());
		out.write("\r\n\r\n".getBytes());
		out.write(bytes);
		out.flush();
		requestSent = false;
	}
	catch(java.io.IOException ie)
	{
		if(!requestSent)
			throw new ConnectionClosedException();
		throw ie;
	}
}

private String readHeaderLine() throws IOException
{
    // Reads bytes up to LF into a reused 512-byte buffer, dropping every CR; a line with 512 or
    // more kept bytes before its LF fails with "HTTP Header too long".
    if(headerBuffer== null) headerBuffer = new byte[512];
	int pos = 0;
	do
	{
		int data = input.read();
		if(data < 0)
		{
			if(!requestSent)
				throw new ConnectionClosedException();
			throw new IOException("Server Downed?");
		}
		else if(data == '\n')
			return new String(headerBuffer,0,pos);
		else if(data != '\r') headerBuffer[pos++] = (byte)data;
	}while(pos < 512);
	throw new IOException("HTTP Header too long");
}

public InputStream readResponse() throws IOException
{
	String line = readHeaderLine();
	try
	{
	    // For "HTTP/1.1 200 OK" this yields version "HTTP/1.1", status "200" and msg " OK"; a line
	    // with fewer than three tokens throws NoSuchElementException, reported below as an invalid
	    // response.
	    StringTokenizer st = new StringTokenizer(line);
	    String version = st.nextToken();
	    String statusCode = st.nextToken();
	    String msg = st.nextToken("\n\r");
	    keepAlive = owner.supportsKeepAlive() && "HTTP/1.1".equals(version);
	    if("200".equals(statusCode))
	    {
	    }
	    else if("401".equals(statusCode))
	    {
		throw new IOException("Unauthorized. Please check you id and password");
	    }
	    else
		throw new IOException("Unexpected Response from Server: "+msg);   
	}
	catch(IOException ie)
	{
	     throw ie;
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	    throw new IOException("Server returned invalid Response.");
	}
	// Stays -1 when no Content-Length header arrives, which makes ServerInputStream read until the
	// socket ends.
	int length = -1;
	do
	{
		line = readHeaderLine();
		if(line != null)
		{
		  line = line.toLowerCase();
		  if(line.startsWith("content-length:"))
		    length = Integer.parseInt(line.substring(15).trim());
		  if(line.startsWith("connection:"))
		    keepAlive = owner.supportsKeepAlive() && line.indexOf("keep-alive")>-1 ;
		}
	}while(line != null && line.length()>0);
	return new ServerInputStream(input, length);
}

protected void closeSocket()
{
	  try{socket.close();}catch(Exception ig){}
}

@Override
protected void finalize()
{
	closeSocket();
}

}
