/*
 * Holds the provider's PBE algorithm parameters: a salt and an iteration count. They can be set
 * from a parameter spec or from ASN.1 bytes, and read back as a spec or as encoded bytes. Byte
 * conversion in both directions goes through PBEParameters$PBEParameterData, and the format
 * argument is ignored. getParameterSpec can return either the provider's own PBEParameterSpec or
 * the javax.crypto one, loading each class on first use and caching it.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Exception;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.provider.AutoJCE;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class PBEParameters extends AlgorithmParametersSpi {
    protected byte[] salt;
    protected int iterationCount;

    /**
     * Filled lazily by getParameterSpec and shared by all instances.
     */
    static Class cachedSpecClass, cachedJceSpecClass;

    static Class loadClass(final String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException e) {
            // A missing class becomes a NoClassDefFoundError that carries the original exception
            // as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    @Override
    protected AlgorithmParameterSpec getParameterSpec(Class specClass)
            throws InvalidParameterSpecException {

        String name = specClass.getName();
        Object spec;
        if (cachedSpecClass == null) {
            cachedSpecClass = loadClass(
                "com.lordara.cryptox.spec.PBEParameterSpec");
        }

        // Matches when specClass is the provider's spec class or a subclass of it. A request for a
        // supertype such as AlgorithmParameterSpec matches none of the branches and throws.
        if (cachedSpecClass.isAssignableFrom(specClass)) {
            spec = new com.lordara.cryptox.spec.
                        PBEParameterSpec(this.salt,
                                     this.iterationCount);
        } else {
            if (cachedJceSpecClass == null) {
                cachedJceSpecClass = loadClass(
                                         "javax.crypto.spec.PBEParameterSpec");
            }

            if (cachedJceSpecClass.isAssignableFrom(specClass)) {
                spec = new javax.crypto.spec.
                            PBEParameterSpec(this.salt,
                                         this.iterationCount);
            } else {
                // The name checks catch a spec class of the same name that was loaded by a
                // different class loader, which isAssignableFrom does not recognise.
                if (name.equals(
                                "com.lordara.cryptox.spec.PBEParameterSpec")) {
                    spec = new com.lordara.cryptox.spec.
                                PBEParameterSpec(this.salt,
                                                 this.iterationCount);
                } else {
                    if (!name.equals(
                                     "javax.crypto.spec.PBEParameterSpec")) {
                        throw new InvalidParameterSpecException("Not a PBEParameterSpec assignable spec");
                    }

                    spec = new javax.crypto.spec.
                            PBEParameterSpec(this.salt,
                                             this.iterationCount);
                }
            }
        }

        return (AlgorithmParameterSpec) spec;
    }

    @Override
    protected void init(final AlgorithmParameterSpec params) throws
            InvalidParameterSpecException {
        // The spec passes through AutoJCE.convertToJcex before the type check, so only the
        // converted result has to be the provider's PBEParameterSpec.
        AlgorithmParameterSpec params2 = (AlgorithmParameterSpec) AutoJCE.convertToJcex(params);

        if (!(params2 instanceof com.lordara.cryptox.spec.PBEParameterSpec)) {
            throw new InvalidParameterSpecException("Not a PBEParameterSpec");
        }

        salt = ((com.lordara.cryptox.spec.PBEParameterSpec) params2).getSalt();
        iterationCount = ((com.lordara.cryptox.spec.PBEParameterSpec) params2).getIterationCount();
    }

    @Override
    protected void init(final byte[] bytes) throws IOException {
        try {
            // Decoding happens in the data object's constructor; malformed bytes surface as an
            // IOException holding the ASN.1 error text.
            PBEParameters$PBEParameterData data = new PBEParameters$PBEParameterData(this, bytes);
            salt = data.getSalt();
            iterationCount = data.getIterationCount();
        } catch (ASN1Exception e) {
            throw new IOException(e.toString());
        }
    }

    @Override
    protected void init(final byte[] bytes, final String format) throws IOException {
        // The format name is ignored, and the bytes are always decoded as the ASN.1 structure.
        init(bytes);
    }

    @Override
    protected byte[] getEncoded4() throws IOException {
        try
        {
            // A fresh data object is built from the current fields on each call, so the encoding
            // reflects the latest init.
            PBEParameters$PBEParameterData data =
                new PBEParameters$PBEParameterData(this, this.salt, this.iterationCount);

            return data.getEncoded();
        } catch (ASN1Exception e) {
            throw new IOException(e.toString());
        }
    }

    @Override
    protected byte[] getEncoded3(final String format) throws IOException {
        return getEncoded4();
    }

    @Override
    protected String describe() {
        // Shows the salt bytes and the count, for example ([1, 2]|--|2048).
        return new StringBuffer().append("(").append(java.util.Arrays.toString(salt)).append("|--|").append(
                iterationCount).append(")").toString();
    }
}
