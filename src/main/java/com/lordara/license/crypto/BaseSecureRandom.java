package com.lordara.license.crypto;

/**
 * Base of the licence code's pseudo-random generators: keeps the seed material and hands it to
 * the generator (setSeedBytes), which produces the bytes (fillBytes).
 */
public abstract class BaseSecureRandom extends SecureRandom {

    private static final long serialVersionUID = 1L;
    private byte[] seedMaterial;

    protected BaseSecureRandom() {
        super();
    }

    /** A generator seeded from the platform's seed source. */
    public static BaseSecureRandom getInstance() {
        BaseSecureRandom random = new SHA1Random();
        random.addSeed(new java.security.SecureRandom().generateSeed(20));
        return random;
    }

    /** Big-endian bytes of an int. */
    public static byte[] intToBytes(int value) {
        return new byte[] {
            (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value
        };
    }

    protected abstract void fillBytes(byte[] buf);

    protected abstract void setSeedBytes(byte[] seed);

    /** Adds seed material; the generator restarts from all the material given so far. */
    public synchronized void addSeed(byte[] seed) {
        if (seedMaterial == null) {
            seedMaterial = (byte[]) seed.clone();
        } else {
            byte[] joined = new byte[seedMaterial.length + seed.length];
            System.arraycopy(seedMaterial, 0, joined, 0, seedMaterial.length);
            System.arraycopy(seed, 0, joined, seedMaterial.length, seed.length);
            seedMaterial = joined;
        }
        setSeedBytes(seedMaterial);
    }

    /** Adds the seed as seed material; 0 is ignored (as when java.util.Random is built). */
    public void setSeed(long seed) {
        if (seed != 0L) {
            byte[] high = intToBytes((int) (seed >>> 32));
            byte[] low = intToBytes((int) seed);
            addSeed(new byte[] {high[0], high[1], high[2], high[3], low[0], low[1], low[2], low[3]});
        }
    }

    public synchronized void nextBytes(byte[] b) {
        if (seedMaterial == null) {
            addSeed(new java.security.SecureRandom().generateSeed(20));
        }
        fillBytes(b);
    }
}
