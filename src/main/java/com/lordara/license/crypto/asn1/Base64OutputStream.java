package com.lordara.license.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * 'Base64OutputStream'은 FilterOutputStream 객체를 생성한다.
 * 이 객체는 처리되는 도중 데이터가 BASE64 형태로 encoding되어 기초가 되는
 * 하부의 객체로서 출력된다.
 *
 * 이 객체를 이용하고 writer/reader를 Fitting하는 가장 좋은 방법은 다음의 객체
 * 들을 조합해서 사용하는 것이다. 'InputStreamReader', 'Base64OutputStream',
 * 'Base64InputStream', 'OutputStreamWriter'
 *
 * 내부에서는, 3/2/1 byte는 4 byte의 그룹이 된다. 나머지 사용되지 않는 작업은 다
 * 음 쓰기의 작업에 의해 캐슁된다.
 */
public class Base64OutputStream
			extends FilterOutputStream
{	/** 기본 lookup 테이블 */
	final static byte[] ALPHABET = {
		'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
		'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
		'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
		'Y', 'Z',
		'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
		'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
		'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
		'y', 'z',
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9',
		'+', '/', '=' 
	};

	/**
     * newline(개행문자)로 사용되는 문자들.
	 */ 
	private final static byte[] LINE_SEPARATOR = {0x0D, 0x0A}; // /*CR*/0x0D, /*LF*/0x0A

	/**    마지막 줄에 있는 6비트 그룹 개수 */
	private int column;

	/**    buffer 안에서 이번에 인코딩할 데이터의 끝 위치 */
	private int chunkEnd;

	/** 3 byte 그룹 단위로 인코딩할 평문 버퍼 */
	private byte[] buffer;

	/** buffer 안의 아직 인코딩되지 않은 바이트 수 */
	private int bufferLength;

	/**
     * 인코딩된 스트림에 개행문자를 넣을지 알려 주는 플래그이다.
     */
	private boolean lineBreaks;

	private byte[] singleByte;

    /**
     * 출력 오브젝트 - 변환된 스트림을 쏟아붓는다.
     */
	private ByteArrayOutputStream encoded;


	private final int getFirstSextet( byte buffer[], int position )
																	{ return ( ( buffer[position]&0xfc ) >> 2 ); };

	private final int getSecondSextet( byte buffer[], int position )
													{ return( ( ( buffer[position]&0x03 ) << 4 ) | ( ( buffer[position + 1]&0xf0 ) >>> 4 ) ); };

	private final int getThirdSextet( byte buffer[], int position )
												{ return( ( ( buffer[position + 1]&0x0f ) << 2 ) | ( ( buffer[position + 2]&0xc0 ) >>> 6 ) ); };

	private final static int getFourthSextet( byte buffer[], int position )
																			{ return( buffer[position + 2]&0x3f ); };


	private void encodeBytes( byte[] pTransfer, int pOffset, int pLength ) throws IOException
		{ 
			while ( pLength > 0 )
				{
					chunkEnd = Math.min( buffer.length - bufferLength, pLength );
		       
					System.arraycopy( pTransfer, pOffset, buffer, bufferLength, chunkEnd );
					pLength -= chunkEnd;
					pOffset += chunkEnd;
			
					chunkEnd += bufferLength;
					bufferLength = 0;
				
					while ( bufferLength + 3 <= chunkEnd )
						{ 
							final int
								bitGroup0 = getFirstSextet( buffer, bufferLength ),
								bitGroup1 = getSecondSextet( buffer, bufferLength ),
								bitGroup2 = getThirdSextet( buffer, bufferLength ),
								bitGroup3 = getFourthSextet( buffer, bufferLength );
				
		        if ( lineBreaks )
		          switch ( column )
			{ case 61: 
						encoded.write( ALPHABET[bitGroup0] );
						encoded.write( ALPHABET[bitGroup1] );
						encoded.write( ALPHABET[bitGroup2] );
						encoded.write( LINE_SEPARATOR );
						encoded.write( ALPHABET[bitGroup3] );
						column = 1;
						break;
						
		case 62:
			encoded.write( ALPHABET[bitGroup0] );
			encoded.write( ALPHABET[bitGroup1] );
			encoded.write( LINE_SEPARATOR );
			encoded.write( ALPHABET[bitGroup2] );
			encoded.write( ALPHABET[bitGroup3] );
			column = 2;
			
			break;

		case 63:
			encoded.write( ALPHABET[bitGroup0] );
			encoded.write( LINE_SEPARATOR );
			encoded.write( ALPHABET[bitGroup1] );
			encoded.write( ALPHABET[bitGroup2] );
			encoded.write( ALPHABET[bitGroup3] );
			column = 3;

			break;
			
		case 64:
			encoded.write( LINE_SEPARATOR );
			encoded.write( ALPHABET[bitGroup0] );
			encoded.write( ALPHABET[bitGroup1] );
			encoded.write( ALPHABET[bitGroup2] );
			encoded.write( ALPHABET[bitGroup3] );
			column = 4;
			
			break;
			
		default:
			encoded.write( ALPHABET[bitGroup0] );
			encoded.write( ALPHABET[bitGroup1] );
			encoded.write( ALPHABET[bitGroup2] );
			encoded.write( ALPHABET[bitGroup3] );
			column += 4;
		}        
		        else
			{
				encoded.write( ALPHABET[bitGroup0] );
				encoded.write( ALPHABET[bitGroup1] );
				encoded.write( ALPHABET[bitGroup2] );
				encoded.write( ALPHABET[bitGroup3] );
			};
								bufferLength += 3;
						};
		
					for ( int i = 0; i < 3; i++ )
						buffer[i] = ( ( i < ( chunkEnd - bufferLength ) ) ? buffer[bufferLength + i] : 0 );
					
					bufferLength = chunkEnd - bufferLength;
				
				};
		};
	

	public void flush() throws IOException
		{ 
			switch ( bufferLength )
				{ case 1:
					encoded.write( ALPHABET[getFirstSextet( buffer, 0 )] );
					encoded.write( ALPHABET[getSecondSextet( buffer, 0 )] );
					encoded.write( '=' );
					encoded.write( '=' );
					
					break;
					
			case 2:
				encoded.write( ALPHABET[getFirstSextet( buffer, 0 )] );
				encoded.write( ALPHABET[getSecondSextet( buffer, 0 )] );
				encoded.write( ALPHABET[getThirdSextet( buffer, 0 )] );
				encoded.write( '=' );
				
				break;
			};

			bufferLength = 0;
		    
			out.write( encoded.toByteArray() );
			out.flush();

			encoded.reset();
		};


    /**
     * This method encodes one byte by calling the <code>
     * encodeBytes</code> method for that single byte. It synchronizes on itself.
     */ 
	public synchronized void write( int pTransferByte ) throws IOException
		{
			singleByte[0] = (byte) pTransferByte;
			
			encodeBytes( singleByte, 0, 1 );
		};

    /**
     * This method encodes all the bytes from the given buffer and writes them to the
     * underlying OutputStream. To be exact, this method synchronizes on itself!
     */ 
	public synchronized void write( byte[] pTransfer, int pOffset, int pLength ) throws IOException
																						{ encodeBytes( pTransfer, pOffset, pLength ); };


	protected Base64OutputStream() { super( null ); } 
}
