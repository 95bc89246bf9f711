/*
 * Checks an X.509 certificate's status over a TCP socket using the OPPRA text protocol, in
 * versions 4 and 5. The constructor checks the parameter type and calls loadConfig, which reads
 * numbered server entries from a properties file into static arrays on the parameters class and
 * registers each host and port with SocketManager. checkCertStatus picks the first entry whose
 * issuer substring, and optional subject substring, matches the certificate. It builds a
 * $-separated request for that entry's version, sends it, reads until the server closes the
 * stream, and parses the reply. Because the arrays are static, constructing another instance
 * replaces the configuration for every instance.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.core.INISAFECore;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.CertStatusManagerParameters;
import com.lordara.cpv.manager.CertStatusManagerSpi;
import com.lordara.cpv.util.SocketManager;
import com.lordara.x509.extensions.CertificatePolicies;
import com.lordara.x509.extensions.PolicyInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.InvalidAlgorithmParameterException;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * <p>
 * OPPRA 인증서 상태 확인 프로토콜의 클라이언트입니다.<br>
 * <p>
 * 
 */
public class OPPRACertStatusManager extends CertStatusManagerSpi
{
	/**
	 * Read by both request builders into a local copy; when it is null or empty, each builder
	 * derives the code from the certificate instead, so this field itself is left unchanged.
	 */
	private static String policyCode = null;
	private OPPRACertStatusManagerParameters parameters;
	/**
	 * Starts null, so loadConfig reads the file on every construction; if the file cannot be
	 * opened or read, the set stays empty and every default in loadConfig applies.
	 */
	private Properties properties = null;
	
	/**
	 * 기본 생성자. 클라이언트를 생성합니다.
	 * @param parameters 환경설정 파라미터
	 * @exception InvalidAlgorithmParameterException 전달된 파라미터가 OPPRACertStatusManagerParameters 클래스의 인스턴스가 아닌 경우
	 */
	public OPPRACertStatusManager(CertStatusManagerParameters parameters)
		throws InvalidAlgorithmParameterException 
	{	
		super(parameters);
		
		// The type check comes before the cast so the cast cannot fail, and loadConfig reads
		// configPath from the cast field, so it must run after the assignment.
		if (!( parameters instanceof OPPRACertStatusManagerParameters) )
			throw new InvalidAlgorithmParameterException("Parameters must be OPPRACertStatusManagerParameters.");
			
		this.parameters = (OPPRACertStatusManagerParameters) parameters;

		
		loadConfig();
		
	}
	
