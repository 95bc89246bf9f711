/*
 * Parses license text into Product objects. parseProducts scans for header lines that start with
 * "[" and opens a Product named by the text inside the brackets. It then feeds each following
 * key=value line to applyField, until a "!" line or the end of input. applyField trims the key and
 * value and maps each known key to a Product setter or add method, parsing the dates and the
 * levels first. Unknown keys are silently dropped. Any malformed line or date becomes a
 * LicenseException with errorMalformedFile.
 */
package com.lordara.license.v2x;

import com.lordara.license.KSDateFormat;
import com.lordara.license.LicenseException;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * 라이센스 파일을 파싱하기 위한 클레스.
 */
class LicenseDataParser_v20 {
  public LicenseDataParser_v20() { }

  private void applyField(Product prod, String key, String value)
      throws LicenseException {
    key = key.trim();
    value = value.trim();

    // Keys are compared exactly after trimming. Each occurrence of grant.ipaddress, grant.access
    // or block.access is passed to an add method, and the level keys go through
    // Product.levelFromString.
    if (key.equals("issue.date")) {
      KSDateFormat df = new KSDateFormat("yyyy.MM.dd_HH:mm:ss");
      // issue.date holds either one date or a range "A|B", split at the first "|"; both parts use
      // the pattern "yyyy.MM.dd_HH:mm:ss".
      int pos = value.indexOf("|");
      if (pos == -1) {
        try {
          prod.setIssueDate(df.parse(value));
        }
        catch(Exception e) {
          // Each date parse failure names the product and key in the message; only the range form
          // also appends the cause's message.
          throw new LicenseException(LicenseException.errorMalformedFile, 
              prod.getName() + ".issue.date의 포맷이 잘못되었습니다.");
        }
      }
      else {
        try {
          prod.setIssueDate(df.parse(value.substring(0, pos)));
          prod.setIssueDateEnd(df.parse(value.substring(pos + 1, value.length())));
        }
        catch(Exception e) {
          throw new LicenseException(LicenseException.errorMalformedFile, 
              prod.getName() + ".issue.date의 포맷이 잘못되었습니다." + 
              e.getMessage());
        }
      }
    }
    else if (key.equals("grant.domain"))
      prod.setDomain(value);
    else if (key.equals("grant.service"))
      prod.setService(value);
    else if (key.equals("grant.text"))
      prod.setText(value);
    else if (key.equals("grant.info"))
      prod.setInfo(value);
    else if (key.equals("check.period"))
      prod.setPeriod(value);
    else if (key.equals("check.ip.level"))
      prod.setIpLevel(Product.levelFromString(value));
    else if (key.equals("check.validdate.level"))
      prod.setValidLevel(Product.levelFromString(value));
    else if (key.equals("check.access.level"))
      prod.setAccessLevel(Product.levelFromString(value));
    else if (key.equals("block.access.level"))
      prod.setBlockLevel(Product.levelFromString(value));
    else if (key.equals("grant.ipaddress"))
      prod.addIpAddress(value);
    else if (key.equals("grant.access"))
      prod.addAccess(value);
    else if (key.equals("block.access"))
      prod.addBlockAccess(value);
    else if (key.equals("validdate.begin")) {
      // validdate dates use "yyyy-MM-dd", a different pattern from issue.date.
      KSDateFormat df = new KSDateFormat("yyyy-MM-dd");
      try {
        prod.setBeginDate(df.parse(value));
      }
      catch(Exception e) {
        throw new LicenseException(LicenseException.errorMalformedFile, 
            prod.getName() + ".validdate.begin의 포맷이 잘못되었습니다.");
      }
    }
    else if (key.equals("validdate.end")) {
      KSDateFormat df = new KSDateFormat("yyyy-MM-dd");
      try {
        prod.setEndDate(df.parse(value));
      }
      catch(Exception e) {
        throw new LicenseException(LicenseException.errorMalformedFile, 
            prod.getName() + ".validdate.end의 포맷이 잘못되었습니다.");
      }
    }
  }

  /**
   * 라이센스 파일을 파싱하기 위한 메소드
   */
  ArrayList parseProducts(String str) throws LicenseException {
    // Products are returned in file order, so later lookups that keep the first or the last block
    // depend on this order.
    ArrayList ret = new ArrayList();
    LineNumberReader reader = new LineNumberReader(new StringReader(str));
    String line = null;
    try {
      while (true) {
        line = reader.readLine();
        if (line == null) 
          break;

        // A header is any line starting with "["; lines before the first header, and lines between
        // a "!" and the next header, are skipped.
        if (!line.startsWith("[")) { continue; }
        // The name drops the first and last character: "[COMMON]" gives "COMMON", while "[A] "
        // with a trailing space gives "A]".
        Product prod = new Product(line.substring(1, line.length() - 1));
        while (true) {
          line = reader.readLine();
          if (line == null) 
            break;
          // A block ends at "!" or at the end of input, and the product is added either way, so a
          // final block without "!" is kept. A new header inside an unfinished block is read as a
          // field line and throws.
          if (line.equals("!")) 
            break;

          // Splits at the first "=", so values may contain "=": "grant.text=a=b" gives the key
          // "grant.text" and the value "a=b".
          int pos = line.indexOf("=");
          // Any line without "=" inside a block, blank lines included, aborts the whole parse with
          // that line as the message.
          if (pos == -1) {
            throw new LicenseException(LicenseException.errorMalformedFile, 
                line);
          }
          applyField(prod, line.substring(0, pos), line.substring(pos + 1, 
                line.length()));
        } 

        ret.add(prod);
      } 
    }
    catch(IOException iox) {
      // Reading from a StringReader is the only source of IOException here; it is reported as a
      // malformed file.
      throw new LicenseException(LicenseException.errorMalformedFile, 
          "정상적인 v20 라이센스 파일이 아닙니다");
    }
    return ret;
  }
}
