/*
 * Compresses a byte array into a chain of blocks and decodes such chains back. Each block is a
 * header byte whose high nibble names an encoding and whose low nibble holds the length minus one.
 * compress stores the input in fields, fills marks with the unclaimed code 0x30, then runs nine
 * mark passes in a fixed order. Each pass tags long enough runs of still-unclaimed bytes from one
 * character class with its own code. packOutput cuts marks into segments of one code, at most 16
 * bytes (14 for 7-bit codes), and writes each as a header plus bit-packed codes, or raw bytes for
 * unclaimed data. decode reads headers, unpacks bits most-significant first and maps codes back to
 * bytes.
 */
package com.lordara.inisafenet.util;

/**
 * The fields hold the last compress input and its marks, so initMarks, the mark passes and
 * packOutput must run on one object in that order; decode uses only its argument and local arrays.
 */
public class ZipUtil {
	//마킹을 위한 바이트 배열
	byte[] marks = null;
	
	//입력 데이터를 담기 위한 배열 및 그 길이
	byte[] input = null;
	/**
	 * Set together with input by compress; every mark pass and packOutput bound their loops by
	 * this value rather than by input.length.
	 */
	int input_length = 0;
	
	//marks 변수에 시작점과 끝점 (시작점과 끝점 길이 차이에 따라 달라짐) 까지 값 셋
	public int markRange(int start, int end, int value){
		// Writes value into marks from start to end inclusive; when end is below start nothing is
		// written. It always returns 0.
		int i = start;
		
		while(i <= end){
			marks[i] = (byte)value;
			i++;
		}
		
		return 0;
	}
	
	//marks 변수 초기화
	public void initMarks(){
		// One extra slot holds a 0x00 terminator after input_length entries of 0x30, the unclaimed
		// code that every mark pass tests for. This must run before any pass, because markRange
		// writes into this array.
		marks = new byte[input_length+1];
		for(int i=0; i<=input_length-1; i++){
			marks[i] = 0x30;
		}

		marks[input_length] = 0x00;
	}
	
