package com.lordara.cpv.crl.fetcher;

import com.lordara.cpv.crl.fetcher.impl.FileTransporter;
import com.lordara.cpv.crl.fetcher.impl.FtpTransporter;
import com.lordara.cpv.crl.fetcher.impl.HttpTransporter;

/**
 * CRL을 가져오기 위한 transporter 생성기.
 *
 */
public class TransporterFactory {

	/**
	 * CRL 전송 주소를 이용해 CRL Transporter를 생성한다.
	 *
	 * @param url CRL 전송 주소.
	 *
	 * @return {@link CRLDataTransporter}
	 *
	 * @throws IllegalArgumentException url이 null일 때.
	 */
	public static CRLDataTransporter create(String url) {
		// A null address is a caller error and fails unchecked.
		if (url == null) {
			throw new IllegalArgumentException("CDP url must be present.");
		}

		// Prefixes are matched after trimming and regardless of case, but the transporter gets the
		// trimmed URL in its original case. Anything starting with ftp or file goes to
		// FtpTransporter. A value with none of the prefixes, such as "crl/a.crl", is read as a
		// local file path.
		url = url.trim();
		return 
			url.toLowerCase().startsWith("http") 
			? new HttpTransporter(url)
			: url.toLowerCase().startsWith("https") 
			? new HttpTransporter(url)
			: url.toLowerCase().startsWith("ftp") || url.toLowerCase().startsWith("file")
			? new FtpTransporter(url)
			: new FileTransporter(url);
	}
}
