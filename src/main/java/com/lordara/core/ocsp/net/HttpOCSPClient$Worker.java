/*
 * Runs queued OCSP calls on one reusable HTTP client: run processes currentCall, keeps taking
 * calls from the owner's queue until it is empty, then hands itself back through releaseWorker.
 * process reports each outcome to that call's callback, so callers see results only through
 * AsyncCallback.
 */
package com.lordara.core.ocsp.net;

import com.lordara.asn1.ASN1Exception;
import com.lordara.core.ocsp.OCSPRequest;
import com.lordara.core.ocsp.OCSPResponse;

import java.io.IOException;
import java.io.InputStream;

class Worker implements Runnable
{
OCSPResponse response;
CallData currentCall;
boolean retired;
com.lordara.core.ocsp.net.HttpClient client;
HttpOCSPClient owner;

OCSPResponse sendRequest(OCSPRequest request) throws IOException 
{
	try
	{
		return sendBytes(request.getEncoded());
	}
	catch(ASN1Exception ae)
	{
		throw new IOException(ae.getMessage());
	}
}

OCSPResponse sendBytes(byte []bytes) throws IOException 
{
	InputStream input = null;
	try
	{
		if(client == null)
			client = new HttpClient(owner, owner.url);
		client.sendRequest(bytes);
		input = client.readResponse();
		response = new OCSPResponse(input);
		if(!client.keepAlive)
			client.closeSocket();
	}
	catch(IOException ie)
	{
		if(ie instanceof ConnectionClosedException)
		{
			// the kept-alive connection was closed by the server: reconnect and retry
			if(client!=null)
			{
				client.closeSocket();
				client.connect();
				// The retried call stores its result in the response field, which this outer call
				// then returns.
				sendBytes(bytes);
			}
			else throw new IOException();
		}
		else
		{
			if(client!=null)
				client.closeSocket();
			throw ie;
		}
	}
	catch(Exception e)
	{
		throw new IOException(e.getMessage());
	}
	finally
	{
		// Closing the bounded stream skips any unread body bytes rather than closing the socket.
		if(input!=null)try{input.close();}catch(Exception ig){}
	}
	return response;
}

void process(OCSPRequest req, AsyncCallback cb)
{
	try
	{
		OCSPResponse rs = sendRequest(req);
		if(cb!=null)
		    cb.onResponse(rs, owner.url, req);
	}
	catch(Exception e)
	{
		// An exception thrown by onResponse also lands here, so the same call can reach onError
		// after onResponse; exceptions from onError are swallowed so the worker keeps running.
		if(cb!=null)
		try
		{
		cb.onError(e, owner.url, req);
		}
		catch(Exception ignore){}
	}
}

@Override
public void run()
{
	 while(currentCall!=null)
	 {
		process(currentCall.request,currentCall.callback);
		currentCall = owner.pollCall();
	 }
	 owner.releaseWorker(this, true);
}
}