	/**
	 * 압축된 바이트열을 복원한다.
	 * 각 블록의 앞 4 bits는 압축 형식을 나타낸다.
	 * 뒷 4 bits는 길이를 나타낸다.
	 * 
	 * original length = length + 1;
	 * 
	 	0x1? : 연속된 공백
	 	0x2? : 4 bits 단위 - 숫자, 공백, 하이픈, 등호, #, 줄바꿈, 리턴
	 	0x3? : 6 bits 단위 - 영문자(대, 소문자), 숫자, 공백, 하이픈
	 	0x4? : 5 bits 단위 - 소문자, 공백, 탭, 줄바꿈, 리턴, 하이픈, 등호
	 	0x5? : 5 bits 단위 - 대문자, 공백, 탭, 줄바꿈, 리턴, 하이픈, 등호
	 	0x6? : 7 bits 단위 원본
	 	0x7? : 6 bits 단위 원본
	 	0x8? : 6 bits 단위 + 0x40
	 	0x9? : 6 bits 단위 + 0x80
	 	0xa? : 6 bits 단위 + 0xc0
	 	0xb? : 7 bits 단위 + 0x80
	 	그 외 : 8 bits 단위 원본
	 */
	public byte[] decode(byte[] input){
		// One input byte yields at most 16 output bytes (header 0x1F gives sixteen spaces), so 16
		// times the input length bounds the output; the unused tail is trimmed at the end.
		byte[] output = new byte[input.length * 16];
		int outLength = 0;
		// input here is the parameter, which hides the field of the same name, so decode does not
		// depend on any earlier compress call.
		int input_len = input.length;
		
		// i points at a header byte whenever the loop tests it. Each bit-packed branch moves i
		// across its data and leaves it on the last data byte, so the loop's i++ lands on the next
		// header.
		for(int i=0; i<input_len; i++){
			// first keeps the type nibble as a signed byte, which is why types from 0x80 up are
			// compared with (byte) casts below. last is the block length minus one, from 0 to 15.
			byte first = (byte)(input[i] & 0xf0);
			int last = input[i] & 0x0f;
			
			// At most 16 bytes (128 bits) are unpacked per block because last is at most 15, and
			// at most 16 codes go into digit; both arrays are new and zeroed for every header.
			byte[] onebit = new byte[9608];
			byte[] digit = new byte[100];
			
			/**
			 * 연속된 공백
			 */
			if(first == 0x10){
				for(int j=0; j<=last; j++){
					output[outLength] = 0x20;
					outLength++;
				}
			}
			
			/**
			 * 4 bits 단위 치환
			 */
			else if(first == 0x20){
				// start is the first data byte after the header. The unpack below always reads
				// last+1 bytes even when the codes need fewer, so it may copy bits of following
				// blocks or run past the array end. Those extra bits are never consumed, and a
				// read past the end is swallowed, leaving zero bits.
				int start = ++i;
				int increment = 0;
				int k=0;
				
				// 길이 + 1 바이트를 비트 단위로 펼친다.
				do{
					increment++;
					for(int l=7; l>=0; l--){
						try{
							// Shifting left by 7-l moves bit l to the top, so bits are stored most
							// significant first. After &0x80 and the byte-wide >>= 7, a set bit
							// becomes -1 (0xFF) and a clear bit becomes 0, which is why the
							// readers mask with 0x01.
							onebit[k] = (byte)(input[start+increment-1] << (7 - l));
							onebit[k] &= 0x80;
							onebit[k] >>= 7;
						} catch(Exception e){
						}
						k++;
					}
				} while(increment < last+1);
				
				int m=0;
				int j=0;
				// Each code is rebuilt from four bits, shifting earlier bits left so the first bit
				// read ends up highest.
				while(j<=last){
					digit[j] = 0;

					for(int l=3; l>=0; l--){
						digit[j] <<= 1;
						digit[j] |= onebit[m] & 0x01;
						
						// 바이트 경계마다 입력 위치를 옮긴다.
						if(m%8 == 0){
							i++;
						}
						m++;
					}
					
					output[outLength] = digit[j];
					
					// Codes 0-9 become '0'-'9', and 10-15 become the six separators in the order
					// packOutput assigns them. Each if tests the current value, and no replacement
					// equals a code tested later, so no byte is remapped twice.
					if(output[outLength] >= 0x00 && output[outLength] <= 0x09){ // 숫자
						output[outLength] += 0x30;
					} else { // 특수문자
						if(output[outLength] == 0x0a) { output[outLength] = 0x20; } // 공백
						if(output[outLength] == 0x0b) { output[outLength] = 0x2d; } // 하이픈
						if(output[outLength] == 0x0c) { output[outLength] = 0x3d; } // 등호
						if(output[outLength] == 0x0d) { output[outLength] = 0x23; } // #
						if(output[outLength] == 0x0e) { output[outLength] = 0x0a; } // \n
						if(output[outLength] == 0x0f) { output[outLength] = 0x0d; } // \r
					}
					
					j++;
					outLength++;
				}
				// Steps back to the last data byte so that the for loop's i++ moves onto the next
				// header.
				i--;
			}
			
			else if(first == 0x30){
				// Block of the six-bit alphabet, unpacked as in the 4-bit case but with six bits
				// per code, so four codes span three data bytes.
				int start = ++i;
				int increment = 0;
				int k=0;
				
				do{
					increment++;
					for(int l=7; l>=0; l--){
						try{
							onebit[k] = (byte)(input[start+increment-1] << (7 - l));
							onebit[k] &= 0x80;
							onebit[k] >>= 7;
						} catch(Exception e){
						}
						k++;
					}
				} while(increment < last+1);
				
				int m=0;
				int j=0;
				while(j<=last){
					digit[j] = 0;

					for(int l=5; l>=0; l--){
						digit[j] <<= 1;
						digit[j] |= onebit[m] & 0x01;
						
						if(m%8 == 0){ 
							i++;
						}
						m++;
					}
						
					output[outLength] = digit[j];
					
					// Reverses packOutput's 0x33 table: 0-25 'A'-'Z', 26-51 'a'-'z', 52-61
					// '0'-'9', 62 space, 63 hyphen. Example: code 27 gives 27 + 0x61 - 0x1a =
					// 0x62, which is 'b'.
					if(output[outLength] >= 0x00 && output[outLength] < 0x1a){ //대문자
						output[outLength] += 0x41;
					} else if(output[outLength] >= 0x1a && output[outLength] < 0x34){ //소문자
						output[outLength] += 0x61 - 0x1a;
					} else if(output[outLength] >= 0x34 && output[outLength] < 0x3e){ //숫자
						output[outLength] += 0x30 - 0x34;
					} else if(output[outLength] == 0x3e){ //공백
						output[outLength] = 0x20;
					} else if(output[outLength] == 0x3f){ //하이픈
						output[outLength] = 0x2d;
					}

					j++;
					outLength++;
				}
				i--;
			}
			
			else if(first == 0x40){
				// Five-bit lowercase block; eight codes fill exactly five data bytes.
				int start = ++i;
				int increment = 0;
				int k=0;
				
				do{
					increment++;
					for(int l=7; l>=0; l--){
						try{
							onebit[k] = (byte)(input[start+increment-1] << (7 - l));
							onebit[k] &= 0x80;
							onebit[k] >>= 7;
						} catch(Exception e){
						} 
						k++;
					}
				} while(increment < last+1);
				
				int m=0;
				int j=0;
				while(j<=last){
					digit[j] = 0;

					for(int l=4; l>=0; l--){
						digit[j] <<= 1;
						digit[j] |= onebit[m] & 0x01;
						
						if(m%8 == 0){
							i++;
						}
						m++;
					}
						
					output[outLength] = digit[j];
					
					// Codes 0-25 become 'a'-'z', and 26-31 become space, tab, \n, \r, hyphen and
					// equals, mirroring packOutput's 0x34 table.
					if(output[outLength] >= 0x00 && output[outLength] <= 0x19){ //소문자
						output[outLength] += 0x61;
					} else if(output[outLength] == 0x1a){ //공백
						output[outLength] = 0x20;
					} else if(output[outLength] == 0x1b){ //tab
						output[outLength] = 0x09;
					} else if(output[outLength] == 0x1c){ //줄바꿈
						output[outLength] = 0x0a;
					} else if(output[outLength] == 0x1d){ //\r
						output[outLength] = 0x0d;
					} else if(output[outLength] == 0x1e){ //하이픈
						output[outLength] = 0x2d;
					} else if(output[outLength] == 0x1f){ //등호
						output[outLength] = 0x3d;
					}
					j++;
					outLength++;
				}
				i--;
			}
			
			else if(first == 0x50){
				// Five-bit uppercase block, the same as the 0x40 case except that codes 0-25 map
				// to 'A'-'Z'.
				int start = ++i;
				int increment = 0;
				int k=0;
				
				do{
					increment++;
					for(int l=7; l>=0; l--){
						try{
							onebit[k] = (byte)(input[start+increment-1] << (7 - l));
							onebit[k] &= 0x80;
							onebit[k] >>= 7;
						} catch(Exception e){
						} 
						k++;
					}
				} while(increment < last+1);
				
				int m=0;
				int j=0;
				while(j<=last){
					digit[j] = 0;

					for(int l=4; l>=0; l--){
						digit[j] <<= 1;
						digit[j] |= onebit[m] & 0x01;
						
						if(m%8 == 0){
							i++;
						}
						m++;
					}
						
					output[outLength] = digit[j];
					
					if(output[outLength] >= 0x00 && output[outLength] <= 0x19){ //대문자
						output[outLength] += 0x41;
					} else if(output[outLength] == 0x1a){ //공백
						output[outLength] = 0x20;
					} else if(output[outLength] == 0x1b){ //tab
						output[outLength] = 0x09;
					} else if(output[outLength] == 0x1c){ //줄바꿈
						output[outLength] = 0x0a;
					} else if(output[outLength] == 0x1d){ //\r
						output[outLength] = 0x0d;
					} else if(output[outLength] == 0x1e){ //하이픈
						output[outLength] = 0x2d;
					} else if(output[outLength] == 0x1f){ //등호
						output[outLength] = 0x3d;
					}

					j++;
					outLength++;
				}
				i--;
			}
			
			else if(first == 0x60){
				// Seven-bit block whose codes are the byte values 0x00-0x7F themselves, with no
				// table lookup.
				int start = ++i;
				int increment = 0;
				int k=0;
				
				do{
					increment++;
					for(int l=7; l>=0; l--){
						try{
							onebit[k] = (byte)(input[start+increment-1] << (7 - l));
							onebit[k] &= 0x80;
							onebit[k] >>= 7;
						} catch(Exception e){
						} 
						k++;
					}
				} while(increment < last+1);
				
				int m=0;
				int j=0;
				while(j<=last){
					digit[j] = 0;

					for(int l=6; l>=0; l--){
						digit[j] <<= 1;
						digit[j] |= onebit[m] & 0x01;
						
						if(m%8 == 0){
							i++;
						}
						m++;
					}
						
					output[outLength] = digit[j];
					
					j++;
					outLength++;
				}
				i--;
			}
			
			else if(first == 0x70){
				// Six-bit block whose codes are the raw values 0x00-0x3F.
				int start = ++i;
				int increment = 0;
				int k=0;
				
				do{
					increment++;
					for(int l=7; l>=0; l--){
						try{
							onebit[k] = (byte)(input[start+increment-1] << (7 - l));
							onebit[k] &= 0x80;
							onebit[k] >>= 7;
						} catch(Exception e){
						} 
						k++;
					}
				} while(increment < last+1);
				
				int m=0;
				int j=0;
				while(j<=last){
					digit[j] = 0;

					for(int l=5; l>=0; l--){
						digit[j] <<= 1;
						digit[j] |= onebit[m] & 0x01;
						
						if(m%8 == 0){
							i++;
						}
						m++;
					}

					output[outLength] = digit[j];
					
					j++;
					outLength++;
				}
				i--;
			}
			
			else if(first == (byte)0x80){
				// Six-bit block offset by 0x40: code 5 decodes to 0x45.
				int start = ++i;
				int increment = 0;
				int k=0;
				
				do{
					increment++;
					for(int l=7; l>=0; l--){
						try{
							onebit[k] = (byte)(input[start+increment-1] << (7 - l));
							onebit[k] &= 0x80;
							onebit[k] >>= 7;
						} catch(Exception e){
						} 
						k++;
					}
				} while(increment < last+1);
				
				int m=0;
				int j=0;
				while(j<=last){
					digit[j] = 0;

					for(int l=5; l>=0; l--){
						digit[j] <<= 1;
						digit[j] |= onebit[m] & 0x01;
						
						if(m%8 == 0){
							i++;
						}
						m++;
					}

					output[outLength] = (byte)(digit[j] + 0x40);
					
					j++;
					outLength++;
				}
				i--;
			}
			
			else if(first == (byte)0x90){
				// Six-bit block offset by 0x80. The sum is narrowed by the byte cast, so code 0
				// becomes 0x80, stored as -128.
				int start = ++i;
				int increment = 0;
				int k=0;
				
				do{
					increment++;
					for(int l=7; l>=0; l--){
						try{
							onebit[k] = (byte)(input[start+increment-1] << (7 - l));
							onebit[k] &= 0x80;
							onebit[k] >>= 7;
						} catch(Exception e){
						} 
						k++;
					}
				} while(increment < last+1);
				
				int m=0;
				int j=0;
				while(j<=last){
					digit[j] = 0;

					for(int l=5; l>=0; l--){
						digit[j] <<= 1;
						digit[j] |= onebit[m] & 0x01;
						
						if(m%8 == 0){
							i++;
						}
						m++;
					}

					output[outLength] = (byte)(digit[j] + 0x80);

					j++;
					outLength++;
				}
				i--;
			}
			
			else if(first == (byte)0xa0){
				// Six-bit block offset by 0xC0, covering bytes 0xC0-0xFF.
				int start = ++i;
				int increment = 0;
				int k=0;
				
				do{
					increment++;
					for(int l=7; l>=0; l--){
						try{
							onebit[k] = (byte)(input[start+increment-1] << (7 - l));
							onebit[k] &= 0x80;
							onebit[k] >>= 7;
						} catch(Exception e){
						} 
						k++;
					}
				} while(increment < last+1);
				
				int m=0;
				int j=0;
				while(j<=last){
					digit[j] = 0;

					for(int l=5; l>=0; l--){
						digit[j] <<= 1;
						digit[j] |= onebit[m] & 0x01;
						
						if(m%8 == 0){
							i++;
						}
						m++;
					}

					output[outLength] = (byte)(digit[j] + 0xc0);

					j++;
					outLength++;
				}
				i--;
			}			
			else if(first == (byte)0xb0){
				// Seven-bit block offset by 0x80, covering 0x80-0xFF; it matches the header
				// packOutput writes for 0x42 marks.
				int start = ++i;
				int increment = 0;
				int k=0;
				
				do{
					increment++;
					for(int l=7; l>=0; l--){
						try{
							onebit[k] = (byte)(input[start+increment-1] << (7 - l));
							onebit[k] &= 0x80;
							onebit[k] >>= 7;
						} catch(Exception e){
						} 
						k++;
					}
				} while(increment < last+1);
				
				int m=0;
				int j=0;
				while(j<=last){
					digit[j] = 0;

					for(int l=6; l>=0; l--){
						digit[j] <<= 1;
						digit[j] |= onebit[m] & 0x01;
						
						if(m%8 == 0){
							i++;
						}
						m++;
					}

					output[outLength] = (byte)(digit[j] + 0x80);						

					j++;
					outLength++;
				}
				i--;
			}	
			
			else {
				// Any other type nibble, including 0x00 and 0xC0-0xF0, is read as eight-bit codes,
				// so last+1 raw bytes are copied through the bit buffer.
				int start = ++i;
				int increment = 0;
				int k=0;
				
				do{
					increment++;
					for(int l=7; l>=0; l--){
						try{
							onebit[k] = (byte)(input[start+increment-1] << (7 - l));
							onebit[k] &= 0x80;
							onebit[k] >>= 7;
						} catch(Exception e){
						}
						k++;
					}
				} while(increment < last+1);
				
				int m=0;
				int j=0;
				while(j<=last){
					digit[j] = 0;

					for(int l=7; l>=0; l--){
						digit[j] <<= 1;
						digit[j] |= onebit[m] & 0x01;
						
						if(m%8 == 0){
							i++;
						}
						m++;
					}
					
					output[outLength] = digit[j];
					
					j++;
					outLength++;
				}
				i--;
			}
		}
				
		// Trims the work buffer to the bytes actually produced.
		byte[] result = new byte[outLength];
		
		for(int i=0; i<outLength; i++){
			result[i] = output[i];
		}
		
		
		return result;
	}	// end of decode public method
	
