/*
 * Serializable record of one scan finding: path, package name, threat level, signature, note and
 * flag. Signature and note can be set but not read here, while the other four fields have both
 * getters and setters. ScanTask's parser sets the level to 0, 1 or 2 and the flag to 0 or 1.
 */
package net.melvivio.droidx3.engine;

import java.io.Serializable;

public class ScanResult implements Serializable
{
  
  /**
   * A fixed serialVersionUID keeps instances serialized by one build readable by another, as long
   * as the fields stay compatible.
   */
  private static final long serialVersionUID = 5918444622477974373L;
  private String path;
  private String packageName;
  private int threatLevel;
  private String signature;
  private String note;
  private int flag;
  
  public String getPath()
  {
    return this.path;
  }
  
  public void setPath(String path)
  {
    this.path = path;
  }
  
  public String getPackageName()
  {
    return this.packageName;
  }
  
  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }
  
  public int getThreatLevel()
  {
    return this.threatLevel;
  }
  
  public void setThreatLevel(int threatLevel)
  {
    this.threatLevel = threatLevel;
  }
  
  public void setSignature(String signature)
  {
    this.signature = signature;
  }
  
  public void setNote(String note)
  {
    this.note = note;
  }
  
  public int getFlag()
  {
    return this.flag;
  }
  
  public void setFlag(int flag)
  {
    this.flag = flag;
  }
}
