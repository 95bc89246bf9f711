package com.lordara.cryptox;

import java.io.IOException;

/**
 * The only constructor passes null to super and leaves cipher and in null, so a subclass must set
 * them; the buffers are allocated on first use. Raw bytes come from in.available() and in.read().
 */
public class CipherInputStream
		extends javax.crypto.CipherInputStream {
	/**
	 * cipher to implement the actual work
	 */
	protected Cipher cipher;

	// the buffer holding data that have been read in from the
	// underlying stream, but have not been processed by the cipher
	// engine
	private byte[] inputBuffer;

	// the buffer holding data that have been processed by the cipher 
	//engine, but have not been read out
	private byte[] outputBuffer;

	// the offset pointing to the next "new" byte
	private int outputPos;

	// stores the last offset of the cipher text in outputBuffer
	private int outputLen;

	// stores whether the final block has been written to outputBuffer
	private boolean finalized;

	/**
	 * read in more data from the underlying stream, and process them
	 * with the cipher object.
	 * @return the number of bytes read into the output buffer outputBuffer; -1 indicates the end of data has been reached.
	 */

	private int fillBuffer() {
		try {
			int num = -1;
			int cipherAvail, inputAvail;

			// get number of bytes to be processed
			inputAvail = in.available();

			if (inputBuffer == null)
				inputBuffer = new byte[BUFFER_SIZE];
			// make sure that max. 'inputBuffer.length' bytes are read in
			cipherAvail = (inputAvail > inputBuffer.length) ? inputBuffer.length : inputAvail;
			// A 0-byte read would return 0 and never report end of stream. Asking for at least 1
			// byte blocks until data or EOF arrives.
			cipherAvail = (inputAvail == 0) ? 1 : cipherAvail;

			num = in.read(inputBuffer, 0, cipherAvail);

			if (num == -1) {
				// do the last operation
				if (!finalized) {
					// set the finalize flag
					finalized = true;
					// Runs once per stream because finalized is set first. Later calls keep num at
					// -1 and so report end of stream.
					cipherAvail = cipher.getOutputSize(0);
					if (outputBuffer == null || cipherAvail > outputBuffer.length) {
						// allocate enough space for the final round
						outputBuffer = new byte[cipherAvail];
					}
					try {
						num = cipher.doFinal(outputBuffer, 0);
					} catch (RuntimeException re) {
						throw re;
					}catch (Exception e) {
						throw new IOException(e.toString());
					}
					// A final step that produces no bytes is reported as end of stream.
					if (num == 0)
						num = -1;
					else {
						outputLen = num;
						outputPos = 0;
					}
				}
			} else { // update the unprocessed data
				do {
					try {
						cipherAvail = cipher.getOutputSize(num);
						if (outputBuffer == null || cipherAvail > outputBuffer.length)
							outputBuffer = new byte[cipherAvail];
						num = cipher.update(inputBuffer, 0, num, outputBuffer, 0);
					} catch (javax.crypto.ShortBufferException sbe) {
						throw new IOException(sbe.getMessage());
					}

					// If update produced nothing because the cipher is still buffering, another
					// fill is read recursively. The do/while(false) runs exactly once.
					if (num == 0) {
						num = fillBuffer();
					} else {
						outputPos = 0;
						outputLen = num;
					}
				} while (false);
			}
			return num;
		} catch (Throwable err) {
			// Checked exceptions pass through undeclared, which lets read() declare none.
			throw sneakyThrow(err);
		}
	}

	/**
	 * Returns the number of bytes that can be read from this input.
	 *
	 * @return the number of bytes that can be read from this input stream without
	 *         blocking
	 */

	public int available() {
		// return the available bytes in 'outputBuffer' that have
		// not been read out yet.
		return outputLen - outputPos;
	}

	/**
	 * Closes this input stream and releases any system resources associated with the 
	 * stream.
	 */
	public void close() throws IOException {
		// release the underlying stream by
		// calling its close() method
		if (!finalized) {
			// set the finalize flag
			finalized = true;
			// do final amount bytes before close the stream
			int outSize = cipher.getOutputSize(0);
			if (outputBuffer != null) {
				if (outSize > outputBuffer.length) {
					outputBuffer = new byte[outSize];
				}
				try {
					cipher.doFinal(outputBuffer, 0);
				} catch (Exception e) {
					throw new IOException(e.toString());
				}
			} else {
				// doFinal() buffer = null
				try {
					cipher.doFinal();
				} catch (Exception e) {
					throw new IOException(e.toString());
				}
			}
		}
		in.close();
	}

	/**
	 * CipherInputStream does not support the mark() and reset() method.
	 * @return false
	 */

	public boolean markSupported() {
		return false;
	}

	/**
	 * Reads the next byte of data from this input stream. The value byte is returned as
	 * an int in the range 0 to 255. If no byte is available because the end of the
	 * stream has been reached, the value -1 is returned. This method blocks until input
	 * data is available, the end of the stream is detected, or an exception is thrown.
	 *
	 * @return the next data byte, or -1 if the end of the stream is reached.
	 */

	public int read() {
		int outBytes;

		// have all the ciphertext generated from 'inputBuffer'
		// been consumed, get more ciphertext
		if (outputPos == outputLen) {
			outBytes = fillBuffer();
			if (outBytes < 0)
				return -1;
		}

		// Masking gives 0..255, so a 0xFF byte is not mistaken for -1.
		return outputBuffer[outputPos++] & 0xFF;

	}

	/**
	 * Reads some number of bytes from the input stream and stores them into the buffer
	 * array b. The number of bytes actually read is returned as an integer. This method
	 * blocks until input data is available, end of file is detected, or an exception is
	 * thrown.
	 *
	 * @param  b  the buffer into which the data is read
	 * @return the number of bytes read, or -1 if the end of the stream is reached.
	 */

	public int read(byte b[]) {
		return read(b, 0, b.length);
	}

	/**
	 * Reads up to len bytes of data from the input stream into an array of bytes. An
	 * attempt is made to read as many as len bytes, but a smaller number may be read.
	 * The number of bytes actually read is returned as an integer.
	 *
	 * @param  b    buffer to load the bytes.
	 * @param  off  start offset of the buffer array to input data
	 * @param  len  the maximum number of bytes to be read
	 * @return the number of bytes read, or -1 if the end of the stream is reached.
	 */
	public int read(byte b[], int off, int len) {
		int bytes = -1;
		// Returns at most what remains from one buffer fill. If b is null, the position still
		// advances without copying.
		if (outputPos >= outputLen && (bytes = fillBuffer())== -1)
			return -1;

		// calculate the total byte to be copied out
		
		if (len < (outputLen - outputPos)) {
			bytes = len;
		} else {
			bytes = outputLen - outputPos;
		}

		if (bytes != 0 && b != null)
			System.arraycopy(outputBuffer, outputPos, b, off, bytes);
		outputPos += bytes;

		return bytes;
	}
	/**
	 * Skip input.
	 *
	 * @param  n  bytes to be skipped
	 * @return the byte length skipped.
	 */
	public long skip(long n) {
		// A negative n skips nothing. For n = 2500 it asks for 1024, 1024 and then 452 bytes,
		// stopping early at end of stream.
		long ret = 0;
		int bytes = 0;
		if (n < 0)
			return ret;
		byte[] tmp = new byte[BUFFER_SIZE];
		while (n > 0) {
			if (n > BUFFER_SIZE)
				bytes = read(tmp);
			else
				bytes = read(tmp, 0, (int) n);
			if (bytes == -1)
				break;
			ret += bytes;
			n -= bytes;
		}
		return ret;
	}
	
	private static int BUFFER_SIZE = 1024;
	protected CipherInputStream() {
		super(null);
	}

	// rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