	/**
	 * 입력된 데이터에 대하여 연속된 스페이스(0x20) 문자열을 표시한다.
	 *  
	 * @return 0, 입력 데이터가 없으면 -1
	 */
	public int markSpaceRuns(){
		// Returns -1 when there is no input to scan, and 0 otherwise.
		int status = 0;
		
		if(input == null || input_length <= 0){
			status = -1;
		} else {
			int i = 0;
			int start = 0;
			int end = 0;
			int marked = 0;
			int is_started = 0;
			int length = 0;
			
			for(i=0; i<input_length; i++){
				// A space that an earlier pass has already claimed ends the run, like any other
				// byte.
				if(input[i] == 0x20 && marks[i] == 0x30){
					if(is_started == 0){
						start = i;
						is_started = 1;
						length = 1;
					} else {
						length++;
						// end is set only from the second byte on. A lone space at an index above
						// 0 therefore leaves end at 0, and markRange(start, 0) writes nothing;
						// runs of two or more become 0x31.
						end = i;
					}
				} else {
					if(length >= 1 && is_started == 1){
						marked += length;
						markRange(start, end, 0x31);
						end = start = length = is_started = 0;
					} else {
						end = start = length = is_started = 0;
					}
				}
			}
			
			// Closes a run that reaches the end of the input, since the loop body never sees a
			// byte after it.
			if(length >= 2 && is_started == 1){
				marked += length;
				markRange(start, end, 0x31);					
			}			
		}
		
		return status;
	}

