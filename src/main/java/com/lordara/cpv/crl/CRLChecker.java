package com.lordara.cpv.crl;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.Name;
import com.lordara.cpv.crl.manager.CRLManager;
import com.lordara.cpv.crl.manager.CRLManagerException;
import com.lordara.cpv.exception.CRLException;
import com.lordara.cpv.manager.TrustManager;
import com.lordara.cpv.util.Debug;
import com.lordara.x509.CRLs;
import com.lordara.x509.extensions.CRLDistPoints;
import com.lordara.x509.extensions.CRLReason;
import com.lordara.x509.extensions.CertificateIssuer;
import com.lordara.x509.extensions.DistPoint;
import com.lordara.x509.extensions.FreshestCRL;
import com.lordara.x509.extensions.IssuingDistPoint;

import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * Checks given certificate against CRL.<hr>
 *
 * It follows this way:
 * 1.  If CRLs Set is non-empty, then look up the entry in the CRL Set.
 * 2.  If CRLs Set is empty, then look up both the base CRL according
 * to CRLDP extension value and delta CRL according to FreshestCRL
 * extension value.
 */
public class CRLChecker
{
	private CRLs      crls;
	private CRLs      deltaCrls;
	private boolean   lenient;
	private CertStatusInfo statusInfo;
	private boolean   resolved;
	private boolean   decided;
	private boolean[] reasonsCovered = new boolean[9];
	private X509Certificate certificate;
	private TrustManager trustManager;
	private boolean checkFreshestCrl;
	private boolean verifySignatures;
	private String  ldapUrl;

	/**
	 * constructor
	 * @param certificate certificate
	 * @param trustMan  TrustManager
	 * @param verifySign  verify Signature
	 * @param checkFreshCrl  Check Fresh Crl
	 */
	public CRLChecker( X509Certificate certificate, TrustManager trustMan, boolean verifySign, boolean checkFreshCrl )
	{
		this.certificate = certificate;
		this.trustManager = trustMan;
		this.checkFreshestCrl = checkFreshCrl;
		this.verifySignatures = verifySign;

		this.ldapUrl = "ldap://127.0.0.1";
	}

	private CertStatusInfo checkCertStatus( X509Certificate cert, X509CRL baseCrl,
		X509CRL deltaCrl ) throws CRLException, CloneNotSupportedException
	{
		Name issuer = new Name( cert.getIssuerDN().toString() );

		CertStatusInfo info = new CertStatusInfo();

		// 1. If Freshest CRL extension exists, deal with the delta CRL
		// according to itself.
		if (checkFreshestCrl && deltaCrl != null) {
			checkRevocation(info, cert, deltaCrl);
		}

		// 2. Then check the base CRL.
		if (info.getStatus() == -1) {
			checkRevocation(info, cert, baseCrl);
		}

		// Reason code 8 is treated as not revoked.
		if (info.getStatus() == 8) {
			info.setStatus(-1);
		}
		return info;
	}

	private X509CRL fetchCrl( CRLDPEntry entry ) throws CRLVerifyException,
		CRLManagerException, CloneNotSupportedException
	{
		X509CRL crl = CRLManager.getCRL( entry );
		verifyCrl( crl, entry.getDistPoint() );
		return crl;
	}

	private void checkRevocation( CertStatusInfo info, X509Certificate cert, X509CRL crl
		) throws CRLException, CloneNotSupportedException
	{
		Name certIssuer = new Name( cert.getIssuerDN().toString() );
		Name crlIssuer = new Name( crl.getIssuerDN().toString() );

		// For base CRL or delta CRL matched with, look
		// up the certificate in the CRL.

		X509CRLEntry crlEntry = crl.getRevokedCertificate( cert.getSerialNumber());
		if( crlEntry != null
				&& matchesIssuer(crlEntry, certIssuer, crlIssuer ))
		{
			info.setRevocationDate( crlEntry.getRevocationDate() );

			try
			{
				byte[] crlreason = crlEntry.getExtensionValue( CRLReason.oid6 );
				if (crlreason != null)
				{
					info.setStatus( new CRLReason( crlreason ).getReason() );
				}
				else
				{
					info.setStatus( 0 );
				}
			}
			catch( ASN1Exception e)
			{
				Debug.logException(e);
				throw new CRLException(e);
			}
		}
	}