	/**
	 * OPPRA 버전 5 요청전문을 생성하여 리턴합니다.
	 * @param cert 검증 대상 인증서
	 * @param isOpen true 면 확장 포맷, false 면 기본 포맷의 요청전문을 생성합니다.
	 * @return OPPRA 요청 전문
	 */
	private static String buildV5Request(X509Certificate cert, boolean isOpen)
	{
		// Local copy: filling it from the certificate below never writes back to the static field,
		// so each call derives the code again.
		String policyCode = OPPRACertStatusManager.policyCode;
		// 00. 발급자 코드 결정
		String tempStr = cert.getIssuerDN().toString();
		// Issuer code: the first issuer-name substring found, in the order tested below, picks 01
		// through 06, and no match keeps 99; matching is case-sensitive.
		String tempStr2 = "99";
		if( tempStr.indexOf("yessign") >= 0 )
		{
			tempStr2 = "01";
		}
		else if( tempStr.indexOf("TradeSign") >= 0 )
		{
			tempStr2 = "02";			
		}
		else if( tempStr.indexOf("CrossCert") >= 0 )
		{
			tempStr2 = "03";						
		}
		else if( tempStr.indexOf("SignKorea") >= 0 )
		{
			tempStr2 = "04";
		}
		else if( tempStr.indexOf("signGATE") >= 0 )
		{
			tempStr2 = "05";
		}
		else if( tempStr.indexOf("NCASign") >= 0 )
		{
			tempStr2 = "06";
		}
		else
		{
			tempStr2 = "99";
		}
			
		// Decimal serial left-padded with zeros to 12 digits, e.g. serial 12345 becomes
		// 000000012345; a serial of 12 or more digits is kept whole, so this field can be longer.
		tempStr = cert.getSerialNumber().toString(10).toUpperCase();
			
		int len = tempStr.length();
		
		for(int i = 0; i < 12 - len; i++)
		{
			// 시리얼넘버에서 앞에 0을 추가하는 루틴
			tempStr ="0"+ tempStr;
		}
		String sequence = tempStr;

		Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
		// Only the first 19 characters (yyyy-mm-dd hh:mm:ss) are read below, at fixed offsets, so
		// the fraction and the appended zeros never reach the request.
		tempStr = timeStamp.toString()+"000";//yyyy-mm-dd hh:mm:ss.fffffffff
		
		if( policyCode == null || policyCode.equals("") )
		{
			INISAFECore.log(INISAFECore.LOG_DEBUG, " OID.ini 필드가 추가되어 있지 않습니다. 디폴트 값으로 CertPolicy 값을 셋팅합니다.");
			// 01. Policy Code 셋팅한다.
			byte[] buf = cert.getExtensionValue("2.5.29.32");
			String value = null;
			if (buf != null && buf.length != 0 ) {
				try {
					CertificatePolicies ce = new CertificatePolicies(
							buf);
					Enumeration enumeration = ce.getPolicies();
					// Each pass overwrites value, so with several policies only the last one is
					// mapped.
					while (enumeration.hasMoreElements()) {
						PolicyInfo pi = (PolicyInfo) enumeration
								.nextElement();
						value = pi.getPolicyId().getValue().trim();

					}
				} catch (Exception ex) {
					// A parse error drops the OID, which then falls through to the default code
					// 04.
					value = null;
				}
			}
			
			if (value != null) {
					if (value.equals("1.2.410.200005.1.1.5")
							|| value.equals("1.2.410.200004.5.1.1.7")
							|| value.equals("1.2.410.200004.5.4.1.2")) {
						policyCode = "05";
					}
					else if (value.equals("1.2.410.200005.1.1.2") ) {
						policyCode = "02";
					}
					else if (value.equals("1.2.410.200005.1.1.1")
							|| value.equals("1.2.410.200004.5.1.1.5")
							|| value.equals("1.2.410.200004.5.4.1.1")) { 
						policyCode = "01";
					}
					else if ( value.equals("1.2.410.200005.1.1.6.8")) { 
						policyCode = "68";
					}
					else {
						policyCode = "04";				
					}
					
			}
			else {

				policyCode = "04";
			}
		
		}
		
		// 03. 버전이5인 경우 요청 전문(Packet Format) -> header
		StringBuffer headerBuffer = new StringBuffer();
		// The header is 24 characters: 50, the local time as yyyyMMddHHmmss taken from the
		// timestamp offsets, 0001, and finally the 4-digit body length appended further down.
		headerBuffer.append("50");
		headerBuffer.append(tempStr.substring(0, 4));
		headerBuffer.append(tempStr.substring(5, 7));
		headerBuffer.append(tempStr.substring(8, 10));
		headerBuffer.append(tempStr.substring(11, 13));
		headerBuffer.append(tempStr.substring(14, 16));
		headerBuffer.append(tempStr.substring(17, 19));
		headerBuffer.append("0001");
		
		
		// 04. 본문 작성
		StringBuffer requestBuffer = new StringBuffer();
		// Body fields joined by $: a fixed service name and 01, the issuer code, the policy code,
		// 1, the padded serial, then a tail chosen by format.
		requestBuffer.append("SHTTPServer$01$");
		requestBuffer.append(tempStr2);
		requestBuffer.append('$');
		requestBuffer.append(policyCode);
		requestBuffer.append('$');
		requestBuffer.append("1");
		requestBuffer.append('$');
		requestBuffer.append(sequence);
		// The extended tail adds 00001 and empty fields after 000$001, making it 11 characters
		// longer than the basic tail.
		if( isOpen ) {
			requestBuffer.append("$000$001$00001$$$$$$");// 확장 포맷
		}
		else {
			requestBuffer.append("$000$001$");// 기본 포맷
		}
		
		String request = requestBuffer.toString();
				
			
		// 07. 최종 요청 전문 헤더 작성
		tempStr2 = Integer.toString(request.length());
		int size = 4 - tempStr2.length();

		for (int i = 0; i < size; i++) {
			tempStr2 = "0" + tempStr2;
		}

		headerBuffer.append(tempStr2);
		INISAFECore.log(INISAFECore.LOG_DEBUG, "OPPRA v5 요청 전문=[ " + headerBuffer.toString() + request + " ]");
		return headerBuffer.toString() + request;
	}
	/**
	 * 구분자로 문자열을 분리합니다. 큰따옴표로 묶인 구간 안의 구분자는 무시합니다.
	 * @return 분리된 문자열 배열, 입력이 null 이거나 빈 문자열이면 null
	 */
	public static String[] split(String value ,char separator){
		// One pass over the characters: j marks where the current field starts and fieldLength
		// counts characters since then, including the separator that ends it, hence the -1 when
		// copying.
		Vector fields = new Vector();
		boolean accessed = false;
		if (value == null || value.equals("")){
			return null;
		}
		 char[] chars = value.toCharArray();
		 
		 int j=0; //구분자 이전의 값이 들어감.
		 boolean delimiterCheck = false;
		 int fieldLength = 0;
		 for(int i=0; i<chars.length;i++){
			 
			 fieldLength++;
			 // An opening quote moves the field start past itself and is not counted; the closing
			 // quote ends the field at once, so the quoted text, separators included, becomes one
			 // field without its quotes.
			 if(chars[i]==34){// 큰따옴표
				 if(!accessed){
					 j++;
					 accessed =true;
					 fieldLength--;
				 }else{
					 delimiterCheck = true;
					 accessed =false;
				 }
			 }
			 if( (chars[i]==separator&&!accessed) ||delimiterCheck){
			  // A separator right after a closing quote only starts the next field, because that
			  // field was already added. Trace of a$"b$c"$d: a is added at the first $, the
			  // opening quote sets j to 3, the closing quote adds b$c, the next $ moves j to 8,
			  // and d is added after the loop, giving [a, b$c, d].
			  if(!delimiterCheck && i>0 && chars[i-1]==34){
				  // 닫는 큰따옴표에서 이미 값을 추가했으므로 구분자만 건너뜀
				  j=i+1;
				  fieldLength = 0;
				  continue;
			  }
			  // Two adjacent separators give fieldLength 1 and so an empty string, e.g. a$$b
			  // splits to [a, , b].
			  char[] fieldChars = new char[fieldLength-1];
			  System.arraycopy(chars, j, fieldChars, 0, fieldLength-1);
			  fields.addElement(new String(fieldChars));
			  j=i+1;
			  delimiterCheck = false;
			  fieldLength = 0;
			 }
		 }
		 //최종 배열에 들어간 문자열 길이가 다른 문자열 보다 길경우 마지막 구분자 이후 문자열 SUBSTRING 처리
		 if (j<chars.length){ 
		  // Adds the text after the last consumed separator or closing quote.
		  fields.addElement(value.substring(j)); 
		 }
		 //맨 마지막 문자일때 구분자일 경우를 처리 
		 if ( value.charAt(value.length()-1)==separator){
			 // The loop adds nothing after a trailing separator, so this supplies the final empty
			 // field, e.g. a$ gives [a, ].
			 fields.addElement("");
		 }
		 return (String[])fields.toArray(new String[0]);
	}
	
	
	/**
	 * OPPRA 버전 4 요청전문을 생성하여 리턴합니다.
	 * @param cert 검증 대상 인증서
	 * @return OPPRA 요청 전문
	 */
	private static String buildV4Request(X509Certificate cert)
	{			
		// Same local copy and policy-code fallback as the version 5 builder; the version 4 request
		// carries no issuer code.
		String policyCode = OPPRACertStatusManager.policyCode;
	
		// 01. 인증서 발급자 CN(Issuer) 추출
		String tempStr = cert.getIssuerDN().toString();
		
		if( tempStr.indexOf("yessign") >= 0 || tempStr.indexOf("TradeSign") >= 0
				|| tempStr.indexOf("CrossCert") >= 0 || tempStr.indexOf("SignKorea") >= 0
				|| tempStr.indexOf("signGATE") >= 0 || tempStr.indexOf("NCASign") >= 0 )
		{
		}
		
		// 02. 쿼리문상에 보낼 인증서 번호를 추출
		tempStr = cert.getSerialNumber().toString(10).toUpperCase();
			
		int len = tempStr.length();
		
		// Serial padding to 12 digits works exactly as in the version 5 builder.
		for(int i = 0; i < 12 - len; i++)
		{
			// 시리얼넘버에서 앞에 0을 추가하는 루틴
			tempStr ="0"+ tempStr;
		}
		String sequence = tempStr;

		Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
		tempStr = timeStamp.toString()+"000";//yyyy-mm-dd hh:mm:ss.fffffffff
		
		if( policyCode == null || policyCode.equals("") )
		{
			INISAFECore.log(INISAFECore.LOG_DEBUG, " OID.ini 필드가 추가되어 있지 않습니다. 디폴트 값으로 CertPolicy 값을 셋팅합니다.");
			// 01. Policy Code 셋팅한다.
			byte[] buf = cert.getExtensionValue("2.5.29.32");
			String value = null;
			if (buf != null && buf.length != 0 ) {
				try {
					CertificatePolicies ce = new CertificatePolicies(
							buf);
					Enumeration enumeration = ce.getPolicies();
					while (enumeration.hasMoreElements()) {
						PolicyInfo pi = (PolicyInfo) enumeration
								.nextElement();
						value = pi.getPolicyId().getValue().trim();

					}
				} catch (Exception ex) {
					value = null;
				}
			}
			
			if (value != null) {
					if (value.equals("1.2.410.200005.1.1.5")
							|| value.equals("1.2.410.200004.5.1.1.7")
							|| value.equals("1.2.410.200004.5.4.1.2")) {
						policyCode = "05";
					}
					else if (value.equals("1.2.410.200005.1.1.2") ) {
						policyCode = "02";
					}
					else if (value.equals("1.2.410.200005.1.1.1")
							|| value.equals("1.2.410.200004.5.1.1.5")
							|| value.equals("1.2.410.200004.5.4.1.1")) { 
						policyCode = "01";
					}
					else if ( value.equals("1.2.410.200005.1.1.6.8")) { 
						policyCode = "68";
					}
					else {
						policyCode = "04";				
					}
					
			}
			else {

				policyCode = "04";
			}
		
		}
		
		// 03. 버전이4인 경우 요청 전문(Packet Format) -> header
		StringBuffer headerBuffer = new StringBuffer();
		// Same 24-character header layout as version 5, with the length appended at the end.
		headerBuffer.append("50");
		headerBuffer.append(tempStr.substring(0, 4));
		headerBuffer.append(tempStr.substring(5, 7));
		headerBuffer.append(tempStr.substring(8, 10));
		headerBuffer.append(tempStr.substring(11, 13));
		headerBuffer.append(tempStr.substring(14, 16));
		headerBuffer.append(tempStr.substring(17, 19));
		headerBuffer.append("0001");
		
		
		// 04. 본문 작성
		StringBuffer requestBuffer = new StringBuffer();
		// The version 4 body starts with the RA code that loadConfig reads from OPPRA.RACode
		// (default 0000), then a fixed service name, the policy code, 1, the padded serial and the
		// basic tail.
		requestBuffer.append(OPPRACertStatusManagerParameters.url);
		requestBuffer.append("$");
		requestBuffer.append("SFilterSVR");
		requestBuffer.append("$");
		requestBuffer.append(policyCode);
		requestBuffer.append('$');
		requestBuffer.append("1");
		requestBuffer.append('$');
		requestBuffer.append(sequence);
		requestBuffer.append("$000$001$");
		String request = requestBuffer.toString();
				
			
		// 07. 최종 요청 전문 헤더 작성
		String tempStr2 = Integer.toString(request.length());
		int size = 4 - tempStr2.length();

		for (int i = 0; i < size; i++) {
			tempStr2 = "0" + tempStr2;
		}

		headerBuffer.append(tempStr2);
		INISAFECore.log(INISAFECore.LOG_DEBUG, "OPPRA v4 요청 전문=[ " + headerBuffer.toString() + request + " ]");
		return headerBuffer.toString() + request;
	}

