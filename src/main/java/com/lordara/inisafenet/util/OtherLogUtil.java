/*
 * Writes level-filtered log lines to an OutputStream as raw bytes. Each log call first maps a
 * one-letter tag to a numeric level and writes the line only when that level is no higher than
 * maxLevel. The line is the bracketed timestamp, a tab, a bracketed label, a tab, the message and
 * the platform line separator.
 */
package com.lordara.inisafenet.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OtherLogUtil implements Serializable {

    private byte[] openBracket = "[".getBytes();
    private byte[] closeBracket = "]".getBytes();
    private byte[] tabBytes = "\t".getBytes();
    private byte[] lineSeparatorBytes = System.getProperty("line.separator").getBytes();
    private byte[] colonBytes = ":".getBytes();
    OutputStream output = null;
    String logName = null;
    String tag = null;
    /**
     * Threshold on the 0 to 4 scale set by setLevel; with the default of 0 only error tags pass.
     */
    int maxLevel = 0;
    int currentLevel = 0;
  /**
   * Builds a new formatter on each call; the pattern puts a space, not a colon, before the
   * seconds.
   */
  public String timestamp() {
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm ss");
    return df.format(new Date());
  }

  public String levelLabel(String level) {
    String tag = null;
    // Also sets currentLevel, repeating the mapping in setLevel, and returns null for a letter
    // other than d, i, v, e or w.
    if(level.equalsIgnoreCase("d")) { tag = "[DEBUG]" ; currentLevel = 4; }
    else if(level.equalsIgnoreCase("i")) { tag = "[INFO]" ; currentLevel = 3;}
    else if(level.equalsIgnoreCase("v")) { tag = "[NOTICE]" ; currentLevel = 2;}
    else if(level.equalsIgnoreCase("e")) { tag = "[ERROR]"; currentLevel = 0; }
    else if(level.equalsIgnoreCase("w")) { tag = "[WARN]"; currentLevel = 1;}

    return tag;
  }

  public void log(String tag, String message) {
    try {
      // A tag letter that setLevel does not know leaves currentLevel at whatever the previous call
      // set.
      setLevel(tag);
      if (currentLevel <= maxLevel) {
        // output has to be assigned before any line passes the check, since nothing in this class
        // sets it. For example, with maxLevel 3 a tag of i gives level 3 and writes the bracketed
        // time, a tab, [INFO], a tab and the message, while a tag of d gives level 4 and writes
        // nothing.
        output.write(openBracket);
        output.write(timestamp().getBytes());
        output.write(closeBracket);
        output.write(tabBytes);
        output.write(levelLabel(tag).getBytes());
        output.write(tabBytes);
        output.write(message.getBytes());
        output.write(lineSeparatorBytes);
      }
    }
    catch(IOException ex) {
      // Write failures are printed and swallowed, so a line may be left partly written.
      ex.printStackTrace();
    }
  }

  public void log(String tag, String message, Throwable t) {
    try {
      setLevel(tag);
      if (currentLevel <= maxLevel) {
        output.write(openBracket);
        output.write(timestamp().getBytes());
        output.write(closeBracket);
        output.write(tabBytes);
        output.write(levelLabel(tag).getBytes());
        output.write(tabBytes);
        output.write(message.getBytes());
        output.write(colonBytes);
        // String.valueOf turns a null throwable message into the text null instead of failing;
        // only the message is written, not the stack trace.
        output.write(String.valueOf(t.getMessage()).getBytes());
        output.write(lineSeparatorBytes);
      }
    }
    catch(IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Maps tag letters to levels with the most severe lowest: e 0, w 1, v 2, i 3, d 4, compared
   * case-insensitively.
   */
  public void setLevel(String level) {
    if(level.equalsIgnoreCase("d")) currentLevel = 4;
    else if(level.equalsIgnoreCase("i")) currentLevel = 3;
    else if(level.equalsIgnoreCase("v")) currentLevel = 2;
    else if(level.equalsIgnoreCase("w")) currentLevel = 1;
    else if(level.equalsIgnoreCase("e")) currentLevel = 0;
  }
}