	private void verifyCrl( X509CRL crl ) throws CRLVerifyException
	{
		verifyCrl( crl, null );
	}

	private void verifyCrl( X509CRL crl, DistPoint point ) throws CRLVerifyException
	{
		if( (crl != null) && this.verifySignatures )
		{
			CRLVerifier verifier = new CRLVerifier( crl, point, this.certificate,
																				this.trustManager );
			verifier.verify();
		}
	}

	private void processDistPoint( X509CRL base, X509CRL delta, DistPoint point
		)	throws CloneNotSupportedException
	{
		if( point == null )
		{
			point = new DistPoint();
		}

		IssuingDistPoint issuingPoint = null;
		boolean[] reasons = new boolean[9];

		// We have only base or base & delta crl, do in here.
		byte[] idpData = base.getExtensionValue( IssuingDistPoint.extensionOid );
		if( idpData != null )
		{
			try
			{
				issuingPoint = new IssuingDistPoint( idpData );
			}
			catch( ASN1Exception e)
			{
				Debug.logException(e);
				return;
			}
		}

		for( int i = 0; i <= 8; i++ )
		{
			if( issuingPoint != null )
			{
				if( issuingPoint.isReasonAllowed( i )
						&& point.supportsReason( i))
				{
					reasons[i] = true;
				}
			}
			else if( point.supportsReason(i) )
			{
				reasons[i] = true;
			}
		}

		boolean hasCoveredReason = false;
		for( int i = 0; i <= 8 ; i++ )
		{
			if (reasons[i] && !reasonsCovered[i])
				hasCoveredReason = true;
		}

		if( hasCoveredReason )
		{
			try
			{
				statusInfo = checkCertStatus( this.certificate, base, delta );
			}
			catch( CRLException e)
			{
				Debug.logException(e);
				return;
			}

			if( statusInfo.getStatus() != -1 )
			{
				decided = true;
				return;
			}
			else
			{
				// Reason not found, mark covered reasons, and in
				// case all reasons covered, decision made...
				//

				for( int i =0 ; i <= 8; i++ )
				{
					if( reasons[i] )
					{
						reasonsCovered[i] = true;
					}
				}

				boolean allCovered = true;
				for( int i = 0; i <= 8; i++ )
				{
					if (!reasonsCovered[i])
						allCovered = false;
				}

				if( allCovered )
				{
					decided = true;
				}
			}
		}
	}

	private boolean matchesIssuer( X509CRLEntry crlEntry, Name certName,
		Name crlName ) throws CloneNotSupportedException
	{
		if( crlEntry == null || certName == null )
			return false;

		byte[] crlIssuerData = crlEntry.getExtensionValue( CertificateIssuer.oid7 );
		if( crlIssuerData != null )
		{
			// Indirect CRL, check if CRL entry issuer is the certificate issuer.
			try
			{
				CertificateIssuer crlIssuer = new CertificateIssuer( crlIssuerData );
				Enumeration enu = crlIssuer.getNames();
				while( enu.hasMoreElements())
				{
					GeneralName gn = (GeneralName)enu.nextElement();
					if( gn.equals( certName ))
					{
						return true;
					}
				}
			}
			catch( ASN1Exception e )
			{
				Debug.logException( e);
				return false;
			}
		}
		else
		{
			// Direct CRL, if the crl issuer name matches the cert
			// issuer, then ...
			if( certName.matches( crlName ))
			{
				return true;
			}
		}
		return false;
	}

