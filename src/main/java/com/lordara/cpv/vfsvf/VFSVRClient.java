/*
 * Queries a VFSVR server for certificate revocation status over a socket obtained from
 * SocketManager, using a binary protocol in which every number is a 4-byte big-endian int. The
 * static helpers create a client, connect, send one request holding one or more DER certificates,
 * return the statuses, and close the connection in a finally block. An instance must be used in
 * order: connect opens the socket and streams, sendRequest writes the request frame and parses the
 * reply into per-certificate status, revocation time and reason arrays, and the getters read those
 * arrays afterward. Any result code other than "000" makes sendRequest throw with the server's
 * code and message.
 */
package com.lordara.cpv.vfsvf;

import com.lordara.core.INISAFECore;
import com.lordara.pki.util.Hex;
import com.lordara.cpv.util.SocketManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public class VFSVRClient {
  private static String beginCertMarker = "-----BEGIN CERTIFICATE-----";
  private static String endCertMarker = "-----END CERTIFICATE-----";
  public static String defaultErrorCode = "999";
  /**
   * Both streams stay null until connect succeeds, and sendRequest and close rely on them.
   */
  private DataInputStream input; 
  private DataOutputStream output; 
  private String userId = null;
  private String licenseKey = null;
	
  /**
   * The result fields are set together only after a whole response has been parsed; on a fresh
   * instance they stay null if parsing fails.
   */
  private String resultCode = null;
  private String resultMessage = null;
  /**
   * The three arrays run parallel, indexed by the record's position in the response, and hold null
   * for parts a record omits.
   */
  private String[] certStatuses = null;
  private String[] certRevokeTimes = null;
  private String[] certRevokeReasons = null;
	
  private Socket socket;
  private String host;
  private int port;

  /**
   * Stores settings only; no network activity happens until connect.
   */
  public VFSVRClient(String userId, String licenseKey, String host, int port) {
    this.userId = userId;
    this.licenseKey = licenseKey;

    this.socket = null;
    this.host = host;
    this.port = port;
  }

  /**
   * Encodes the certificate to DER and delegates; an encoding failure is reported as
   * codeEncodingError ("923").
   */
  public static String getCertStatus(String userId, String licenseKey, String host, int port, X509Certificate cert) throws VFSVRException {

    try {

      return VFSVRClient.getCertStatus(userId, licenseKey, host, port, cert.getEncoded());
    } catch (CertificateEncodingException e) {
      throw new VFSVRException(VFSVRCode.codeEncodingError, "OCSPCD(verify) X509Certificate.getEncoded: " + e.getMessage());
    }

  }

  /**
   * Wraps the single DER in a one-element batch and returns element 0, which is null when the
   * server's record for it had length 0 or less.
   */
  public static String getCertStatus(String userId, String licenseKey, String host, int port, byte[] certDer) throws VFSVRException {

    String[] status = VFSVRClient.getCertStatuses(userId, licenseKey, host, port, new byte[][] { certDer });

    if (status == null) {
      return null;
    }

    return status[0];
  }
	
  /**
   * Opens a new connection for each call and sends all certificates in one request. Every
   * VFSVRException, including a non-"000" server result, is rethrown as codeVerifyError ("933"),
   * so the earlier code survives only inside the message text.
   */
  public static String[] getCertStatuses(String userId, String licenseKey, String host, int port, byte[][] certDers) throws VFSVRException {
    VFSVRClient ocspSocket = null;
    try {
      ocspSocket = new VFSVRClient(userId, licenseKey, host, port);
      ocspSocket.connect();
      ocspSocket.sendRequest(certDers);

      String resultCode = ocspSocket.getResultCode();

      String[] status = ocspSocket.getCertStatuses();

      String[] times = ocspSocket.getCertRevokeTimes();

      String[] reasons = ocspSocket.getCertRevokeReasons();
				
      return status;
    } 
    catch (NullPointerException e) {
      throw new VFSVRException(VFSVRCode.codeVerifyError, "OCSPCD(verify): " + e.getMessage());
    } catch (VFSVRException e) {
      throw new VFSVRException(VFSVRCode.codeVerifyError, "OCSPCD(verify): " + e.getMessage());
    } finally {
      // Errors from close are swallowed so they cannot replace the result or the exception already
      // in flight.
      try {
        ocspSocket.close();
      } catch (Exception e) {
      }
    }
  }

  public String getResultCode() {
    return this.resultCode;
  }

  /**
   * Requires a prior successful connect. Request IO failures become codeRequestIo ("910"), and
   * response IO failures, including the socket timeout, become codeResponseIo ("911").
   */
  public void sendRequest(byte[][] certDers)
    throws VFSVRException
  {
    try
    {
      INISAFECore.log(INISAFECore.LOG_DEBUG, "c) 인증서 상태 조회 요청(OCSP Request) 전문을 생성합니다.");
			
      int certCount = certDers.length;
      int[] certLengs = new int[certCount];
      // The 8 covers the reserved int and the count int; the length field does not count its own 4
      // bytes. Example: certificates of 1000 and 1200 bytes give 8 + 1004 + 1204 = 2216.
      int totalLen = 8;
			
      for (int i = 0; i < certCount; i++) {
        certLengs[i] = certDers[i].length;
        totalLen += 4 + certLengs[i];
      }

      // Request frame: total length, reserved 0, certificate count, then length + DER per certificate
      this.output.writeInt(totalLen);
      this.output.writeInt(0);
      this.output.writeInt(certCount);

      for (int i = 0; i < certCount; i++) {
        INISAFECore.log(INISAFECore.LOG_DEBUG, "CertLeng : " + certLengs[i]);
        INISAFECore.log(INISAFECore.LOG_DEBUG, "certDers : " + Hex.toHexString(certDers[i]));
        this.output.writeInt(certLengs[i]);
        this.output.write(certDers[i]);
      }
				
      INISAFECore.log(INISAFECore.LOG_DEBUG, "d) VFSVR 서버로 인증서 조회 요청을 보냅니다.");
      // Pushes the whole frame out before blocking on the reply.
      this.output.flush();
		
    }
    catch (IOException e)
    {
      throw new VFSVRException(VFSVRCode.codeRequestIo, "OCSPCD(requestRAW) Socket Request: " + e.getMessage());
    }
	    
    try
    {
      INISAFECore.log(INISAFECore.LOG_DEBUG, "e) VFSVR 서버로 부터 인증서 조회 응답을 받습니다.");
	      
      int dataLen = this.input.readInt();
	      
      // A zero length is let through; the empty record then fails on the first readInt with an
      // EOFException.
      if (dataLen < 0) {
        throw new IOException("레코드 길이가 올바르지 않음");
      }
	      
      // The record is fully buffered first, so the later checks against available() measure bytes
      // that are really left in the record.
      byte[] dataBuf = readRecord(dataLen);
      // Response record: 3-byte result code, message length + message, record count, then the records
      DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(dataBuf));
      // The result code is decoded with the platform default charset.
      byte[] byteResultCode = new byte[3];
      dataStream.read(byteResultCode);
      String strResultCode = new String(byteResultCode);
		
      INISAFECore.log(INISAFECore.LOG_DEBUG, ">> 응답 코드 : " + strResultCode);
	      
      int byteResultMessageLen = dataStream.readInt();
      INISAFECore.log(INISAFECore.LOG_DEBUG, ">> 응답 메시지 길이 : " + byteResultMessageLen);
      // Bounding the declared length by the bytes left keeps a bad length from allocating a huge
      // array.
      if (byteResultMessageLen < 0 || byteResultMessageLen > dataStream.available()) {
        throw new VFSVRException("응답메시지가 너무 긺");
      }
      byte[] byteResultMessage = new byte[byteResultMessageLen];
      dataStream.read(byteResultMessage);
      String strResultMessage = new String(byteResultMessage);
      INISAFECore.log(INISAFECore.LOG_DEBUG, ">> 응답 메시지  : " + strResultMessage);
			
      int certCount = dataStream.readInt();
      INISAFECore.log(INISAFECore.LOG_DEBUG, ">> 레코드 수  : " + certCount);
			
      // Each record takes at least its 4-byte length, so the count cannot exceed the remaining
      // bytes divided by 4; for example, 40 bytes left allows at most 10 records.
      if (certCount < 0 || certCount > dataStream.available() / 4) {
        throw new VFSVRException("레코드 수가 너무 긺");
      }
      int[] certLengs = new int[certCount];
      String[] certStatuses = new String[certCount];
      String[] certRevokeTimes = new String[certCount];
      String[] certRevokeReasons = new String[certCount];
      // A record of length L holds a 2-byte status when L > 0, then a 14-byte revocation time when
      // L > 2, then a reason of L - 16 bytes. For example, L = 30 gives status 2, time 14 and
      // reason 14.
      for (int i = 0; i < certCount; i++) {
        certLengs[i] = dataStream.readInt();
	        	
        if (certLengs[i] > 0)
        {
          byte[] byteCertStatus = new byte[2];
          dataStream.read(byteCertStatus);
          String strCertStatus = new String(byteCertStatus);
          certStatuses[i] = strCertStatus;
	          	
          INISAFECore.log(INISAFECore.LOG_DEBUG, ">> " + (i + 1) + "번 인증서 상태 : " +  certStatuses[i]);
	          	
          if (certLengs[i] > 2)
          {
            byte[] byteCertRevokeTime = new byte[14];
            dataStream.read(byteCertRevokeTime);
            String strCertRevokeTime = new String(byteCertRevokeTime);
            certRevokeTimes[i] = strCertRevokeTime;
	            	
            INISAFECore.log(INISAFECore.LOG_DEBUG, ">> " + (i + 1) + "번 인증서 폐기 시간 : " +  certRevokeTimes[i]);
	            	
            // L from 3 to 15 makes this negative, so the reason is skipped and stays null, as it
            // also does when it would run past the buffer.
            int strCertRevokeReasonLen = certLengs[i] - 2 - 14;
            if (strCertRevokeReasonLen >= 0 && strCertRevokeReasonLen <= dataStream.available())
            {
              byte[] byteCertRevokeReason = new byte[strCertRevokeReasonLen];
              dataStream.read(byteCertRevokeReason);
              String strCertRevokeReason = new String(byteCertRevokeReason);
              certRevokeReasons[i] = strCertRevokeReason;
	                
              INISAFECore.log(INISAFECore.LOG_DEBUG, ">> " + (i + 1) + "번 인증서 폐기 사유 : " + certRevokeReasons[i]);
            }
          }
        }
      }
	      
      this.resultCode = strResultCode;
      this.resultMessage = strResultMessage;
      this.certStatuses = certStatuses;
      this.certRevokeTimes = certRevokeTimes;
      this.certRevokeReasons = certRevokeReasons;
    } catch (IOException e) {
      throw new VFSVRException(VFSVRCode.codeResponseIo, "OCSPCD(requestRAW) Socket Response: " + e.getMessage());
    } finally {
      INISAFECore.log(INISAFECore.LOG_DEBUG, "f) 인증서 조회 응답을 분석을 종료합니다.");
    }
	    
    // Reached only after a full parse. "000" is the only success code, and the server's message
    // becomes the exception detail.
    if (this.resultCode.equals("000")) {
      return;
    }
	    
    throw new VFSVRException(this.resultCode, this.resultMessage);
  }

  /**
   * Loops because one read may return fewer bytes than asked for. The chunk is capped at 8192, so
   * memory grows with the bytes actually received rather than with the declared length. len 0
   * returns an empty array, and end of stream before len bytes throws EOFException.
   */
  private byte[] readRecord(int len) throws IOException {
    int chunkSize = Math.min(len, 8192);
    ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
    byte[] chunk = new byte[chunkSize];
    int remaining = len;
    while (remaining > 0) {
      int read = this.input.read(chunk, 0, Math.min(chunkSize, remaining));
      if (read < 0) {
        throw new EOFException();
      }
      buf.write(chunk, 0, read);
      remaining -= read;
    }
    return buf.toByteArray();
  }

  /**
   * Returns the stored array itself, which is null until a sendRequest has finished parsing.
   */
  public String[] getCertStatuses()
  {
    return this.certStatuses;
  }

  public String[] getCertRevokeTimes()
  {
    return this.certRevokeTimes;
  }

  public String[] getCertRevokeReasons()
  {
    return this.certRevokeReasons;
  }

  /**
   * A null host falls back to the loopback address.
   */
  public void connect() throws VFSVRException {
    if (this.host == null) {
      this.host = "127.0.0.1";
    }
	    
    try {
      INISAFECore.log(INISAFECore.LOG_DEBUG, "a) VFSVR 서버(" + this.host + ":" + this.port + ")로 연결을 시도합니다.");
      this.socket = SocketManager.getSocket(this.host, this.port);
      INISAFECore.log(INISAFECore.LOG_DEBUG, "b) VFSVR 서버로 연결되었습니다.");
    } catch (IOException e) {
      INISAFECore.log(INISAFECore.LOG_DEBUG, "a) VFSVR 서버(" + this.host + ":" + this.port + ")로 연결에 실패했습니다.");
      throw new VFSVRException(VFSVRCode.codeSocketConnect, "OCSPCD(initialize) Socket: " + e.getMessage());
    }
	    
    try
    {
      // 20 000 ms, so any blocking read waiting longer than 20 seconds fails with an IOException.
      this.socket.setSoTimeout(20 * 1000);
      this.input = new DataInputStream(this.socket.getInputStream());
      this.output = new DataOutputStream(this.socket.getOutputStream());
    }
    catch (IOException e)
    {
      throw new VFSVRException(VFSVRCode.codeSocketIo, "OCSPCD(initialize) Sockte IO: " + e.getMessage());
    }
  }

  /**
   * Closes output, input, then socket, and reports the first IOException as codeSocketIo ("901").
   * The finally block repeats each close and ignores its errors, so the later resources are still
   * closed after an earlier close throws.
   */
  public void close()
    throws VFSVRException
  {
    try
    {
      INISAFECore.log(INISAFECore.LOG_DEBUG, "g) VFSVR 서버와 연결을 종료합니다.");
			
      if (this.output != null) {
        this.output.close();
      }
      if (this.input != null) {
        this.input.close();
      }
      if (this.socket != null) {
        this.socket.close();
      }
    }
    catch (IOException e)
    {
      throw new VFSVRException(VFSVRCode.codeSocketIo, "OCSPCD(close) Socket IO: " + e.getMessage());
    } finally {
      try {
        if (this.output != null) {
          this.output.close();
        } 
      } catch (Exception ignored) {
      }
      try {
        if (this.input != null) {
          this.input.close();
        }
      } catch (Exception ignored) {
      }
      try {
        if (this.socket != null)
          this.socket.close();
      }
      catch (Exception ignored)
      {
      }
    }
  }
}
