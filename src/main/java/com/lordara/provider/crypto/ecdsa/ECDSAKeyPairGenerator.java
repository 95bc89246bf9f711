package com.lordara.provider.crypto.ecdsa;

import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.spec.ECDSA_Fp_ParameterSpec;
import com.lordara.provider.crypto.spec.LordaraECDSACurve;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;

/**
 * ECDSA key pairs over the built-in curves: initialize(160), (192) or (256) picks secp160r2,
 * secp192r1 or secp256r1, as does an ECGenParameterSpec with the curve's name or OID. The keys
 * are built from their PKCS#8 and X.509 encodings.
 */
public class ECDSAKeyPairGenerator extends KeyPairGenerator {
	private static final String EC_PUBLIC_KEY = "1.2.840.10045.2.1";

	private String curveOid = "1.2.840.10045.3.1.7";
	private SecureRandom random;

	public ECDSAKeyPairGenerator() {
		super("ECDSA");
	}

	@Override
	public void initialize(int keysize, SecureRandom random) {
		if (keysize == 160)
			curveOid = "1.3.132.0.30";
		else if (keysize == 192)
			curveOid = "1.2.840.10045.3.1.1";
		else if (keysize == 256)
			curveOid = "1.2.840.10045.3.1.7";
		else
			throw new InvalidParameterException("no built-in curve of " + keysize + " bits");
		this.random = random;
	}

	@Override
	public void initialize(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException {
		if (!(params instanceof ECGenParameterSpec))
			throw new InvalidAlgorithmParameterException("ECGenParameterSpec needed");
		String name = ((ECGenParameterSpec) params).getName();
		String[] names = { "secp160r2", "1.3.132.0.30", "secp192r1", "1.2.840.10045.3.1.1", "secp256r1",
				"1.2.840.10045.3.1.7" };
		for (int i = 0; i < names.length; i += 2) {
			if (name.equals(names[i]) || name.equals(names[i + 1])) {
				curveOid = names[i + 1];
				this.random = random;
				return;
			}
		}
		throw new InvalidAlgorithmParameterException("unknown curve " + name);
	}

	@Override
	public KeyPair generateKeyPair() {
		if (random == null)
			random = new SecureRandom();
		DEREncoder oid = new DEREncoder();
		oid.writeOIDString(curveOid);
		byte[] curveParams = oid.toByteArray2();
		ECDSA_Fp_ParameterSpec spec = new LordaraECDSACurve(curveParams).getParameterSpec();

		BigInteger n = spec.getOrder();
		BigInteger d;
		do {
			d = new BigInteger(n.bitLength(), random);
		} while (d.signum() == 0 || d.compareTo(n) >= 0);
		ECPoint q = new ECPoint(spec.getGeneratorX(), spec.getGeneratorY()).multiply2(d, spec.getPrime(),
				spec.getCurveA());

		try {
			DEREncoder ecKey = new DEREncoder();
			int seq = ecKey.beginSequence();
			ecKey.writeInt(1);
			ecKey.writeOctetString(d.toByteArray());
			ecKey.endConstructed(seq);
			PrivateKeyInfo priv = new PrivateKeyInfo();
			priv.setAlgorithmId(new AlgorithmID(EC_PUBLIC_KEY, curveParams));
			priv.setPrivateKey(ecKey.toByteArray2());

			PublicKeyInfo pub = new PublicKeyInfo();
			pub.setAlgorithmOid(EC_PUBLIC_KEY);
			pub.setAlgorithmParameters(curveParams);
			pub.setPublicKeyData(q.getEncoded(spec.getPrime()));

			return new KeyPair(new ECDSA_Fp_PublicKeyImpl(pub.getEncoded()),
					new ECDSA_Fp_PrivateKeyImpl(priv.getEncoded()));
		} catch (InvalidKeyException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