	/**
	 * 입력 데이터를 문자 종류별 연속 구간으로 마킹한 뒤 압축한다.
	 *
	 * @return byte[]
	 */
	public byte[] compress(byte[] original_input){
		// The array is held by reference, not copied; a null argument throws NullPointerException
		// on the next line.
		input = original_input;
		input_length = original_input.length;
		
		// The passes run in a fixed order, and each claims only bytes still marked 0x30, so
		// earlier classes win. A run of four or more digits becomes 0x32 before the wider 6-bit
		// alphabet pass can take it. Bytes left at 0x30 are packed raw.
		initMarks();
		markSpaceRuns(); // 연속된 공백
		markNumericRuns(); // 숫자
		markLowerRuns(); // 소문자
		markUpperRuns(); // 대문자
		markAlnumRuns(); // 영문자(대,소문자), 공백, 하이픈
		markLowRuns(); // 6 bits 문자
		markMidRuns(); // 0x40~0x7f 문자
		markAsciiRuns(); // 아스키 (127)
		markHighRuns(); // 아스키 확장 (255)
		// packOutput reads input, input_length and marks exactly as the passes left them.
		return packOutput();
	}
	
	/**
	 * 입력된 데이터에 대하여 숫자열(0x30~0x39)의 연속이거나, 다음의 경우에 해당되면 연속 4자리 이상을 마킹한다.
	 * 스페이스/대시/등호/#/개행문자/엔터문자 등 6종류의 경우를 허용한다.
	 */
	public int markNumericRuns(){
		// Claims runs of at least four unclaimed bytes from the 4-bit set, using mark 0x32. A
		// shorter run that meets a claimed or foreign byte is dropped, and its bytes stay 0x30 for
		// later passes.
		int status = 0;
		int i = 0;
		int start = 0;
		int end = 0;
		int marked = 0;
		int is_started = 0;
		int length = 0;
		
		for(i=0; i<input_length; i++){
			if(    (input[i] >= 0x30 && input[i] <= 0x39) 
				|| (input[i] == 0x20 || input[i] == 0x2d ||  input[i] == 0x3d || input[i] == 0x23 || input[i] == 0x0a || input[i] == 0x0d) ){
				// A byte of the set that was already claimed, for example part of a space run,
				// closes the current run just as a foreign byte does.
				if(marks[i] == 0x30){
					if(is_started == 0){
						start = i;
						is_started = 1;
						length = 1;
					} else {
						length++;
						end = i;
					}
				} else {
					if(length >= 4 && is_started == 1){
						marked += length;
						markRange(start, end, 0x32);
						end = start = length = is_started = 0;
					} else {
						end = start = length = is_started = 0;
					}
				}
				
			} else {
				if(length >= 4 && is_started == 1){
					marked += length;
					markRange(start, end, 0x32);
					end = start = length = is_started = 0;
				}
				end = start = length = is_started = 0;
			}
		}
		
		// Closes a qualifying run that ends at the last input byte.
		if(length >= 4 && is_started == 1){
			marked += length;
			markRange(start, end, 0x32);
		}
		
		return status;
	}
	
	/**
	 * 입력된 데이터에 대하여 숫자열(0x30~0x39) + 영대소문자(0x41~0x5a,0x61~0x7a) + "스페이스 하이픈"의 연속 6자리 이상자를 표시한다.
	 */
	public int markAlnumRuns(){
		// Same scan as markNumericRuns, but over the 6-bit alphabet with a threshold of 6 and mark
		// 0x33. It runs after the lowercase and uppercase passes, so it sees only bytes those
		// passes left unclaimed.
		int status = 0;
		int i = 0;
		int start = 0;
		int end = 0;
		int marked = 0;
		int is_started = 0;
		int length = 0;
		
		for(i=0; i<input_length; i++){
			if(    (input[i] >= 0x41 && input[i] <= 0x5a || input[i] >= 0x61 && input[i] <= 0x7a || input[i] >= 0x30 && input[i] <= 0x39) 
				|| (input[i] == 0x20 || input[i] == 0x2d) ){
				if(marks[i] == 0x30){
					if(is_started == 0){
						start = i;
						is_started = 1;
						length = 1;
					} else {
						length++;
						end = i;
					}
				} else {
					if(length >= 6 && is_started == 1){
						marked += length;
						markRange(start, end, 0x33);
						end = start = length = is_started = 0;
					} else {
						end = start = length = is_started = 0;
					}
				}
				
			} else {
				if(length >= 6 && is_started == 1){
					marked += length;
					markRange(start, end, 0x33);
					end = start = length = is_started = 0;
				}
				end = start = length = is_started = 0;
			}
		}
		
		if(length >= 6 && is_started == 1){
			marked += length;
			markRange(start, end, 0x33);
		}
		
		return status;
	}
		
