/*
 * Limits reads from a shared connection stream to one response body: remaining counts the bytes
 * left, with -1 meaning no declared length and unlimited pass-through, and 0 meaning the body is
 * used up.
 */
package com.lordara.core.ocsp.net;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class ServerInputStream extends InputStream
{
 long remaining=-1;
 private BufferedInputStream source;
 
 
 public ServerInputStream(BufferedInputStream source, int length)
 {
  this.source = source;
  this.remaining = length;
 }
 
 /**
  * Leaves the underlying stream open and only skips the body bytes it still counts as unread.
  */
 public void close() throws IOException
 {
  if(remaining>0)
   skip(remaining);
 }
 long markPosition;
 public void mark(int readlimit)
 {
	 source.mark(readlimit);
	 // Saving remaining together with the source mark lets reset restore both the position and the
	 // byte budget.
	 markPosition = remaining;
 }
 public boolean markSupported(){return true;}
 public int read() throws IOException
 { 
  int data=-1;
  if(remaining>0)
  {
   remaining --;
   data = source.read();
  }else if(remaining==-1)
  {
   data = source.read();
  }
  return data;
 }
 
 public int read(byte[] b) throws IOException
 {
  return read(b,0,b.length);
 }
 
 public int read(byte[] buffer, int offset, int length) throws IOException
 { 
  int read=-1;
  if(remaining>0)
  {
   // A request larger than the budget is cut down; with remaining 10 and length 4096, at most 10
   // bytes are read.
   int toRead = length > remaining ? (int)remaining : length;
   read = source.read(buffer,offset,toRead);
   if(read!=-1)
   remaining -= read;
   else remaining = -1;
  }else if(remaining==-1)
  {
   read = source.read(buffer,offset,length);
  }
  return read;
 }
 
 public void reset() throws IOException
 {
	 source.reset();
	 remaining = markPosition;
 }
	
 public long skip(long n) throws IOException
 {
  if(remaining==0)
   return 0;
  if(remaining>0 && n>remaining)
   n = remaining;
  long result = source.skip(n);
  if(remaining>0)
   remaining -= result;
  return result;
 }
}
