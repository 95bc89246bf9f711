package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 구성 ASN.1 유형(SEQUENCE, CHOICE, SET, TAGGEDTYPE)의 추상 클래스.
 * 
 */
public abstract class Constructed extends ASN1 {
	ASN1[] elements;
	int count;

	public Constructed() { 
		this.elements = new ASN1[5]; 
	}

	public int countComponents2() {
		return count; 
	}

	public ASN1  getComponentAt2(int index) {
		if (index > count)
			throw new ArrayIndexOutOfBoundsException();
		return elements[index];
	}

	public void addComponent2(ASN1 comp) {
		insert(comp,count);
		constructed = true;
	}

	public synchronized void insert(ASN1 elem, int index) {
		if (count >= elements.length) {
			ASN1[] copy = elements;
			elements = new ASN1[copy.length*2];
			System.arraycopy(copy,0,elements,0,copy.length);
		}
		if (index != count) {
			System.arraycopy(elements,index,
				elements,index+1,count-index);
		}
		elements[index] = elem;
		count++;
		constructed = true;
	}

	protected void readContent(InputStream in, int length)
	throws ASN1Exception, IOException {
		
		int[] itemLength = new int[1];
		constructed = true;

		// 무한(Indefinite) 길이 형식인 경우
		if(length<0) {
			indefinite = true;
			for(;;) {
				int r = in.read();
				if(r==0) break;
				// 한 바이트 읽어지므로 다시 돌려두어야 함.
				((DERDecodeInputStream)in).unread(r);
				addComponent2(new DERCoder().decodeElement(in, itemLength));
			}
			// EOC의 두 번째 0 바이트를 읽는다.
			if (in.read()!=0) 
				throw new ASN1Exception("DER 복호화: 무한(indefinite) 길이의 두 번째 바이트가 0이 아닙니다.");
		} 
		for(int pos = 0;pos<length;) {
			addComponent2(new DERCoder().decodeElement(in, itemLength));
			// 여기서 인식하는 길이 값과 실제 디코딩에 사용된 길이가 다른 경우
			// 추가적인 옵션의 필드가 유동적 유형에 포함되어 있는 경우 문제가
			// 발생할 수 있다.
			pos += itemLength[0];

		}
	}

	protected void writeContent(OutputStream out) throws IOException {
		if(trace) {
			for(int i=0;i<count;i++)
				new DERCoder().writeElement(elements[i], out,false);
		} else {
			for(int i=count-1;i>=0;i--) {
				new DERCoder().writeEncoding(elements[i], out);
			}
		}
	}

	public Object getValue() {
		return elements;
	}
}