	/**
	 * 입력된 데이터에 대하여 소문자와 + "스페이스 탭 줄바꿈 리턴 하이픈 등호" 가 연속 5자리 이상 나타난 경우 마킹한다.
	 */
	public int markLowerRuns(){
		// Same scan with a threshold of 5 and mark 0x34; the accepted set matches the 0x4? table
		// in decode exactly.
		int status = 0;
		int i = 0;
		int start = 0;
		int end = 0;
		int marked = 0;
		
		int is_started = 0;
		int length = 0;
		
		for(i=0; i<input_length; i++){
			if( input[i] >= 0x61 && input[i] <= 0x7a 
				|| (input[i] == 0x20 || input[i] == 0x09 ||  input[i] == 0x0a || input[i] == 0x0d || input[i] == 0x2d || input[i] == 0x3d) ){
				if(marks[i] == 0x30){
					if(is_started == 0){
						start = i;
						is_started = 1;
						length = 1;
					} else {
						length++;
						end = i;
					}
				} else {
					if(length >= 5 && is_started == 1){
						marked += length;
						markRange(start, end, 0x34);
						end = start = length = is_started = 0;
					} else {
						end = start = length = is_started = 0;
					}
				}
				
			} else {
				if(length >= 5 && is_started == 1){
					marked += length;
					markRange(start, end, 0x34);
					end = start = length = is_started = 0;
				}
				end = start = length = is_started = 0;
			}
		}
		
		if(length >= 5 && is_started == 1){
			marked += length;
			markRange(start, end, 0x34);
		}
		
		return status;
	}
	
	/**
	 * 입력된 데이터에 대하여 대문자와 + "스페이스 탭 줄바꿈 리턴 하이픈 등호" 가 연속 5자리 이상 나타난 경우 마킹한다.
	 */
	public int markUpperRuns(){
		// Same as markLowerRuns for 'A'-'Z', with mark 0x35, which packOutput writes under header
		// 0x5?.
		int status = 0;
		int i = 0;
		int start = 0;
		int end = 0;
		int marked = 0;
		int is_started = 0;
		int length = 0;
		
		for(i=0; i<input_length; i++){
			if( input[i] >= 0x41 && input[i] <= 0x5a 
				|| (input[i] == 0x20 || input[i] == 0x09 ||  input[i] == 0x0a || input[i] == 0x0d || input[i] == 0x2d || input[i] == 0x3d) ){
				if(marks[i] == 0x30){
					if(is_started == 0){
						start = i;
						is_started = 1;
						length = 1;
					} else {
						length++;
						end = i;
					}
				} else {
					if(length >= 5 && is_started == 1){
						marked += length;
						markRange(start, end, 0x35);
						end = start = length = is_started = 0;
					} else {
						end = start = length = is_started = 0;
					}
				}
				
			} else {
				if(length >= 5 && is_started == 1){
					marked += length;
					markRange(start, end, 0x35);
					end = start = length = is_started = 0;
				}
				end = start = length = is_started = 0;
			}
		}
		
		if(length >= 5 && is_started == 1){
			marked += length;
			markRange(start, end, 0x35);
		}
		
		return status;
	}
	
	/**
	 * 6비트 문자(0x00~0x3f)가 연속 6자리 이상인 경우 마킹한다.
	 */
	public int markLowRuns(){
		// Input bytes are signed, so the >= 0x00 test excludes every byte above 0x7F. Runs of six
		// or more bytes in 0x00-0x3F become 0x37.
		int status = 0;
		int i = 0;
		int start = 0;
		int end = 0;
		int marked = 0;
		int is_started = 0;
		int length = 0;
		
		for(i=0; i<input_length; i++){
			if( (input[i] >= 0x00 && input[i] <= 0x3f)){
				if(marks[i] == 0x30){
					if(is_started == 0){
						start = i;
						is_started = 1;
						length = 1;
					} else {
						length++;
						end = i;
					}
				} else {
					if(length >= 6 && is_started == 1){
						marked += length;
						markRange(start, end, 0x37);
						end = start = length = is_started = 0;
					} else {
						end = start = length = is_started = 0;
					}
				}
				
			} else {
				if(length >= 6 && is_started == 1){
					marked += length;
					markRange(start, end, 0x37);
					end = start = length = is_started = 0;
				}
				end = start = length = is_started = 0;
			}
		}
		
		if(length >= 6 && is_started == 1){
			marked += length;
			markRange(start, end, 0x37);
		}
		
		return status;
	}
	
	/**
	 * 0x40~0x7f 문자가 연속 6자리 이상인 경우 마킹한다.
	 */
	public int markMidRuns(){
		// Runs of six or more unclaimed bytes in 0x40-0x7F become 0x38; packOutput stores each one
		// as its value minus 0x40.
		int status = 0;
		int i = 0;
		int start = 0;
		int end = 0;
		int marked = 0;
		int is_started = 0;
		int length = 0;
		
		for(i=0; i<input_length; i++){
			if( (input[i] >= 0x40 && input[i] <= 0x7f)){
				if(marks[i] == 0x30){
					if(is_started == 0){
						start = i;
						is_started = 1;
						length = 1;
					} else {
						length++;
						end = i;
					}
				} else {
					if(length >= 6 && is_started == 1){
						marked += length;
						markRange(start, end, 0x38);
						end = start = length = is_started = 0;
					} else {
						end = start = length = is_started = 0;
					}
				}
				
			} else {
				if(length >= 6 && is_started == 1){
					marked += length;
					markRange(start, end, 0x38);
					end = start = length = is_started = 0;
				}
				end = start = length = is_started = 0;
			}
		}
		
		if(length >= 6 && is_started == 1){
			marked += length;
			markRange(start, end, 0x38);
		}
		
		return status;
	}
	
	/**
	 * 아스키(127)가 연속 7자리 이상인 경우 마킹한다.
	 */
	public int markAsciiRuns(){
		// Because bytes are signed, 0x00-0x7F covers every non-negative byte. Runs of seven or
		// more still unclaimed become 0x36 and are packed at 7 bits each.
		int status = 0;
		int i = 0;
		int start = 0;
		int end = 0;
		int marked = 0;
		int is_started = 0;
		int length = 0;
		
		for(i=0; i<input_length; i++){
			if( (input[i] >= 0x00 && input[i] <= 0x7f)){
				if(marks[i] == 0x30){
					if(is_started == 0){
						start = i;
						is_started = 1;
						length = 1;
					} else {
						length++;
						end = i;
					}
				} else {
					if(length >= 7 && is_started == 1){
						marked += length;
						markRange(start, end, 0x36);
						end = start = length = is_started = 0;
					} else {
						end = start = length = is_started = 0;
					}
				}
				
			} else {
				if(length >= 7 && is_started == 1){
					marked += length;
					markRange(start, end, 0x36);
					end = start = length = is_started = 0;
				}
				end = start = length = is_started = 0;
			}
		}
		
		if(length >= 7 && is_started == 1){
			marked += length;
			markRange(start, end, 0x36);
		}
		
		return status;
	}
	
