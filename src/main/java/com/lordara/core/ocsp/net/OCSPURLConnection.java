/*
 * Runs one OCSP request on its own thread through HttpURLConnection: the caller fills url and
 * request, starts the thread, and later reads result, responseCode and done. run POSTs the
 * DER-encoded request, reads the body into memory, decodes it into an OCSPResponse and records the
 * HTTP status. Any failure is printed and swallowed; done still becomes true, so a true done does
 * not mean result holds a response.
 */
package com.lordara.core.ocsp.net;

import com.lordara.asn1.ASN1Exception;
import com.lordara.core.INISAFECore;
import com.lordara.core.ocsp.OCSPRequest;
import com.lordara.core.ocsp.OCSPResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class OCSPURLConnection extends Thread 
{
	public String url;
	public OCSPRequest request; 
	public HttpURLConnection connection;
	public boolean done;
	public int responseCode;
	/**
	 * Ends as the decoded OCSPResponse, or as the raw getContent result when that was not an
	 * InputStream.
	 */
	public Object result;

	@Override
	public void run()
	{
		int byteswritten = 0;

		try
		{
			INISAFECore.log(INISAFECore.LOG_DEBUG, "OCSP URL 접근 주소 : " + url);
			// Both inputs are checked before any connection is opened; a null here ends only as a
			// printed stack trace.
			if(url == null || request == null)
				throw new IOException("url or req is null. ");
			connection = (HttpURLConnection)(new URL(url)).openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setAllowUserInteraction(false);
			connection.setRequestMethod("POST");   /* POST 방식으로 설정 */
			connection.setRequestProperty("Content-Type", "application/ocsp-request");
			// request.getEncoded() is called for this header and again for the body, so both calls
			// must yield the same bytes for the declared length to match.
			connection.setRequestProperty("Content-Length", Integer.toString(request.getEncoded().length));
			connection.setRequestProperty("Connection", "close");

			/** 요청 메시지 전송  ****************************************************************/
			DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());

			if(request.getEncoded().length < -1) {
					INISAFECore.log(INISAFECore.LOG_ERROR, "Failed send OCSP data  >> " + request.getEncoded().length );
					throw new IOException("Failed send OCSP data  >> " + request.getEncoded().length);				
			}
			
			dataOutputStream.write(request.getEncoded());
		    dataOutputStream.flush();
		    dataOutputStream.close();

			/** 응답 메시지 수신  ****************************************************************/
			result = connection.getContent();
			if(result instanceof InputStream  )
			{
				 int The_Content_Length= connection.getContentLength();
				 if(The_Content_Length< -1){
					 INISAFECore.log(INISAFECore.LOG_ERROR, "Failed get OCSP data  >> OCSP 응답 데이터 length : " + The_Content_Length);
						throw new IOException("Failed get OCSP data  >> " + The_Content_Length);				
				 }
				 InputStream inputStream = connection.getInputStream();

				try
				 {
					ByteArrayOutputStream received = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					// Reads exactly the declared length in chunks of at most 4096 bytes. A length
					// of -1 reads until the stream ends; 0 skips the loop and decodes an empty array.
					int numToReceive = The_Content_Length < 0 ? Integer.MAX_VALUE : The_Content_Length;
					int newBytes;
					
					while(numToReceive>0){
						// Each read is capped at min(4096, bytes still due): a declared length of
						// 5000 asks for 4096 and then at most 904.
						newBytes = inputStream.read(chunk, 0, Math.min(chunk.length, numToReceive));
						// With an unknown length, end of stream simply ends the loop; with a
						// declared length, an early end is an error reporting the bytes read so
						// far against the expected total.
						if(newBytes < 0 && The_Content_Length < 0) break;
						if(newBytes < 0) {
							INISAFECore.log(INISAFECore.LOG_ERROR, "Failed get OCSP data  >> " + byteswritten + " / " + The_Content_Length);
							throw new IOException("Failed get OCSP data  >> " + byteswritten + " / " + The_Content_Length);
						}
						received.write(chunk, 0, newBytes);
						numToReceive -= newBytes;
						byteswritten += newBytes;				 
					}
				
				   result = new OCSPResponse(received.toByteArray());
		   	 	}	
				catch (ASN1Exception e)
				{
					e.printStackTrace();
					INISAFECore.log(INISAFECore.LOG_ERROR, "Failed to decode OCSP data : " + e.getMessage());				
					throw new IOException("Failed to decode OCSP data : " + e.getMessage());
				}
				finally{
					if(inputStream!=null) inputStream.close();
				}
			}

			/** 응답 코드 설정  ****************************************************************/
			responseCode = connection.getResponseCode();

			INISAFECore.log(INISAFECore.LOG_DEBUG, "ResponseCode >>> " + responseCode);
		}
		catch(Exception e){
			e.printStackTrace();
		}			

		done = true;
	}
}
