/*
 * Parses and writes the PKCS#8 EncryptedPrivateKeyInfo structure, a SEQUENCE of an algorithm
 * identifier and an OCTET STRING of ciphertext, and decrypts that ciphertext into a PrivateKey.
 * decryptPrivateKey derives a secret from the password spec with the provider's "PKCS5"
 * SecretKeyFactory. It then builds cipher parameters from the identifier's encoded params, either
 * as PBES2 data or as plain PBE parameters, and decrypts. EnhancedPKCS8EncodedKeySpec then picks a
 * KeyFactory from the plaintext's own algorithm. The identifier and ciphertext must already be
 * filled, by decoding or by the setters, before decrypting.
 */
package com.lordara.pkcs.pkcs8;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.PBEKeySpec;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.pkcs.pkcs8.spec.EnhancedPKCS8EncodedKeySpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.PBES2ParameterSpec;
import com.lordara.provider.pkcs.pkcs5.PBES2Data;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

/**
 * Holds the algorithm identifier and ciphertext of a PKCS#8 private key. decryptPrivateKey turns
 * it back into a PrivateKey through the Lordara provider.
 */
public class EncryptedPrivateKeyInfo
    extends ASN1Object
{
    private AlgorithmID algorithmId;
    private byte[]    encryptedData;

    /**
     * Starts with an empty AlgorithmID that decode fills in place; encryptedData stays null until
     * decoded or set.
     */
    public EncryptedPrivateKeyInfo()
    {
        algorithmId = new AlgorithmID();
    }

    public EncryptedPrivateKeyInfo(byte[] data)
        throws CloneNotSupportedException
    {
        algorithmId = new AlgorithmID();
        // Decodes first, then keeps a copy of the input as the encoding and clears modified, since
        // the fields match those bytes exactly.
        decode(new BERDecoder(data));
        encoded = data.clone();
        modified = false;
    }

    /**
        *  Decrypts the encrypted private key info data with the given password.
        *  The algorithm identifier should be set before this is called.
        *
        *  @param  p  password used when encrypting
        *  @return decrypted private key
        */
    public PrivateKey decryptPrivateKey(PBEKeySpec p)
        throws IOException, InvalidAlgorithmParameterException,
               InvalidKeyException, NoSuchAlgorithmException,
               NoSuchProviderException, InvalidKeySpecException,
               InvalidParameterSpecException
    {
        // An identifier that names bare SEEDcbc is mapped to the provider's PBE cipher name; any
        // other name is used as the cipher name unchanged.
        String algo = algorithmId.getOidName();
        if (algo.equals("SEEDcbc"))
            algo = "PBEWithSHA1AndSeedcbcKICA";
        Cipher cipher = Cipher.getInstance(algo, LordaraProvider.providerName);
        SecretKeyFactory skf =
            SecretKeyFactory.getInstance("PKCS5", LordaraProvider.providerName);

        // The secret is derived once before the branch and used by both paths; salt and iteration
        // count reach the cipher through its parameters, not through this key.
        SecretKey sk = skf.generateSecret(p);
        
        if (algo.equals("PBES2")) {
            PBES2Data pbKDFParam =
                null;
            // A parse failure in the PBES2 parameters is rethrown as IOException, which this
            // method declares.
            try { pbKDFParam = new PBES2Data(algorithmId.getParams()); }
            catch (ASN1Exception e) { throw new IOException(e.toString()); }
            PBEParameterSpec pa =
                new PBEParameterSpec(pbKDFParam.getSalt(),
                                           pbKDFParam.getIterationCount());
            // The encryption scheme is a nested AlgorithmID, and its own params initialise
            // AlgorithmParameters for that cipher.
            AlgorithmID encryptionParam = pbKDFParam.getEncryptionScheme();
            String encAlg = encryptionParam.getOidName();
            AlgorithmParameters a =
                AlgorithmParameters.getInstance(encAlg,
                                                LordaraProvider.providerName);
            a.init(encryptionParam.getParams());
            int keylength = pbKDFParam.getKeyLength();
            // A value of -1 means the PBES2 data gave no key length, so a byte length is chosen
            // per scheme: DEScbc 8, DESedecbc 24, SEEDcbc and ARIAcbc 16. For example, DESedecbc
            // with no length gets 24, and any other scheme without a length throws.
            if( keylength == -1)
            {
                if( encAlg.equals("DEScbc") )
                    keylength = 8;
                else if( encAlg.equals("DESedecbc") )
                    keylength = 24;
				else if( encAlg.equals("SEEDcbc") )
					keylength = 16;
                else if( encAlg.equals("ARIAcbc") )
					keylength = 16;
                else
                    throw new InvalidAlgorithmParameterException("Key Length needed");
            }
            // Bundles salt and count, scheme name, key length and scheme parameters into one spec
            // for the PBES2 cipher.
            PBES2ParameterSpec param = new PBES2ParameterSpec(pa,
                                                    encAlg,
                                                    keylength,
                                                    a );
            // mode 2: decrypt
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, sk, param);
        }
        else{
            // For a non-PBES2 algorithm, the params are read as generic PBE parameters and
            // converted to PBEParameterSpec. That class is resolved by name on first use and then
            // cached in paramSpecClass.
            byte[] encodedParams = algorithmId.getParams();
            AlgorithmParameters param = null;
            param = AlgorithmParameters.getInstance("PBE",
                                                    LordaraProvider.providerName);
            param.init(encodedParams);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, sk,
                        param.getParameterSpec(paramSpecClass == null ?
                            (paramSpecClass=classForName("com.lordara.cryptox.spec.PBEParameterSpec")) : paramSpecClass));
        }
        byte[] pkcs8Data;
        try {
            // Any GeneralSecurityException raised while decrypting is rethrown as
            // InvalidKeyException.
            pkcs8Data = cipher.doFinal(encryptedData);
        } catch (java.security.GeneralSecurityException e) {
            throw new InvalidKeyException(e.toString());
        }
        // The plaintext is itself a PKCS#8 key encoding, and its algorithm OID selects the
        // provider's KeyFactory that rebuilds the key.
        EnhancedPKCS8EncodedKeySpec spec = new EnhancedPKCS8EncodedKeySpec(pkcs8Data);
        KeyFactory kf = spec.getKeyFactory(LordaraProvider.providerName);
        return kf.generatePrivate(spec);
    }


    @Override
    public void decode(ASN1Decoder decoder)
    {
        // Reads the identifier, then the ciphertext octets, then closes the sequence opened at
        // pos.
        int pos = decoder.beginSequence();
        algorithmId.decode(decoder);
        encryptedData = decoder.readOctetString();
        decoder.endConstructed(pos);
    }

    @Override
    public void encode(ASN1Encoder encoder)
    {
        AlgorithmID param = algorithmId;
        algorithmId.getOid();
        algorithmId.getOidName();
        // Writes the same two fields in the same order that decode reads them.
        int pos  = encoder.beginSequence();
        algorithmId.encode(encoder);
        encoder.writeOctetString(encryptedData);
        encoder.endConstructed(pos);
    }

    /**
     * Keeps the given reference as is, replacing the AlgorithmID created in the constructor.
     */
    public void setAlgorithmId(AlgorithmID algorithm)
    {
        algorithmId = algorithm;
    }
    
    /**
     * Stores the array reference given; the same array is returned by getEncryptedData and written
     * by encode.
     */
    public void setEncryptedData(byte[] data)
    {
        encryptedData = data;
    }

    public byte[] getEncryptedData()
    {
        return encryptedData;
    }

    public AlgorithmID getAlgorithmId()
    {
        return algorithmId;
    }

    // Cached parameter spec class, resolved lazily by name
    static Class paramSpecClass;

	/**
	 * A missing class is turned into an unchecked NoClassDefFoundError with the
	 * ClassNotFoundException as cause, so callers need no checked handling.
	 */
	static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException clex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(clex);
        }
	}
}