	/**
	 * 아스키 확장(255)가 연속 7자리 이상인 경우 마킹한다.
	 */
	public int markHighRuns(){
		// Masking with 0xFF turns the signed byte into 0-255, so the test selects bytes 0x80-0xFF;
		// runs of seven or more become 0x42.
		int status = 0;
		int i = 0;
		int start = 0;
		int end = 0;
		int marked = 0;
		int is_started = 0;
		int length = 0;
		
		for(i=0; i<input_length; i++){
			if( ((input[i] & 0xff) >= 0x80 && (input[i] & 0xff) <= 0xff)){
				if(marks[i] == 0x30){
					if(is_started == 0){
						start = i;
						is_started = 1;
						length = 1;
					} else {
						length++;
						end = i;
					}
				} else {
					if(length >= 7 && is_started == 1){
						marked += length;
						markRange(start, end, 0x42);
						end = start = length = is_started = 0;
					} else {
						end = start = length = is_started = 0;
					}
				}
				
			} else {
				if(length >= 7 && is_started == 1){
					marked += length;
					markRange(start, end, 0x42);
					end = start = length = is_started = 0;
				}
				end = start = length = is_started = 0;
			}
		}
		
		if(length >= 7 && is_started == 1){
			marked += length;
			markRange(start, end, 0x42);
		}
		
		return status;
	}
	
