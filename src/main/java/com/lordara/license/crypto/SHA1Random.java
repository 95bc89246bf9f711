package com.lordara.license.crypto;

/**
 * SHA1 해쉬 기반의 의사난수 생성기.
 * seed와 카운터 값을 해쉬하여 20바이트씩 난수 데이터를 생산하며,
 * 생산한 값을 다 쓰면 카운터를 증가시켜 다음 값을 만든다.
 */
public class SHA1Random extends BaseSecureRandom {
       
    private static final long serialVersionUID = 3338649238568539125L;
    private byte[] seed;
    private int counter;
    private SHA1 sha = new SHA1();
    private byte[] pool = sha.digest();
    private int poolIndex = 0;
    
    private byte nextByte() {
        
        byte b;
        
        if (poolIndex == 0) {
            sha.update(seed, 0, seed.length);
            byte[] counterBytes = BaseSecureRandom.intToBytes(counter++);
            sha.update(counterBytes, 0, counterBytes.length);
            pool = sha.digest();
            poolIndex = pool.length;
        }
        b = pool[pool.length - poolIndex--];
        return b;
    }
    
    /**
     * 버퍼 길이 만큼 랜덤 데이터를 생산한다.
     * 
     * @param buf 랜덤 데이터를 담을 버퍼
     */
    @Override
    protected void fillBytes(byte[] buf) {
        for (int i=0; i<buf.length; i++)  {
            buf[i] = nextByte();
        }
    }
    
    /**
     * 랜덤 데이터 생산을 위한 초기 시드를 입력한다.
     * 
     */
    @Override
    protected void setSeedBytes(byte[] seedVal) {
        this.seed = seedVal;
        counter = 0;
    }
    
}