	/**
	 * Returns normally even when the file is missing or unreadable, leaving zero entries, so
	 * checkCertStatus then rejects every certificate as coming from an unregistered issuer.
	 */
	private void loadConfig(){
		
		// 00. 환경설정 파일의 내용을 읽음
				if (properties == null) {
					properties = new Properties();
					FileInputStream fis = null;
					String filePath = parameters.configPath;
					try {
						fis = new FileInputStream(filePath);
						properties.load(fis);
					}
					catch (FileNotFoundException fne) {
						fne.printStackTrace();
					} 
					catch (IOException e) {
						e.printStackTrace();
					} 
					finally {
						if (fis != null) {
							try {
								fis.close();
							}
							catch (Exception s) {
							}
						}
					}
				}
				
				// Entries are numbered OPPRA.1 to OPPRA.100; numbers may be skipped, and any
				// number above 100 is ignored.
				int iMaxLineCount = 100; // 100개까지 읽는다.
				// Six parallel lists in which index k belongs to the same accepted entry, which
				// keeps the arrays built below aligned.
				Vector vecVersion = new Vector();
				Vector vecHost = new Vector();
				Vector vecPort = new Vector();
				Vector vecIssuer = new Vector();
				Vector vecSubject = new Vector();
				Vector vecAdvanced = new Vector();
				
				// 01. 제작사(RA) 코드
				OPPRACertStatusManagerParameters.url = properties.getProperty("OPPRA.RACode", "0000").trim();
				String version = null;
				String host = null;
				String port = null;
				String issuer = null;
				String subject = null;
				String advanced = null;
				
				// 02. 부터 설정값을 읽어 멤버변수에 할당
				for( int i = 1; i <= iMaxLineCount; i++ )
				{
					version = properties.getProperty("OPPRA." + i + ".Version", "");
					host = properties.getProperty("OPPRA." + i + ".IP", "");
					port = properties.getProperty("OPPRA." + i + ".Port", "");
					issuer = properties.getProperty("OPPRA." + i + ".Issuer", "");
					subject = properties.getProperty("OPPRA." + i + ".Subject", "");
					advanced = properties.getProperty("OPPRA." + i + ".Advanced", "false");
					// Version, IP, Port and Issuer are required. Subject may be empty, meaning any
					// subject. Advanced defaults to false, so it fails this check only when set to
					// an empty value.
					if( version.equals("") || host.equals("") || port.equals("") || issuer.equals("")  || advanced.equals("") )
					{
						// skip entry if a required field is missing.
						continue;
					}
					else
					{
						// A non-numeric version or port skips just that entry after logging it.
						// Numbers are not range-checked here, so a version other than 4 or 5 is
						// accepted and only rejected when a certificate matches it.
						int iVersion = 0;
						try
						{
							iVersion = Integer.parseInt(version);
						}
						catch(Exception e)
						{
							e.printStackTrace();
							INISAFECore.log(INISAFECore.LOG_INFO, "OPPRA 버전 형식이 잘못되었습니다. 입력정보(OPPRA." + i + ".Version) : " + version);
							continue;	
						}
						// check port format
						int iPort = 0;
						try
						{
							iPort = Integer.parseInt(port);
						}
						catch(Exception e)
						{
							e.printStackTrace();
							INISAFECore.log(INISAFECore.LOG_INFO, "OPPRA 포트 형식이 잘못되었습니다. 입력정보(OPPRA." + i + ".Port) : " + port);
							continue;	
						}
						

						// add elements
						vecVersion.add(new Integer(iVersion));
						vecHost.addElement(host);
						vecPort.addElement(new Integer(iPort));
						vecIssuer.addElement(issuer);
						vecSubject.addElement(subject);
						vecAdvanced.addElement(advanced);
					}
				}
				// Called with the same label that addHost uses below, before any entry from this
				// load is registered.
				SocketManager.removeHost("OPPRA Client");

			
				
				
					
					
				// The static arrays hold the entries: statusCodes the versions, statusMessages the
				// hosts, errorCodes the ports, errorMessages the issuer substrings, hosts the
				// subject substrings and paths the Advanced flags. All six lists have one size, so
				// any of them can size the arrays.
				OPPRACertStatusManagerParameters.statusCodes = new int[vecHost.size()];
				OPPRACertStatusManagerParameters.statusMessages = new String[vecHost.size()];
				OPPRACertStatusManagerParameters.errorCodes = new int[vecPort.size()];
				OPPRACertStatusManagerParameters.errorMessages = new String[vecIssuer.size()];
				OPPRACertStatusManagerParameters.hosts = new String[vecSubject.size()];
				OPPRACertStatusManagerParameters.paths = new String[vecAdvanced.size()];
				
				// 03. 값을 최종 변수에 저장한다.
				for( int i = 0; i < OPPRACertStatusManagerParameters.statusMessages.length; i++ )
				{
					OPPRACertStatusManagerParameters.statusCodes[i] = ((Integer) vecVersion.elementAt(i)).intValue();
					OPPRACertStatusManagerParameters.statusMessages[i] = (String) vecHost.elementAt(i);
					OPPRACertStatusManagerParameters.errorCodes[i] = ((Integer) vecPort.elementAt(i)).intValue();
					OPPRACertStatusManagerParameters.errorMessages[i] = (String) vecIssuer.elementAt(i);
					OPPRACertStatusManagerParameters.hosts[i] = (String) vecSubject.elementAt(i);
					OPPRACertStatusManagerParameters.paths[i] = (String) vecAdvanced.elementAt(i);
					SocketManager.addHost( OPPRACertStatusManagerParameters.statusMessages[i], OPPRACertStatusManagerParameters.errorCodes[i], "OPPRA Client");
				}

	}
	/**
	 * 인증서 상태를 검증합니다.
	 * @return 인증서가 유효한 상태면 true
	 * @exception UndeterminedCertStatusException 인증서가 유효하지 않거나 기타 오류가 발생하여 인증서 상태를 검증할 수 없는 경우 발생.
	 */
	@Override
	protected boolean checkCertStatus() throws UndeterminedCertStatusException 
	{
		// Reset so an earlier check's revocation flag does not carry over; only a reply with
		// status 40 sets it.
		revoked = false;

		String issuerDN = certificate.getIssuerDN().toString();
		String subjectDN = certificate.getSubjectDN().toString();
		
		boolean available = false;

		
		// 3-1. 인증서를 발급한 CA 고객센터로 접속하도록, (containsIssuer 와 containsSubject 값을 이용).
		for(int i = 0; i < OPPRACertStatusManagerParameters.errorMessages.length; i++)
		{
			
			// Entries are tried in configuration order. The first whose issuer substring occurs in
			// the issuer DN, and whose subject substring is empty or occurs in the subject DN,
			// decides the result: its body always returns or throws, so later entries are never
			// tried, even after a connection failure.
			if ( (issuerDN.indexOf( OPPRACertStatusManagerParameters.errorMessages[i]) >= 0 ) &&
					( OPPRACertStatusManagerParameters.hosts[i].equals("") ||
					 ( subjectDN.indexOf( OPPRACertStatusManagerParameters.hosts[i]) >= 0)) )
			{
								
				int iVersion = OPPRACertStatusManagerParameters.statusCodes[i];
				String host = OPPRACertStatusManagerParameters.statusMessages[i];
				int port = OPPRACertStatusManagerParameters.errorCodes[i];
				String advanced = OPPRACertStatusManagerParameters.paths[i];
				
				// 01. 요청 전문 생성하기
				String request = null;

			
				// 01-1. OPPRA 버전에 따른 request 를 생성한다.
				if( iVersion == 5 )
				{
					// Advanced equal to true in any letter case selects the extended version 5
					// body; any other value selects the basic one.
					if( advanced.equalsIgnoreCase("true") ){
						request = OPPRACertStatusManager.buildV5Request(certificate, true );
					}
					else{
						request = OPPRACertStatusManager.buildV5Request(certificate, false );
					}
				}
				else if( iVersion == 4 )
				{
					request = OPPRACertStatusManager.buildV4Request(certificate);
				}
				else
				{
					throw new UndeterminedCertStatusException("버전 "+iVersion+" 은(는) 현재 OPPRA 에서 지원하지 않는 버전입니다.");
				}
				
				if( request == null )
				{
					throw new UndeterminedCertStatusException("OPPRA 인증서 상태 조회 요청 전문 생성에 실패했습니다.");
				}
				else
				{
					INISAFECore.log(INISAFECore.LOG_DEBUG, "2. OPPRA 조회 요청 전문 생성에 성공했습니다.");
					INISAFECore.log(INISAFECore.LOG_DEBUG, ">> 요청 전문 : " + request);
				}
				
				
				// 02. 소켓 생성하기
				INISAFECore.log(INISAFECore.LOG_DEBUG, "3. OPPRA 서비스 데몬에 접속하기 위한 소켓을 생성합니다.");
				Socket socket = null;
				InputStream in = null;
				OutputStream out = null;
				try 
				{
					socket = SocketManager.getSocket( host, port);	
					// A 15-second timeout bounds each read below; SO_LINGER 0 makes close drop
					// unsent data and reset the connection instead of waiting.
					socket.setSoTimeout(15000);
					socket.setSoLinger(true,0);
					in = socket.getInputStream();			
					out = socket.getOutputStream();
				}
				catch (Exception e)
				{
					// On any setup failure, whatever was opened is closed before the exception is
					// thrown.
					if (socket != null) 
					{
						try 
						{
							socket.close();
						}
						catch (Exception ignored) {}
					}
					if (in != null) 
					{
						try 
						{
							in.close();
						}
						catch (Exception ignored) {}
					}
					if (out != null) 
					{
						try 
						{
							out.close();
						}
						catch (Exception ignored) {}
					}
					throw new UndeterminedCertStatusException("OPPRA 서버 연결에 실패했습니다. IP=[" + host + "], PORT=[" + port + "]");
				}
			
				INISAFECore.log(INISAFECore.LOG_DEBUG, "4. OPPRA 조회 요청 전문을 전송합니다.");
				try
				{
					// getBytes encodes with the platform default charset.
					out.write(request.getBytes());
				}
				catch(Exception e)
				{
					if (socket != null)
					{
						try 
						{
							socket.close();
						}
						catch (Exception ignored) {}
					}
					if (in != null)
					{
						try 
						{
							in.close();
						}
						catch (Exception ignored) {}
					}
					if (out != null)
					{
						try 
						{
							out.close();
						}
						catch (Exception ignored) {}
					}
					throw new UndeterminedCertStatusException("OPPRA 서버로 인증서 상태 조회 요청 전문 송신에 실패했습니다. 요청 전문 : " + request);
				}
				
				// 04. 요청 결과를 검증하기 위한 응답 전문 수신받기
				INISAFECore.log(INISAFECore.LOG_DEBUG, "5. OPPRA 조회 응답 전문을 수신합니다.");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try
				{
					int iRecvCount = 0;
					byte buf[] = new byte[512];
					// Reads until the server closes the stream and read returns -1. A server that
					// stays silent makes read time out after 15 seconds, which reaches the catch
					// with the bytes received so far.
					while (true) 
					{
						if ((iRecvCount = in.read(buf)) > 0) 
						{
							baos.write(buf, 0, iRecvCount);
						}
						if (iRecvCount <= 0)
							break;
					}
				}
				catch(Exception e)
				{
					byte buf[] = baos.toByteArray();
					if( buf == null )
						buf = new byte[0];
					throw new UndeterminedCertStatusException("OPPRA 서버로 부터 인증서 상태 조회 응답 전문 수신 중 오류가 발생했습니다. 응답 전문 : " + new String(buf));
				}
				finally
				{
					if (socket != null)
					{
						try 
						{
							socket.close();
						}
						catch (Exception ignored) {}
					}
					if (in != null)
					{
						try 
						{
							in.close();
						}
						catch (Exception ignored) {}
					}
					if (out != null)
					{
						try 
						{
							out.close();
						}
						catch (Exception ignored) {}
					}
				}
				
				INISAFECore.log(INISAFECore.LOG_DEBUG, ">> 응답 전문 : " + baos);
				
				INISAFECore.log(INISAFECore.LOG_DEBUG, "6. OPPRA 소켓 통신을 종료합니다.");
				try
				{
					socket.close();
					in.close();
					out.close();
				}
				catch (Exception ignored) {}
			
				// 07. OPPRA 응답전문 분석한 후 결과를 리턴한다.	
				INISAFECore.log(INISAFECore.LOG_DEBUG, "7. OPPRA 응답 전문을 파싱 후 결과를 리턴합니다.");
				// The entry's version also picks the parser; both read the status from field index
				// 10 of the reply body.
				if( iVersion == 5 )
					available = parseV5Response(baos.toByteArray());
				else if( iVersion == 4 )
					available = parseV4Response(baos.toByteArray());
				else
				{
					throw new UndeterminedCertStatusException("버전 "+iVersion+" 은(는) 현재 OPPRA 에서 지원하지 않는 버전입니다.");
				}
				
				// A false result becomes an exception carrying whatever statusMessage the parser
				// left; true comes only from status 10.
				if( available == false )
				{
					// 3-2. 결과가 유효하지 않으면 사유를 담아 예외를 발생시킨다.
					throw new UndeterminedCertStatusException(statusMessage);
				}
				return true;
			}
		}
		// 3-1. 미등록된 CA 에서 발급한 인증서이면 어차피 검증하지 않음
		statusMessage = "현재 인증서는 OPPRA 에 등록된 CA(Issuer)에서 발급한 인증서가 아닙니다.";
		throw new UndeterminedCertStatusException(statusMessage);


	}
	