	/**
	 * 마킹 결과에 따라 입력된 원본 바이트열을 블록 단위로 인코딩한다.
	 * 각 블록의 헤더는 앞 4 bits가 형식, 뒷 4 bits가 (길이 - 1)이다.
	 * 
	 	0x1? : 연속된 공백 (데이터 없음)
	 	0x2? : 4 bits 단위 - 숫자, 공백, 하이픈, 등호, #, 줄바꿈, 리턴
	 	0x3? : 6 bits 단위 - 영문자(대, 소문자), 숫자, 공백, 하이픈
	 	0x4? : 5 bits 단위 - 소문자, 공백, 탭, 줄바꿈, 리턴, 하이픈, 등호
	 	0x5? : 5 bits 단위 - 대문자, 공백, 탭, 줄바꿈, 리턴, 하이픈, 등호
	 	0x6? : 7 bits 단위 원본
	 	0x7? : 6 bits 단위 원본
	 	0x8? : 6 bits 단위 - 0x40
	 	0x9? : 6 bits 단위 - 0x80
	 	0xa? : 6 bits 단위 - 0xc0
	 	0xb? : 7 bits 단위 - 0x80
	 	0xf? : 8 bits 원본
	 */
	public byte[] packOutput(){
		// Each segment writes one header plus at most one byte per input byte, the worst case
		// being raw data. So twice input_length bounds the output; a one-byte raw segment uses
		// exactly 2.
		byte[] output = new byte[input_length * 2];
		// Every segment holds at least one byte, so there are at most input_length segments.
		int[] pos_start = new int[input_length];
		int[] pos_end = new int[input_length];
		int total_index = 0;
		
		/************************************************************
		* 마킹 배열 변수에 대하여 그룹별 위치 정보 표시 및
		* 마킹 종류별 서브그룹 크기정보 조사 (최대 16개 바이트 단위)
		*************************************************************/
		int index_mark = 0;
		int width = 0;
		
		// Cuts marks into segments of equal mark, at most 16 bytes, or 14 for the 7-bit marks 0x36
		// and 0x42. The 16-byte limit matches the header's low nibble, which stores length-1 up to
		// 15. The update i = index_mark+1 restarts just after a segment's last byte.
		for(int i=0; i<input_length; i = index_mark+1){
				width = 0;
				byte cur_mark = marks[i];
	
				pos_start[total_index] = i;
				for(index_mark=i; index_mark<input_length; index_mark++){
					if(cur_mark != marks[index_mark]){
						pos_end[total_index] = index_mark - 1;
						i = index_mark - 1;
						break;
					}
					
					// width counts bytes already taken, so the cut happens when a 15th byte
					// arrives for a 7-bit mark, or a 17th for any other mark.
					if((cur_mark == 0x36 || cur_mark == 0x42) && width > 13){
						pos_end[total_index] = index_mark - 1;
						i = index_mark - 1;
						break;
					}
					
					// Example: a 20-byte 0x34 run is cut here at index 16. pos_end becomes 15, i
					// and then index_mark become 15, and the next segment runs from 16 to 19.
					if(width > 15){
						pos_end[total_index] = index_mark - 1;
						i = index_mark - 1;
						break;
					}
					width++;
				}
				
				// At the end of the input, index_mark+1 exceeds input_length and the outer loop
				// stops. Otherwise index_mark is pulled back to the segment's last byte.
				if(index_mark == input_length){
					pos_end[total_index] = index_mark - 1;
				} else {
					index_mark = i;
				}
				total_index++;
		} // end of nested for
		
		/************************************************************
		* 마킹 별 서브그룹 단위로 이진 변환 처리
		*************************************************************/
		for(int i=0; i<output.length; i++){
			output[i] = 0;
		}
		
		int m=0;
		int k=0;
		int i;
		for(i=0; i<total_index; i++){
			int start = pos_start[m];
			int end = pos_end[m];
			m++;
            
			// The header is length-1 plus the type nibble, and a space run writes nothing else.
			// Example: spaces at 3..7 give header 0x14.
			if(marks[start] == 0x31){
				output[k] = (byte)((end - start) + 0x10);
				k++;
			} else if(marks[start] == 0x32){ // 숫자의 경우
				// Digits map to 0-9 and separators to 10-15, and codes pair up high nibble first.
				// Example: "12-" gives header 0x22 followed by bytes 0x12 and 0xB0.
				int span = (end-start);
				output[k] = (byte)(span + 0x20);
				k++;

				int count = 0;
				int halfFilled = 0;
				byte code = 0;
					
				for(int j=start; j<=end; j++){
					if(input[j] >= 0x30 && input[j] <= 0x39){
						code = (byte)(input[j] - 0x30);	
					} else {
						if(input[j] == 0x20){ // space
							code = 0x0a;
						}
						if(input[j] == 0x2d){ // dash
							code = 0x0b;
						}
						if(input[j] == 0x3d){ // equal sign
							code = 0x0c;
						}
						if(input[j] == 0x23){ // # sign
							code = 0x0d;
						}
						if(input[j] == 0x0a){ // \n
							code = 0x0e;
						}
						if(input[j] == 0x0d){ // \r
							code = 0x0f;
						}
					}
					count++;
					
					// An odd count starts a byte in the high nibble; an even count fills the low
					// nibble and advances k.
					if(count%2 == 1){
						output[k] = (byte)(code << 4);
						halfFilled = 1;
					} else {
						halfFilled = 0;
						output[k] |= code;
						k++;
					}
					
				}

	            // An odd-length segment leaves a half-filled byte whose low nibble stays zero;
	            // advancing k keeps that byte in the result.
	            if(halfFilled == 1){
	                k++;
	            }
			} else if(marks[start] == 0x33){ // 영문자(대,소문자), 숫자, 공백, 하이픈 의 경우
				// Four 6-bit codes fill three bytes, top bits first. Example: codes 0, 1, 2, 3
				// ('A' to 'D') give header 0x33 and then bytes 0x00, 0x10, 0x83.
				int span = (end-start);
				int count = 0;
				output[k] = (byte)(span + 0x30);
				k++;
				
				for(int j=start; j<=end; j++){
					byte code = 0;
					if(input[j] >= 0x41 && input[j] <= 0x5a){
						code = (byte)(input[j] - 0x41);
					} else if(input[j] >= 0x61 && input[j] <= 0x7a){
						code = (byte)((input[j] - 0x61) + 26);
					} else if(input[j] >= 0x30 && input[j] <= 0x39){
						code = (byte)((input[j] - 0x30) + 52);
					} else if(input[j] == 0x20){ // space
						code = 0x3e;
					} else if(input[j] == 0x2d){ // dash
						code = 0x3f;
					}
					
					count++;

					// count is incremented before this test, so a count of 1 starts a new byte.
					// Codes are 0-63 and never negative, so >> brings in no sign bits, and the
					// byte cast drops any bits shifted past bit 7.
					if(count%4 == 1){
						output[k] = (byte)(code << 2);
						k++;
					} else if(count%4 == 2){
						output[k-1] |= (byte)(code >> 4);
						output[k] = (byte)(code << 4);
						k++;
					} else if(count%4 == 3){
						output[k-1] |= (byte)(code >> 2);
						output[k] = (byte)(code << 6);
						k++;
					} else {
						output[k-1] |= code;
					}
				}
			} else if(marks[start] == 0x34){
				// Eight 5-bit codes fill five bytes. Cases 0, 1, 3, 4 and 6 open a new byte and
				// the others only OR into the open one, so k grows by five for every eight codes.
				int span = (end-start);
				int count = 0;
				
				output[k] = (byte)(span + 0x40);
				k++;

				for(int j=start; j<=end; j++){
					byte code = 0;
					if(input[j] >= 0x61 && input[j] <= 0x7a){
						code = (byte)(input[j] - 0x61);
					} else if(input[j] == 0x20){ // space
						code = 0x1a;
					} else if(input[j] == 0x09){ // "Character Tabulation"
						code = 0x1b;
					} else if(input[j] == 0x0a){ // \n
						code = 0x1c;
					} else if(input[j] == 0x0d){ // \r
						code = 0x1d;
					} else if(input[j] == 0x2d){ // dash
						code = 0x1e;
					} else if(input[j] == 0x3d){ // equal
						code = 0x1f;
					}
					
					// Example: codes 1 then 2 give 0x08, then OR in 0 and open 0x80, which is the
					// bit stream 00001 00010.
					if(count%8 == 0){
						output[k] = (byte)(code << 3);
						k++;
					} else if(count%8 == 1){
						output[k-1] |= (byte)(code >> 2);
						output[k] = (byte)(code << 6);
						k++;
					} else if(count%8 == 2){
						output[k-1] |= (byte)(code << 1);
					} else if(count%8 == 3){
						output[k-1] |= (byte)(code >> 4);
						output[k] = (byte)(code << 4);
						k++;
					} else if(count%8 == 4){
						output[k-1] |= (byte)(code >> 1);
						output[k] = (byte)(code << 7);
						k++;
					} else if(count%8 == 5){
						output[k-1] |= (byte)(code << 2);
					} else if(count%8 == 6){
						output[k-1] |= (byte)(code >> 3);
						output[k] = (byte)(code << 5);
						k++;
					} else {
						output[k-1] |= code;
					}
				
					count++;
				}
			} else if(marks[start] == 0x35){
				// Same packing as the 0x34 case, with 'A'-'Z' taking codes 0-25.
				int span = (end-start);
				int count = 0;
				
				output[k] = (byte)(span + 0x50);
				k++;

				for(int j=start; j<=end; j++){
					byte code = 0;
					if(input[j] >= 0x41 && input[j] <= 0x5a){
						code = (byte)(input[j] - 0x41);
					} else if(input[j] == 0x20){ // space
						code = 0x1a;
					} else if(input[j] == 0x09){ // "Character Tabulation"
						code = 0x1b;
					} else if(input[j] == 0x0a){ // \n
						code = 0x1c;
					} else if(input[j] == 0x0d){ // \r
						code = 0x1d;
					} else if(input[j] == 0x2d){ // dash
						code = 0x1e;
					} else if(input[j] == 0x3d){ // equal
						code = 0x1f;
					}
					
					if(count%8 == 0){
						output[k] = (byte)(code << 3);
						k++;
					} else if(count%8 == 1){
						output[k-1] |= (byte)(code >> 2);
						output[k] = (byte)(code << 6);
						k++;
					} else if(count%8 == 2){
						output[k-1] |= (byte)(code << 1);
					} else if(count%8 == 3){
						output[k-1] |= (byte)(code >> 4);
						output[k] = (byte)(code << 4);
						k++;
					} else if(count%8 == 4){
						output[k-1] |= (byte)(code >> 1);
						output[k] = (byte)(code << 7);
						k++;
					} else if(count%8 == 5){
						output[k-1] |= (byte)(code << 2);
					} else if(count%8 == 6){
						output[k-1] |= (byte)(code >> 3);
						output[k] = (byte)(code << 5);
						k++;
					} else {
						output[k-1] |= code;
					}
				
					count++;
				}
			} else if(marks[start] == 0x37){
				// Bytes marked 0x37 are already 0x00-0x3F and are packed directly, in the same
				// 4-codes-in-3-bytes layout as the 0x33 case.
				int span = (end-start);
				int count = 0;
				
				output[k] = (byte)(span + 0x70);
				k++;

				for(int j=start; j<=end; j++){
					byte code = input[j];
					if(count%4 == 0){
						output[k] = (byte)(code << 2);
						k++;
					} else if(count%4 == 1){
						output[k-1] |= (byte)(code >> 4);
						output[k] = (byte)(code << 4);
						k++;
					} else if(count%4 == 2){
						output[k-1] |= (byte)(code >> 2);
						output[k] = (byte)(code << 6);
						k++;
					} else {
						output[k-1] |= code;
					}
				
					count++;
				}
			} else if(marks[start] == 0x38){
				int span = (end-start);
				int count = 0;
				
				output[k] = (byte)(span + 0x80);
				k++;

				for(int j=start; j<=end; j++){
					// Marks 0x38 cover 0x40-0x7F, so subtracting 0x40 leaves 0-63 for the 6-bit
					// layout.
					byte code = (byte)(input[j] - 0x40);
					if(count%4 == 0){
						output[k] = (byte)(code << 2);
						k++;
					} else if(count%4 == 1){
						output[k-1] |= (byte)(code >> 4);
						output[k] = (byte)(code << 4);
						k++;
					} else if(count%4 == 2){
						output[k-1] |= (byte)(code >> 2);
						output[k] = (byte)(code << 6);
						k++;
					} else {
						output[k-1] |= code;
					}
				
					count++;
				}
			} else if(marks[start] == 0x39){
				int span = (end-start);
				int count = 0;
				
				output[k] = (byte)(span + 0x90);
				k++;

				for(int j=start; j<=end; j++){
					// Bytes 0x80-0xBF are negative in Java; the subtraction plus the byte cast
					// brings them to 0-63. Example: 0x85 (-123) minus 0x80 is -251, which casts to
					// 5.
					byte code = (byte)(input[j] - 0x80);
					if(count%4 == 0){
						output[k] = (byte)(code << 2);
						k++;
					} else if(count%4 == 1){
						output[k-1] |= (byte)(code >> 4);
						output[k] = (byte)(code << 4);
						k++;
					} else if(count%4 == 2){
						output[k-1] |= (byte)(code >> 2);
						output[k] = (byte)(code << 6);
						k++;
					} else {
						output[k-1] |= code;
					}
				
					count++;
				}
			} else if(marks[start] == 0x41){
				int span = (end-start);
				int count = 0;
				
				output[k] = (byte)(span + 0xa0);
				k++;

				for(int j=start; j<=end; j++){
					// The same applies to 0xC0-0xFF: 0xC3 (-61) minus 0xC0 is -253, which casts to
					// 3.
					byte code = (byte)(input[j] - 0xc0);
					if(count%4 == 0){
						output[k] = (byte)(code << 2);
						k++;
					} else if(count%4 == 1){
						output[k-1] |= (byte)(code >> 4);
						output[k] = (byte)(code << 4);
						k++;
					} else if(count%4 == 2){
						output[k-1] |= (byte)(code >> 2);
						output[k] = (byte)(code << 6);
						k++;
					} else {
						output[k-1] |= code;
					}
				
					count++;
				}
			} else if(marks[start] == 0x36){
				// Eight 7-bit codes fill seven bytes. Cases 0 to 6 each open a byte, and case 7
				// fills the seven bits still free in the last one.
				int span = (end-start);
				int count = 0;
				
				output[k] = (byte)(span + 0x60);
				k++;

				for(int j=start; j<=end; j++){
					// Bytes marked 0x36 are 0x00-0x7F, so each value is used directly as its code.
					byte code = input[j];
					if(count%8 == 0){
						output[k] = (byte)(code << 1);
						k++;
					} else if(count%8 == 1){
						output[k-1] |= (byte)(code >> 6);
						output[k] = (byte)(code << 2);
						k++;
					} else if(count%8 == 2){
						output[k-1] |= (byte)(code >> 5);
						output[k] = (byte)(code << 3);
						k++;
					} else if(count%8 == 3){
						output[k-1] |= (byte)(code >> 4);
						output[k] = (byte)(code << 4);
						k++;
					} else if(count%8 == 4){
						output[k-1] |= (byte)(code >> 3);
						output[k] = (byte)(code << 5);
						k++;
					} else if(count%8 == 5){
						output[k-1] |= (byte)(code >> 2);
						output[k] = (byte)(code << 6);
						k++;
					} else if(count%8 == 6){
						output[k-1] |= (byte)(code >> 1);
						output[k] = (byte)(code << 7);
						k++;
					} else {
						output[k-1] |= code;
					}
				
					count++;
				}
			} else if(marks[start] == 0x42){
				int span = (end-start);
				int count = 0;
				
				output[k] = (byte)(span + 0xb0);
				k++;

				for(int j=start; j<=end; j++){
					// Bytes 0x80-0xFF are -128 to -1 as Java bytes; subtracting 0x80 and casting
					// yields 0-127.
					byte code = (byte)(input[j] - 0x80);
					if(count%8 == 0){
						output[k] = (byte)(code << 1);
						k++;
					} else if(count%8 == 1){
						output[k-1] |= (byte)(code >> 6);
						output[k] = (byte)(code << 2);
						k++;
					} else if(count%8 == 2){
						output[k-1] |= (byte)(code >> 5);
						output[k] = (byte)(code << 3);
						k++;
					} else if(count%8 == 3){
						output[k-1] |= (byte)(code >> 4);
						output[k] = (byte)(code << 4);
						k++;
					} else if(count%8 == 4){
						output[k-1] |= (byte)(code >> 3);
						output[k] = (byte)(code << 5);
						k++;
					} else if(count%8 == 5){
						output[k-1] |= (byte)(code >> 2);
						output[k] = (byte)(code << 6);
						k++;
					} else if(count%8 == 6){
						output[k-1] |= (byte)(code >> 1);
						output[k] = (byte)(code << 7);
						k++;
					} else {
						output[k-1] |= code;
					}
				
					count++;
				}
			}
			else {
				// Unclaimed bytes (0x30) and any mark without its own branch are copied raw after
				// an 0xF? header, so a single leftover byte costs two output bytes.
				output[k] = (byte)((end - start) + 0xf0);
				k++;

				for(int j=start; j<=end; j++){
					output[k] = input[j];
					k++;
				}
			}
			
		} // big for

		// k is the number of bytes actually written, including any half-filled last byte.
		byte[] result = new byte[k];

		for(int j=0; j<k; j++){
		    result[j] = output[j];
		}
		
		return result;
	}
}
