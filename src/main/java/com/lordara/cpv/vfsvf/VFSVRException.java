/*
 * Carries an error code and detail; only the two-argument constructor sets them and folds both
 * into the message.
 */
package com.lordara.cpv.vfsvf;

public class VFSVRException extends Exception
{
  String errorCode = "000";
  String errorDetail = "";

  public VFSVRException()
  {
  }
  public VFSVRException(String str) {
    super(str);
  }

  public VFSVRException(String code, String detail) {
    super("ErrorCode(" + code + "): " + detail);
    this.errorCode = code;
    this.errorDetail = detail;
  }
}
