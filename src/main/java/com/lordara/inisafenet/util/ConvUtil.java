/*
 * Turns format codes and names into chains of byte conversions (Base64, URL encoding, the Base128
 * packing, zip) and applies them in order. encode and decode map four-digit codes to a chain name,
 * split it on the "_" delimiter given to SimpleStringTokenizer, and pass each step through
 * convert. Each step's output feeds the next, and failures are wrapped as an INISAFENetException
 * with code NE_9999. The class also builds cipher transformation strings from "ALG-MODE" names and
 * XORs byte arrays.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.pki.util.Hex;
import com.lordara.inibase.logger.Logger;
import com.lordara.inisafenet.exception.INISAFENetException;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ConvUtil {
    static Logger log = Logger.getLogger("com.lordara.inisafenet.util.ConvUtil");

    /**
     * Rewrites the 00xx codes to their 10xx forms, so "0011" becomes "1011". "0000" and any other
     * value are returned unchanged, and a null format throws NullPointerException.
     */
    public static String normalizeFormat(String format)
    {
        log.debug("encoding code: "+format);
    	if (format.equals("0001")) {
			format = "1001";
		} else if (format.equals("0010")) {
			format = "1010";
		} else if (format.equals("0011")) {
			format = "1011";
		}

        log.debug("decoding code: "+format);

        return format;
    }
    public static byte[] encode(String format, byte[] data) throws INISAFENetException {

        byte[] retVal = null;
        log.debug("format: "+format);
        log.debug("data: "+Hex.toHexString(data));
    	// Codes 0001/1001, 0010/1010 and 0011/1011 map to the same chains. Any other string is
    	// used as a chain exactly as given, such as "ZIP_ENCBASE64".
    	if (format.equals("0000")) {
    		format = "NONE";
    	} else if (format.equals("0001")) {
			format = "ENCBASE64";
		} else if (format.equals("0010")) {
			format = "ENCURL";
		} else if (format.equals("0011")) {
			format = "ENCURLBASE64";
		} else if (format.equals("1001")) {
			format = "ENCBASE64";
		} else if (format.equals("1010")) {
			format = "ENCURL";
		} else if (format.equals("1011")) {
			format = "ENCURLBASE64";
		}

    	SimpleStringTokenizer tokenizer = new SimpleStringTokenizer(format, "_");

    	// Each token's output becomes the input of the next step. If the chain yields no tokens,
    	// the result stays null.
    	while (tokenizer.hasMoreTokens()) {
    		try {
    		    data = retVal = convert(tokenizer.nextToken(), data);
    		}
    		catch (INISAFENetException e) {
    			LogUtil.logException(log, e);
    			// The step's own error is logged and replaced by a fresh NE_9999 exception, so
    			// callers see only that code.
    			throw convertError();
    		}
    	}

    	return retVal;
    }

    public static byte[] decode(String format, byte[] data) throws INISAFENetException {

        byte[] retVal = null;
        log.debug("format: "+format);
        log.debug("data: "+Hex.toHexString(data));
    	// Same code table as encode, but mapped to the inverse steps: 0011 gives DECURLBASE64,
    	// which undoes ENCURLBASE64.
    	if (format.equals("0000")) {
    		format = "NONE";
    	} else if (format.equals("0001")) {
			format = "DECBASE64";
		} else if (format.equals("0010")) {
			format = "DECURL";
		} else if (format.equals("0011")) {
			format = "DECURLBASE64";
		} else if (format.equals("1001")) {
			format = "DECBASE64";
		} else if (format.equals("1010")) {
			format = "DECURL";
		} else if (format.equals("1011")) {
			format = "DECURLBASE64";
		}

    	SimpleStringTokenizer tokenizer = new SimpleStringTokenizer(format, "_");

    	while (tokenizer.hasMoreTokens()) {
    		try {
    		    data = retVal = convert(tokenizer.nextToken(), data);
    		}
    		catch (INISAFENetException e) {
    			LogUtil.logException(log, e);
    			throw convertError();
    		}
    	}

    	return retVal;
    }

    /**
     * Splits the name at the first '-' into algorithm and mode. "SEED-CBC" gives
     * "SEED/CBC/PKCS5Padding", "SEED-OFB" gives "SEED/OFB128", and any other mode returns null.
     */
    public static String toTransformation(String cipherName) {


        log.debug("input cipher name: "+cipherName);

        String ret = null;

        try {
            // With no '-', indexOf returns -1 and substring throws; the catch logs the exception
            // and the method returns null.
            int slash = cipherName.indexOf('-');

            String alg = cipherName.substring(0, slash);
            log.debug("alg: "+alg);

            String mode = cipherName.substring(slash + 1, cipherName.length());
            log.debug("mode: "+mode);

            String fill = null;
            if (mode.equals("OFB")) {
                mode = "OFB128";
            } else if (mode.equals("CBC")) {
                fill = "PKCS5Padding";
            } else {
                return ret;
            }

            if (fill != null)
                ret = alg + "/" + mode + "/"+ fill;
            else
                ret = alg + "/" + mode;

        } catch (Exception e) {
            LogUtil.logException(log, e);

        }
        return ret;
    }

    public static byte[] convert(String format, byte[] data) throws INISAFENetException {
        byte[] result = null;

        log.debug("format: "+format);
        log.debug("data: "+Hex.toHexString(data));

        // NONE returns the same array instance, not a copy.
        if (format.equals("NONE")) {
            result = data;
        }
        else if (format.equals("ENCBASE64")) {
            try {
                result = Base64Util.encode(data);
            } catch (IOException e) {
                LogUtil.logException(log, e);
                throw convertError();
            }
        }
        else if (format.equals("DECBASE64")) {
            try {
                result = Base64Util.decode(data);
            } catch (IOException e) {
                LogUtil.logException(log, e);
                throw convertError();
            }
        }
        else if (format.equals("ENCURL")) {
            // The single-argument URLEncoder/URLDecoder calls and new String/getBytes all use the
            // platform default charset, so results for non-ASCII data depend on the JVM settings.
            result = URLEncoder.encode(new String(data)).getBytes();
        }
        else if (format.equals("DECURL")) {
            try {
                result = URLDecoder.decode(new String(data)).getBytes();
            }
            catch (Exception e) {
                LogUtil.logException(log, e);
                throw convertError();
            }
        }
		else if (format.equals("ENCBASE128"))
        {
			result = Base128Util.encode(data);
        }
		else if (format.equals("DECBASE128"))
        {
			result = Base128Util.decode(data);
        }
        else if (format.equals("ZIP")) {
            result = (new ZipUtil()).compress(data);
        }

        else if (format.equals("UNZIP")) {
            result = (new ZipUtil()).decode(data);
        }

        else if (format.equals("ENCURLBASE64")) {
        	// Base64-encodes first and then URL-encodes the text, so '+', '/' and '=' become
        	// percent escapes. DECURLBASE64 undoes these two steps in reverse order.
        	try{
        		result = Base64Util.encode(data);
        	}catch (IOException e) {
                LogUtil.logException(log, e);
                throw convertError();
            }
        	result = URLEncoder.encode(new String(result)).getBytes();
        }
        else if (format.equals("DECURLBASE64")) {
            try {
                result = URLDecoder.decode(new String(data)).getBytes();
            }
            catch (Exception e) {
                LogUtil.logException(log, e);
                throw convertError();
            }
        	try{
        		result = Base64Util.decode(result);
        	}catch (IOException e) {
                LogUtil.logException(log, e);
                throw convertError();
            }
        }
        else {
            // Any unknown step name, including a misspelled chain token, fails with NE_9999.
            throw convertError();
        }

        return result;
    };

    /**
     * Shared failure value for every conversion error. It is built with the no-argument
     * constructor and then given code NE_9999.
     */
    private static INISAFENetException convertError() {
        INISAFENetException e = new INISAFENetException();
        e.setCode("NE_9999");
        return e;
    }

    /**
     * Output length follows b1. b2 must be at least as long, or the loop throws
     * ArrayIndexOutOfBoundsException; extra bytes in b2 are ignored. Example: {0x0F} xor {0xFF} =
     * {0xF0}.
     */
    public static byte[] xor(byte[] b1, byte[] b2) {
        byte[] result = new byte[b1.length];

        for (int i = 0; i < b1.length; i++)
            result[i] = (byte) (b1[i] ^ b2[i]);

        return result;
    }
}
