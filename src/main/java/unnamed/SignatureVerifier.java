/*
 * Checks whether an APK file on disk is signed by an expected signer. It reads the first signing
 * certificate from the archive and turns that certificate's signature bytes into decimal text. It
 * then hashes the text with CryptoUtil.hash and compares the result exactly with the expected
 * string. Any exception along the way yields false instead of being thrown.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureVerifier {
	private Context context;

	public SignatureVerifier(Context context) {
		this.context = context;
	}

	public boolean verifyApk(String apkPath, String expectedSignature) {
		return hasMatchingSignature(apkPath, expectedSignature);
	}

	/**
	 * A null expectedSignature throws inside the try and so also yields false.
	 */
	private boolean hasMatchingSignature(String apkPath, String expectedSignature) {
		String actualSignature = null;
		boolean result = false;

		try {
			byte[] signature = getArchiveSignature(apkPath);
			Certificate certificate = toCertificate(signature);
			String signatureText = signatureToString(certificate);
			actualSignature = CryptoUtil.hash(signatureText);
			if (expectedSignature.equals(actualSignature)) {
				result = true;
			}
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private String signatureToString(Certificate certificate) {
		String result = null;

		if (certificate != null) {
			byte[] encoded = ((X509Certificate)certificate).getSignature();
			int i = 0;
			StringBuffer buffer = new StringBuffer();

			// Each byte is appended as a signed decimal with no separator, so bytes {12, -3, 0}
			// give "12-30"; the expected value must be the hash of text built the same way.
			while (i < encoded.length) {
				buffer.append(encoded[i]);
				i++;
			}

			result = buffer.toString();
		}

		return result;
	}

	private Certificate toCertificate(byte[] signature) throws CertificateException {
		Certificate certificate = null;

		if (signature != null) {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(signature);
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			certificate = (X509Certificate)certificateFactory.generateCertificate(inputStream);
		}

		return certificate;
	}

	private byte[] getArchiveSignature(String apkPath) {
		PackageManager packageManager = context.getPackageManager();
		// 64 = PackageManager.GET_SIGNATURES
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, 64);
		byte[] result = null;

		if (packageInfo != null) {
			// Only the first signer is used. getPackageArchiveInfo returns null for a file it
			// cannot parse, and that null then passes down the chain.
			result = packageInfo.signatures[0].toByteArray();
		}

		return result;
	}
}
