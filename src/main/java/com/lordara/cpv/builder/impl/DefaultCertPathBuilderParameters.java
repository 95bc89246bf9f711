package com.lordara.cpv.builder.impl;

import com.lordara.asn1.ASN1OID;
import com.lordara.cpv.builder.CertPathBuilderParameters;
import com.lordara.cpv.manager.CertStatusManager;
import com.lordara.cpv.manager.TrustManager;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * DefaultCertPathBuilder is the default implementation of the
 * CertPathBuilderParameters.
 */
public class DefaultCertPathBuilderParameters implements CertPathBuilderParameters
{
	private CertStatusManager certStatusManager;
	private TrustManager trustManager;
	private ArrayList certificateList = new ArrayList();
	private Date date = new Date();
	private HashMap policyOids = new HashMap();
	private boolean revocationEnabled = false;
	private boolean checkPolicies = true;
	private boolean allowExpired = false;
	private boolean checkCrl = true;
	private boolean checkSignature = true;


	//
	//Set Methods
	//

	/**
	 * 생성자
	 */
	public DefaultCertPathBuilderParameters(){}

	/**
	 * OID 를 추가한다.
	 * @param oid ASN1OID
	 */

	public void addPolicyOid( ASN1OID oid )
	{
		policyOids.put( oid, oid );
	}

	/**
	 * CertStatusManager 를 등록한다.
	 * @param manager CertStatusManager
	 */

	public void setCertStatusManager(CertStatusManager manager)
	{
		certStatusManager = manager;
	}

	/**
	 * TrustManager 를 등록한다.
	 * @param manager TrustManager
	 */

	public void setTrustManager(TrustManager manager)
	{
		trustManager =  manager;
	}

	/** @see #getValidationMode */
	private String validationMode = "0";

	/**
	 * 검증 모드 설정
	 * @param name Target name
	 */
	public void setValidationMode( String name )
	{
		this.validationMode = name;
	}

	/**
	 * 인증서 리스트를 설정한다.
	 * @param list ArrayList
	 */
	public void setCertificateList( ArrayList list )
	{
		this.certificateList = list;
	}

	/**
	 * 날짜를 설정한다.
	 * @param d 날짜
	 */

	public void setDate( Date d)
	{
		date = d;
	}

	/** 확정 요구 */
	private boolean requireExplicitPolicy = false;
	/**
	 * 확정 요구 설정.
	 * @param isRequire 확정 여부.
	 */
	public void setRequireExplicitPolicy( boolean isRequire)
	{
		this.requireExplicitPolicy = isRequire;
	}

	//
	//Get Methods
	//

	/**
	 * 설정한 인증서 배열를 반환한다.
	 * @return 설정한 인증서 배열.
	 */

	public X509Certificate[] getCertificates()
	{
		return (X509Certificate[] )certificateList.toArray( new X509Certificate[0] );
	}

	/**
	 * CertStatusManager 를 반환한다.
	 * @return CertStatusManager
	 */

	public CertStatusManager getCertStatusManager()
	{
		return certStatusManager;
	}

	/**
	 *  해지  여부를 설정한다.
	 * @param isEnabled 해지 여부.
	 */
	public void setRevocationEnabled(boolean isEnabled)
	{
		this.revocationEnabled = isEnabled;
	}

	/**
	 * 정책 체크 여부를 설정한다.
	 * @param isCheck 정책 체크 여부
	 */

	public void setCheckPolicies(boolean isCheck)
	{
		this.checkPolicies = isCheck;
	}

	/**
	 * 확정 요구 여부를 반환한다.
	 * @return 확정 요구 여부
	 */
	public boolean isRequireExplicitPolicy()
	{
		return requireExplicitPolicy;
	}

	/**
	 * TrustManager 를 반환한다.
	 * @return TrustManager
	 */

	public TrustManager getTrustManager()
	{
		return trustManager;
	}

	/**
	 * 유효 여부를 설정한다.
	 * @param allow 유효 여부
	 */

	public void setAllowExpired(boolean allow)
	{
		allowExpired = allow;
	}

	/**
	 * 설정한 시간을 반환한다.
	 * @return 설정한 시간.
	 */

	public Date getDate()
	{
		return date;
	}

	/**
	 * 크림 유효성을 검사 여부를 설정한다.
	 * @param check 크림 유효성 검사 여부
	 */

	public void setCheckCrl(boolean check)
	{
		checkCrl = check;
	}

	/**
	 * 서명 검사 여부를 설정한다.
	 * @param check 서명 검사 여부
	 */

	public void setCheckSignature(boolean check)
	{
		checkSignature = check;
	}

	/**
	 * 해지 여부를 반환한다.
	 * @return 해지 여부
	 */

	public boolean isRevocationEnabled()
	{
		return revocationEnabled;
	}

	/**
	 * 정책 점검 여부를 반환한다.
	 * @return 점검 여부
	 */

	public boolean isCheckPolicies()
	{
		return checkPolicies;
	}

	/**
	 * 유효 여부를 반환한다.
	 * @return 유효 여부
	 */

	public boolean isAllowExpired()
	{
		return allowExpired;
	}

	/**
	 * 설정한 OID 맵을 반환한다.
	 * @return 설정한 OID 맵
	 */

	public HashMap getPolicyOids()
	{
		return policyOids;
	}

	/**
	 * 크림 유성성을 체크 여부를 반환한다.
	 * @return 유성성 체크 여부.
	 */

	public boolean isCheckCrl()
	{
		return checkCrl;
	}

	/**
	 * 서명을 검증할 것인가를 반환한다.
	 * @return 서명 검증 여부
	 */

	public boolean isCheckSignature()
	{
		return checkSignature;
	}

	/**
	 * Target name 을 반환한다.
	 * @return Target name
	 */
	public String getValidationMode()
	{
				return validationMode;
	}
}