	private void resolveStatus() throws CRLException, CloneNotSupportedException
	{
		if( resolved && (statusInfo != null))
			return;

		// Try any specifed CRLs first...
		if( crls != null && crls.size() > 0 )
		{
			checkCrlSet();
			return;
		}

		// Try all distpoints.
		Name certIssuerName = new Name(certificate.getIssuerDN().toString());
		byte[] certCDPValue = this.certificate.getExtensionValue(CRLDistPoints.oid4);

		CRLDistPoints cdp = null;
		try
		{
			cdp = new CRLDistPoints( certCDPValue );
		}
		catch( Exception e )
		{
			Debug.logException(e);
			if( !lenient)
			{
				throw new CRLException(e);
			}

			cdp = new CRLDistPoints();
			DistPoint issuerPoint = new DistPoint();
			issuerPoint.setFullName( certIssuerName.formatName( true ));

			cdp.addDistributionPoint( issuerPoint );
		}

		Enumeration enu = cdp.getDistributionPoints();

		while( enu.hasMoreElements())
		{
			DistPoint point = (DistPoint)enu.nextElement();

			CRLDPEntry baseEntry = new CRLDPEntry(
				point, certIssuerName, false, ldapUrl );

			X509CRL baseCrl = null;
			try
			{
				baseCrl = fetchCrl( baseEntry );
			}
			catch( CRLManagerException e )
			{
				Debug.logException(e);
				continue;
			}
			catch( CRLVerifyException e )
			{
				Debug.logException(e);
				continue;
			}
			catch( Exception e )
			{
				continue;
			}

			// Get Freshest CRLs
			X509CRL deltaCrl = null;

			if(checkFreshestCrl)
			{
				byte[] crlFreshestData = baseCrl.getExtensionValue( FreshestCRL.FRESHEST_CRL_OID);
				byte[] certFreshestData = certificate.getExtensionValue( FreshestCRL.FRESHEST_CRL_OID );


				try
				{
					if( crlFreshestData != null )
					{
						FreshestCRL freshest = new FreshestCRL( crlFreshestData );
						Enumeration pointEnu = freshest.getDistributionPoints();
						while( pointEnu.hasMoreElements())
						{
							DistPoint deltaPoint = (DistPoint)pointEnu.nextElement();
							CRLDPEntry entry = new CRLDPEntry( deltaPoint, certIssuerName, true, ldapUrl );

							deltaCrl = fetchCrl( entry );
							try
							{
								if( CRLManager.isMatchingDeltaCrl(baseCrl, deltaCrl) )
								{
									break;
								}
							}
							catch( CRLManagerException e )
							{
								Debug.logException(e);
							}
							deltaCrl = null;
						}
					}
				}
				catch( ASN1Exception e )
				{
					Debug.logException(e);
					continue;
				}
				catch( CRLManagerException e )
				{
					Debug.logException(e);
					continue;
				}
				catch( CRLVerifyException e )
				{
					Debug.logException(e);
					continue;
				}

				try
				{
					if( deltaCrl == null && certFreshestData != null )
					{
						FreshestCRL freshest = new FreshestCRL( certFreshestData );
						Enumeration pointEnu = freshest.getDistributionPoints();
						while( pointEnu.hasMoreElements())
						{
							DistPoint deltaPoint = (DistPoint)pointEnu.nextElement();
							CRLDPEntry entry = new CRLDPEntry(deltaPoint, certIssuerName,	true, ldapUrl );

							deltaCrl = fetchCrl( entry );

							try
							{
								if( CRLManager.isMatchingDeltaCrl(baseCrl, deltaCrl) )
								{
									break;
								}
							}
							catch( CRLManagerException e )
							{
								Debug.logException(e);
							}
							deltaCrl = null;
						}
					}
				}
				catch( ASN1Exception e )
				{
					Debug.logException(e);
					continue;
				}
				catch( CRLManagerException e )
				{
					Debug.logException(e);
					continue;
				}
				catch( CRLVerifyException e )
				{
					Debug.logException(e);
					continue;
				}


				try
				{
					if( deltaCrl == null && crlFreshestData == null && certFreshestData == null )
					{
						CRLDPEntry entry = new CRLDPEntry(
							point, certIssuerName, true, ldapUrl );

						deltaCrl = null;
						try
						{
							deltaCrl = fetchCrl( entry );
						}
						catch( CRLManagerException e ) { }

						if( !CRLManager.isMatchingDeltaCrl( baseCrl, deltaCrl) )
						{
							deltaCrl = null;
						}
					}
				}
				catch( ASN1Exception e )
				{
					Debug.logException(e);
					continue;
				}
				catch( CRLManagerException e )
				{
					Debug.logException(e);
					continue;
				}
				catch( CRLVerifyException e )
				{
					Debug.logException(e);
					continue;
				}
			}
			else
				deltaCrl = null;

			processDistPoint( baseCrl, deltaCrl, point );
			if( decided )
				break;
		}

		if( statusInfo == null || decided == false )
		{
			if( statusInfo == null)
				statusInfo = new CertStatusInfo();

			statusInfo.setStatus( 255 );
		}

		resolved = true;
	}

