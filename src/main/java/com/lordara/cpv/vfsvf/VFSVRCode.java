/*
 * Holds the error code strings the client attaches to VFSVRException for its own local failures.
 */
package com.lordara.cpv.vfsvf;

public class VFSVRCode
{
  public static String codeSocketConnect = "900";
  public static String codeSocketIo = "901";
  public static String codeRequestIo = "910";
  public static String codeResponseIo = "911";
  
  public static String codeReserved921 = "921";
  public static String codeReserved922 = "922";
  
  public static String codeEncodingError = "923";
  public static String codeVerifyError = "933";
}
