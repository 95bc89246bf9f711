/*
 * Holds an RSA private key's modulus, exponents, primes and CRT coefficient, and decrypts with
 * them. decrypt uses a single modPow with the private exponent when primeP is zero. Otherwise it
 * takes the Chinese Remainder Theorem route, working mod P and mod Q separately. RSACipher reaches
 * decrypt through its private-key path in rawRsa. toString prints each component in hex, then any
 * attributes.
 */
package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.Attribute;

import java.math.BigInteger;

/**
 * RSA 비밀키 정보를 PKCS8 구조에 맞게 담고 있는 구조.
 */
public class RSAPrivateKey extends PKCS8PrivateKeyInfo implements Key {
	
	private static final BigInteger ZERO =
        BigInteger.valueOf(0);
    private static final BigInteger ONE =
        BigInteger.valueOf(1);

    private BigInteger modulus;
	
	private BigInteger privateExponent;
	
	private BigInteger primeP;
	private BigInteger primeQ;
	
	private BigInteger crtCoefficient;
	private BigInteger publicExponent;
	private BigInteger primeExponentP;
	private BigInteger primeExponentQ;
	
	protected RSAPrivateKey() {
			
	}
	
	 /**
     * 입력값을 복호한다.
	 * @param ret 입력값
	 * @return 복호된 값
     */
    public BigInteger decrypt(BigInteger ret) {
        BigInteger ar;

        // bitCount is 0 for a zero primeP, meaning no CRT values are present.
        if(primeP.bitCount() == 0) {
        	ar = ret.modPow(privateExponent, modulus);
        } else {
            BigInteger tmp;

            tmp = ret.mod(primeP).modPow(primeExponentP, primeP);
            BigInteger arq = ret.mod(primeQ).modPow(primeExponentQ, primeQ);

            // Combines the halves as m = mq + ((mp - mq) * u mod p) * q, with u the CRT
            // coefficient, adding p once if the difference is negative. Toy check with p=5, q=3,
            // u=2, mp=2, mq=1: (1*2 mod 5)*3 + 1 = 7.
            tmp = tmp.subtract(arq);
            if(tmp.signum() < 0) tmp = tmp.add(primeP);

            tmp = tmp.multiply( crtCoefficient ).mod( primeP );
            tmp = tmp.multiply( primeQ ) ;
            ar = tmp.add(arq);
        }

        return ar;
    }
	
	public BigInteger getModulus() {
		return modulus;
	}
	
	 @Override
	 public int hashCode()
     {
         BigInteger amodulus = modulus;
         BigInteger apublicExponent = publicExponent;
         BigInteger aprivateExponent = privateExponent;

         // XORs the listed components' hash codes, so each must be non-null.
         return amodulus.hashCode() ^ apublicExponent.hashCode() ^ aprivateExponent.hashCode() 
                ^ primeP.hashCode() ^ primeQ.hashCode() ^ primeExponentP.hashCode() ^ primeExponentP.hashCode()
                ^ crtCoefficient.hashCode();
     }
    
    @Override
    public String toString() {
    	StringBuffer buffer = new StringBuffer();
    	
    	buffer.append("모듈러스(modulus) [N]: "+ modulus.toString(16) + "\n");
    	buffer.append("공개 지수(public exponent) [E]: "+ publicExponent.toString(16)  + "\n");
    	buffer.append("비밀 지수(private exponent) [D]: "+ privateExponent.toString(16)  + "\n");
    	buffer.append("1차 소수(primeP) [P]: "+ primeP.toString(16)  + "\n");
    	buffer.append("2차 소수(primeQ) [Q]: "+ primeQ.toString(16)  + "\n");
    	buffer.append("1차 소수 지수(primeExponentP) [EP]: "+ primeExponentP.toString(16)  + "\n");
    	buffer.append("2차 소수 지수(primeExponentQ) [EQ]: "+ primeExponentQ.toString(16)  + "\n");
    	buffer.append("CRT 계수(crt coefficient) [U]: "+ crtCoefficient.toString(16)  + "\n");
    	if(this.getAttributes() != null) {
	    	buffer.append("Attributes ===>"+ "\n");
			for(int i = 0; i < this.getAttributes().length; i++) {
				buffer.append("\t"+ this.getAttributes()[i]+ "\n");
			}	
	    }
    	return buffer.toString();
    }
}