	private void checkCrlSet() throws CloneNotSupportedException
	{
		// The whole process is in direct case one-by-one.
		Enumeration enu = crls.enumerateEntries();
		while( enu.hasMoreElements() )
		{
			X509CRL baseCrl = (X509CRL)enu.nextElement();
			try
			{
				verifyCrl( baseCrl );
			}
			catch( CRLVerifyException e )
			{
				Debug.logException(e);
				continue;
			}

			X509CRL deltaCrl = null;
			if( checkFreshestCrl &&
					deltaCrls != null && deltaCrls.size() > 0 )
			{
				Enumeration enu2 = deltaCrls.enumerateEntries();
				while( enu2.hasMoreElements() )
				{
					deltaCrl = (X509CRL)enu2.nextElement();
					try
					{
						verifyCrl( deltaCrl );
						if( CRLManager.isMatchingDeltaCrl( baseCrl, deltaCrl) )
						{
							break;
						}
					}
					catch( CRLManagerException e )
					{
						Debug.logException(e);
					}
					catch( CRLVerifyException e )
					{
						Debug.logException(e);
					}
					deltaCrl = null;
				}
			}

			processDistPoint( baseCrl, deltaCrl, null );
			if( decided )
				break;
		}

		if( statusInfo == null )
		{
			if( statusInfo == null)
				statusInfo = new CertStatusInfo();

			statusInfo.setStatus( 255 );
		}

		resolved = true;
	}

	/**
	 * Get the certificate status.
	 *
	 * @return Resolved certificate status.
	 */
	public int getStatus() throws CRLException, CloneNotSupportedException
	{
		if( !resolved )
			resolveStatus();

		return ( (statusInfo == null) ? -1 : statusInfo.getStatus()) ;
	}

	/**
	 * Clear specified CRL reason code.
	 *
	 * The default is all the reasons.
	 */
	public void clearReason(int reason)
	{
		boolean hasSet = false;

		for( int i = 0; i < reasonsCovered.length; i++)
		{
			if( reasonsCovered[i] == true )
			{
				hasSet = true;
				break;
			}
		}

		if( !hasSet )
		{
			for( int i =0; i < reasonsCovered.length; i++)
			{
				reasonsCovered[i] = true;
			}
		}
		reasonsCovered[reason] = false;
	}

	/**
	 * Set CRLs Set to use.
	 *
	 * @param crls CRLs Set
	 * @see <code>CRLs</code>
	 */
	public void setCrls(CRLs crls)
	{
		this.crls = crls;
	}

	/**
	 * Set LDAP URL for retrieving the CRL.
	 *
	 * The default is "ldap://127.0.0.1".
	 *
	 * @param ldapUrl LDAP URL
	 */
	public void setLdapUrl( String ldapUrl)
	{
		this.ldapUrl = ldapUrl;
	}

	/**
	 * Set lenient mode.
	 *
	 * @param isLenient true if lenient mode is on, false otherwise.
	 */
	public void setLenient( boolean isLenient)
	{
		this.lenient = isLenient;
	}

	/**
	 * Set delta CRLs Set to use.
	 *
	 * When a CRLs Set is given, delta CRLs matching its
	 * base CRLs are taken from this Set.
	 *
	 * @param deltaCrls CRLs Set for delta CRL
	 * @see <code>CRLs</code>
	 */
	public void setDeltaCrls(CRLs deltaCrls)
	{
		this.deltaCrls = deltaCrls;
	}
}
