package com.lordara.license.crypto;

import java.util.Random;

/**
 * 의사난수 생성기. 내부적으로 BaseSecureRandom이 제공하는 생성기를 사용.
 */
public class SecureRandom extends Random {

    private static final long serialVersionUID = -1398267524918933644L;
    private byte[] seedBytes; 
    private com.lordara.license.crypto.SecureRandom delegate;
    
    public SecureRandom() {
        this(null);
    }
    
    public SecureRandom(byte[] seed) {
        super(0L);
        seedBytes = seed;
    }
    
    private void initDelegate() {
        if (delegate == null) {
            delegate = BaseSecureRandom.getInstance();           
            if (seedBytes != null) {
                delegate.addSeed(seedBytes);
                for (int i=0; i<seedBytes.length; i++)
                    seedBytes[i] = 0;
            }
        }
        
    }
    
    /** 난수 생성에 쓸 seed를 추가한다. */
    public void addSeed(byte[] seed) {
        initDelegate();
        delegate.addSeed(seed);
    }
    
    /**
     * 부호있는 정수형 난수를 생성한다.
     *
     * @param numBits 생성할 난수의 길이. 1~31
     * @return 생성된 난수
     */
    @Override
    protected final int next(int numBits) {
        byte[] b = new byte[4];
        nextBytes(b);
        
        int v = 0;
        for (int i=0; i<4; i++) {
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v & (0xFFFFFFFF >>> (32 - numBits));
    }
    
    /**
     * 바이트 형태로 난수 데이터를 생성한다.
     *
     * @param b 생성할 데이터를 담을 버퍼
     */
    @Override
    public void nextBytes(byte[] b) {
        initDelegate();
        delegate.nextBytes(b);
    }
    
    /**
     * seed를 설정한다. 0이면 무시한다.
     *
     * @param seed 새로운 seed
     */
    @Override
    public void setSeed(long seed) {
        if (seed != 0L) {
            initDelegate();
            delegate.setSeed(seed);
        }
    }
}
