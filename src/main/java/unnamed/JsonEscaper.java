/*
 * Base64 codec using the A–Z, a–z, 0–9, '+', '/' alphabet with '=' padding; the string helpers
 * convert bytes with the platform default charset. Encoding packs every 3 input bytes into 4
 * characters and pads the last group. Decoding requires a multiple of 4 characters, strips
 * trailing '=', and rejects characters outside the alphabet. ContentDownloadTask uses
 * decodeToString to turn its payload into JSON text.
 */
package unnamed;

public class JsonEscaper {

   private static final String LINE_SEPARATOR = System.getProperty("line.separator");
   
   /** The Base64 alphabet. */
   private  static char[] ALPHABET ;

   static {
	    // Index i holds the character for 6-bit value i: ALPHABET[0] = 'A', ALPHABET[26] = 'a',
	    // ALPHABET[52] = '0', ALPHABET[63] = '/'.
	    ALPHABET = new char[64];

	    int i = 0;
	    for ( char c = 'A'; c <= 'Z'; c++) ALPHABET[i++] = c;
	    for ( char c = 'a'; c <= 'z'; c++) ALPHABET[i++] = c;
	    for ( char c = '0'; c <= '9'; c++) ALPHABET[i++] = c;
	    ALPHABET[i++] = '+';  
	    ALPHABET[i++] = '/'; 
	  }
   
   private  static byte[] DECODE_TABLE ;
   static {
	    // Inverse of ALPHABET indexed by ASCII code; every other entry stays -1 so the decoder can
	    // reject it, '=' included.
	    DECODE_TABLE = new byte[128];
	    for ( int i = 0; i < DECODE_TABLE.length; i++ ) DECODE_TABLE[i] = -1;
	    for ( int i = 0; i < 64; i++ ) DECODE_TABLE[ALPHABET[i]] = (byte)i;
	  }  
	    

	   public static String encodeString(String s ){
	    return new String( encode(s.getBytes()) );
	   }
	   
	   /**
	  * Encodes a byte array using the base64 encoding
	  *   (8-bit to 6-bit conversion) into a char array.
	  * @param source The data
	  * @return The base 64 encoding
	  */
	 public static char[] encode( byte[] source ){
	      return encodeBytes( source, 0, source.length );
	 }

	 public static char[] encodeBytes( byte[] source, int off, int len ){
	      // encLen counts only the data characters: len = 4 gives (16 + 2) / 3 = 6, while the
	      // padded array holds (4 + 2) / 3 * 4 = 8, so the last two slots become '='.
	      int encLen = ( len*4 + 2 )/3;       // Length of the encoded data without padding.
	      char[] out = new char[ ( len+2 )/3 * 4 ];   // Length of the encoded data with padding.

	      int d = 0;
	      int e = 0;
	      int len2 = len - 2;
	      // Full 3-byte groups: 24 bits are split into four 6-bit indices, most significant first.
	      // For example, bytes 0x4D, 0x61, 0x6E give 0x4D616E and the characters "TWFu"; the loop
	      // leaves one or two trailing bytes.
	      for ( ; d < len2; d += 3, e += 4 ){
	 
	             int i = ((source[d+off  ] & 0xff) <<16)
	                    | ((source[d+off+1] & 0xff)<< 8)
	                    |  (source[d+off+2] & 0xff);
	             
	             out[e  ] = ALPHABET[        i >>>18   ];
	             out[e+1] = ALPHABET[( i >>>12 ) & 0x3f]; 
	             out[e+2] = ALPHABET[( i >>> 6 ) & 0x3f]; 
	             out[e+3] = ALPHABET[  i         & 0x3f]; 

	 }

	      // Pad and be done.
	      if ( d < len )
	      {
	             // Missing bytes count as zero, and positions at or past encLen become '='; the
	             // single byte 0x4D gives i = 0x4D0000 and the output "TQ==".
	             int i = ((source[d+off]  &0xff ) <<16) 
	                    | (d+1<len?(source[d+off+1]&0xff )<< 8:0)
	                    | (d+2<len?(source[d+off+2]&0xff )    :0);
	             out[e++] = ALPHABET[ i>>>18        ];
	             out[e++] = ALPHABET[( i>>>12 ) &0x3f];
	             out[e] = e<encLen ? ALPHABET[( i>>> 6 ) &0x3f] : '=';
	             e++;
	             out[e] = e<encLen ? ALPHABET[  i        &0x3f] : '=';
	             e++;
	         }
	     
	         return out;
	      }    

	      public static String decodeToString ( String source ){
	    return new String( decodeToBytes ( source ) );
	   }
	  
	   public static byte[] decodeToBytes (String source){
	      return decode( source.toCharArray() );
	   }    

	   public static byte[] decode(char[] cc){
	         return decodeChars( cc, 0, cc.length);
	   } 

	   public static byte[] decodeChars(char[] source, int off, int len){
	         // Checked on the raw length, before '=' is stripped, so unpadded input such as "TQ"
	         // is rejected.
	         if (len%4 !=0) {
	          throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
	          } 
	          
	          // firstly,remove tail sign.
	          while ( len > 0 && source[off+len-1] == '=' ) len--;
	         
	          // secondly, count the length of the plaintext(message).
	         int outLen = 3*len/4;
	   
	         // allocate the output buffer
	          byte[] out = new byte[ outLen ];
	          
	          // decode to binary data.
	          int sx = off;
	          // After stripping, outLen = 3*len/4: "TQ==" leaves len 2 and outLen 1, and "TWE="
	          // leaves len 3 and outLen 2.
	          int o = 0;
	          while (sx < off+len){

	             char b0 = source[sx++];
	             char b1 = source[sx++];

	             // A short final group is filled with 'A' (value 0), whose bits land only in bytes
	             // that the outLen checks below leave unwritten.
	             char b2 = (sx<off+len)?source[sx++]:'A';
	             char b3 = (sx<off+len)?source[sx++]:'A';

	             // Chars above 0x7f are rejected before indexing, because DECODE_TABLE has only
	             // 128 entries.
	             if ( b0 > 0x7f || b1 > 0x7f || b2 > 0x7f || b3 > 0x7f)
	                    throw new IllegalArgumentException ("Illegal character in Base64 encoded data." );
	             byte sb0 = DECODE_TABLE[ b0 ];
	             byte sb1 = DECODE_TABLE[ b1 ];
	             byte sb2 = DECODE_TABLE[ b2 ];
	             byte sb3 = DECODE_TABLE[ b3 ];


	             // Catches ASCII characters outside the alphabet, including an '=' inside the
	             // data.
	             if ( sb0 < 0 || sb1 < 0 || sb2 < 0 || sb3 < 0 )
	                    throw new IllegalArgumentException ("Illegal character in Base64 encoded data." );

	             int outBuffer = ( sb0 << 18 ) | ( sb1 << 12 ) | ( sb2 << 6 ) | (sb3);

	             byte b = (byte) (outBuffer>>16);
	             out[o++] = b;

	             // These checks stop at outLen, so a padded final group writes only one or two
	             // bytes.
	             if (o<outLen){
	                    b = (byte) (outBuffer >> 8);
	                    out[o++] =b;
	             }              
	             if (o<outLen){
	                    b = (byte) outBuffer;
	                    out[o++] =b;
	             }
	         }
	        return out;

	   }

}
