/*
 * Checks a certificate's revocation status by asking a VFSVR server. The constructor accepts only
 * VFSVRCertStatusManagerParameters, then reads the properties file at its configPath and writes
 * the version, IP and port into that class's static fields, so every instance sees the most
 * recently loaded values. It also re-registers that IP and port with SocketManager under the
 * "VFSVR Client" label. checkCertStatus sends the inherited userId, licenseKey and certBytes to
 * VFSVRClient and maps the reply code onto valid, revoked and statusMessage.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.core.INISAFECore;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.CertStatusManagerParameters;
import com.lordara.cpv.manager.CertStatusManagerSpi;
import com.lordara.cpv.util.SocketManager;
import com.lordara.cpv.vfsvf.VFSVRClient;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Properties;

public class VFSVRCertStatusManager extends CertStatusManagerSpi
{
	private Properties properties=null;
	private VFSVRCertStatusManagerParameters params;
	
	public VFSVRCertStatusManager(CertStatusManagerParameters parameters) throws InvalidAlgorithmParameterException
	{
		super(parameters);
		if (parameters instanceof VFSVRCertStatusManagerParameters)
		{
			params = (VFSVRCertStatusManagerParameters)parameters;
		}
		else throw new InvalidAlgorithmParameterException("Parameters must be VFSVRCertStatusManagerParameters.");
		
		// params must already be assigned here, because loadConfig reads params.configPath.
		loadConfig();
	}

	private void loadConfig() {
		
		if (properties == null) {
			// load properties 
			properties = new Properties();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(params.configPath);
				properties.load(fis);
			} catch (FileNotFoundException e) {
				// A missing or unreadable file leaves properties empty, so every lookup below
				// falls back to its default.
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
					}
				}
			}
		}

		// On a malformed number the parse fails and the static field keeps its previous value; the
		// port is handled the same way.
		String version = properties.getProperty("VFSVR.Version", "2");
		try {
			VFSVRCertStatusManagerParameters.version = Integer.parseInt(version);
		} catch (Exception e) {
			e.printStackTrace();
			INISAFECore.log(INISAFECore.LOG_DEBUG, "VFSVR 버전 형식이 잘못되었습니다. 입력정보(VFSVR.Version) : " + version);
		}
		VFSVRCertStatusManagerParameters.ip = properties.getProperty("VFSVR.IP", "127.0.0.1").trim();
		String port = properties.getProperty("VFSVR.Port", "4200");
		try {
			VFSVRCertStatusManagerParameters.port = Integer.parseInt(port);
		} catch (Exception e) {
			e.printStackTrace();
			INISAFECore.log(INISAFECore.LOG_DEBUG, "VFSVR 포트 형식이 잘못되었습니다. 입력정보(VFSVR.Port) : " + port);
		} 
		
		// Removing the old entry first keeps one pool entry for this label when the config
		// changes; addHost returns early without adding if the same IP and port are already
		// registered.
		SocketManager.removeHost("VFSVR Client");
		SocketManager.addHost(VFSVRCertStatusManagerParameters.ip, VFSVRCertStatusManagerParameters.port, "VFSVR Client");
	}

	@Override
	protected boolean checkCertStatus() throws UndeterminedCertStatusException {
		boolean valid = false;
		try {
			String ocspres = VFSVRClient.getCertStatus(userId, licenseKey, VFSVRCertStatusManagerParameters.ip, VFSVRCertStatusManagerParameters.port, certBytes);
			// A null reply yields false with an error message and leaves revoked untouched, as
			// does any unrecognised code below.
			if ( ocspres == null )
			{
				statusMessage = "OCSP 확인 도중 오류가 발생했습니다.(오류 코드 : 999)";
			}
			else if ( ocspres.equals("10") )
			{
				valid = true;
				statusMessage = null;
			}
			else if ( ocspres.equals("30") )
			{
				// Code 30 clears both flags: not valid, but not revoked either.
				valid = revoked = false;
				statusMessage = null;
			}
			else if ( ocspres.equals("40") )
			{
				valid = false;
				revoked = true;
				statusMessage = null;
			}
			else
			{	
				statusMessage = "OCSP 확인 도중 알수 없는 오류가 발생했습니다.(오류 코드 : 999)";
			}
		}
		catch (Exception e) {
			// Any failure during the exchange is reported as undetermined rather than as a false
			// result.
			statusMessage = e.toString();
			throw new UndeterminedCertStatusException(e);
		}
		return valid;
	}
}