	/**
	 * OPPRA 버전5 응답전문을 파싱하여 결과를 얻습니다.
	 * 인증서 상태 성공 코드 : 10<br>
	 * 인증서 상태 실패 코드 : 30, 40<br>
	 * @param response 응답전문
	 * @return 인증서 상태 성공 여부 : 성공 true, 실패 false<br>
	 */
	public boolean parseV5Response(byte[] response)
	{			
		// True only for status 10; every other outcome sets statusMessage or revoked. The reply
		// must be at least 28 bytes, with 000 at offset 24, and a $-separated body from offset 28
		// whose field index 10 holds the certificate status.
		boolean flag = false;
		
		// 응답 전문이 없으면 리턴
		if( response == null )
		{
			statusMessage = "OPPRA 에서 온 응답 메시지 길이가 0 입니다.";
		}
		else
		{
			INISAFECore.log(INISAFECore.LOG_DEBUG, "OPPRA v5 응답 전문=[ " + new String(response) + " ]");
			// Shorter replies are rejected before the fixed-offset reads below, which would
			// otherwise throw.
			if( response.length < 28 )
			{
				statusMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
				INISAFECore.log(INISAFECore.LOG_INFO, "OPPRA v5 응답  전문=[ " + new String(response) + " ]");
			}
			else
			{
				// 03. 전문을 파싱하기 시작한다.		
				if( new String(response, 24, 3).equals("000") )
				{
					// split returns null only for an empty body, e.g. a reply of exactly 28 bytes.
					String[] fields = OPPRACertStatusManager.split( new String(response, 28, response.length-28), '$');
					if( fields == null )
					{
						statusMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
						INISAFECore.log(INISAFECore.LOG_DEBUG, "OPPRA v5 에서 온 응답 메시지가 정상적이지 않습니다");
					}
					else
					{
						// At least 11 fields are needed to read index 10.
						if( fields.length > 10 )
						{
							String certStatus = fields[10];
							
							if( certStatus.equals("10") )
							{
								statusMessage = null;
								flag = true;
							}
							else if( certStatus.equals("30") )
							{
								// Status 30 is a failure without revocation and 40 sets revoked;
								// both clear statusMessage, so the exception thrown by
								// checkCertStatus then carries no message text.
								revoked = false;
								statusMessage = null;
								flag = false;
							}
							else if( certStatus.equals("40") )
							{
								revoked = true;
								statusMessage = null;
								flag = false;
							}
							else
							{
								statusMessage = "알수 없는 인증서 상태 코드(" + certStatus + ") 입니다. 응답 전문 : " + new String(response);
								flag = false;
							}
						}
						else
						{
							statusMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
							flag = false;
						}
					}
				}
				else
				{
					// Any code other than 000 at offset 24 is a failure whatever the body holds.
					flag = false;
					statusMessage = "OPPRA 를 통해 인증서 검증에 실패했습니다. 응답 전문 : " + new String(response);
				}
			}
		}
				
		return flag;
	}
	
	
	/**
	 * OPPRA 버전4 응답전문을 파싱하여 결과를 얻습니다.
	 * 인증서 상태 성공 코드 : 10<br>
	 * 인증서 상태 실패 코드 : 30, 40<br>
	 * @param response 응답전문
	 * @return 인증서 상태 성공 여부 : 성공 true, 실패 false<br>
	 */
	public boolean parseV4Response(byte[] response)
	{			
		// Same offsets, status codes and revoked handling as parseV5Response; the two differ only
		// in what they log.
		boolean flag = false;
		
		// 응답 전문이 없으면 리턴
		if( response == null )
		{
			statusMessage = "OPPRA 에서 온 응답 메시지 길이가 0 입니다.";
		}
		else
		{
			INISAFECore.log(INISAFECore.LOG_DEBUG, "OPPRA v4 응답 전문=[ " + new String(response) + " ]");
			if( response.length < 28 )
			{
				statusMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
				INISAFECore.log(INISAFECore.LOG_DEBUG, "OPPRA v4 에서 온 응답 메시지가 정상적이지 않습니다");
			}
			else
			{
				// 03. 전문을 파싱하기 시작한다.		
				if( new String(response, 24, 3).equals("000") )
				{
					String[] fields= OPPRACertStatusManager.split( new String(response, 28, response.length-28), '$');
					if( fields == null )
					{
						statusMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
					}
					else
					{
						// Index 10 is the certificate status, as in version 5.
						if( fields.length > 10 )
						{
							String certStatus = fields[10];
							if( certStatus.equals("10") )
							{
								statusMessage = null;
								flag = true;
							}
							else if( certStatus.equals("30") )
							{
								revoked = false;
								statusMessage = null;
								flag = false;
							}
							else if( certStatus.equals("40") )
							{
								revoked = true;
								statusMessage = null;
								flag = false;
							}
							else
							{
								statusMessage = "알수 없는 인증서 상태 코드(" + certStatus + ") 입니다. 응답 전문 : " + new String(response);
								flag = false;
							}
						}
						else
						{
							statusMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
							flag = false;
						}
					}
				}
				else
				{
					flag = false;
					statusMessage = "OPPRA 를 통해 인증서 검증에 실패했습니다. 응답 전문 : " + new String(response);
				}
			}
		}
				
		return flag;
	}
}
