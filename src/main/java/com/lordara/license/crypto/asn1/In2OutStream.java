/*
 * Copies everything from an input stream to an output stream in chunks of up to 8192 bytes. It can
 * be called through copy directly or run on a thread through run. The first IOException, whether
 * from copying or closing, is kept in error. copy rethrows it, but run swallows it, so a caller
 * must check getError afterwards. A copy happens only once, because running is cleared after the
 * first pass.
 */
package com.lordara.license.crypto.asn1;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * InputStream에서 읽은 데이터를 OutputStream으로 복사한다.
 */
public class In2OutStream implements Runnable
{
  private boolean closeInput;
  private boolean closeOutput;
  private InputStream input;
  private OutputStream output;
  private IOException error;
  private byte[] buffer;
  private Thread thread;
  private boolean running = true;

  public In2OutStream(InputStream in, OutputStream out)
  {
    this.input = in;
    this.output = out;
    setCloseInput(false);
    setCloseOutput(false);
    this.buffer = new byte[8192];
  }

  /**
   * Only the first error is kept, and later ones are dropped.
   */
  private void setError(IOException e)
  {
    if (this.error == null)
      this.error = e;
  }

  private void closeQuietly(Object o)
  {
    try
    {
      if ((o instanceof InputStream))
        ((InputStream)o).close();
      if ((o instanceof OutputStream))
        ((OutputStream)o).close();
    }
    catch (IOException e)
    {
      setError(e);
    }
  }

  private void setCloseInput(boolean close)
  {
    this.closeInput = close;
  }

  public IOException getError()
  {
    return this.error;
  }

  private void setCloseOutput(boolean close)
  {
    this.closeOutput = close;
  }

  public void copy() throws IOException {
    if ( this.running) {
      // An EOFException ends the copy like a normal end of stream and is not recorded. Any other
      // IOException is recorded and stops the copy.
      try {
        int offset;
        while ( (offset = this.input.read(this.buffer)) != -1)

          this.output.write(this.buffer, 0, offset);
      }
      catch (EOFException localEOFException)
      {
      }
      catch (IOException e)
      {
        setError(e);
      }
      // Each stream is closed only when its matching flag is set, and close failures are recorded
      // as errors.
      if (this.closeInput)
        closeQuietly(this.input);
      if (this.closeOutput)
        closeQuietly(this.output);
      this.running = false;
      if (this.thread != null)
        this.thread.resume();
      if (getError() != null)
        throw getError();
    }
  }

  @Override
  public void run() {
    try {
      copy(); } catch (IOException localIOException) {
    }
  }
}
