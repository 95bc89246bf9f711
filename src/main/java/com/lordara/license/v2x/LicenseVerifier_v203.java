/*
 * Checks one product's license policy each time verify runs. It first warns when the product
 * demands granted addresses but lists none, then checks that the current time falls in the
 * validity window. Finally it tests the calling class and method against the block list and the
 * access list. For the date, block and access checks, level 1 prints a warning to out, level 2
 * throws a LicenseException, other positive levels throw a malformed-file error, and 0 or less
 * skips the check. The shared PeriodChecker gates each check by a key and is given that key after
 * a pass. The caller is found by inspecting the current call stack.
 */
package com.lordara.license.v2x;

import com.lordara.license.KSDateFormat;
import com.lordara.license.LicenseException;
import com.lordara.license.LicenseVerifier;
import com.lordara.license.LocalSystem;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

class LicenseVerifier_v203 implements LicenseVerifier {

  /**
   * Character offset of the caller's frame within printed stack text; it is found once and reused
   * by every later lookup on that path.
   */
  private static int stackOffset = -1;
  PrintStream out = null;
  Product product = null;
  PeriodChecker periodChecker = null;

  LicenseVerifier_v203(Product prod, PeriodChecker checker) {
    product = prod;
    periodChecker = checker;
    // Warnings go to the standard output captured at construction.
    out = System.out;
  }

  private String[] callerNames() {
    String[] ret = null;
    // On runtime version 1.4 or later the structured stack is used; older runtimes parse the
    // printed stack text instead.
    if(LocalSystem.getJavaVersion() >= 1.4f) { 
        ret = callerNamesFromStack();
    } else {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        Throwable t = new Throwable();
        t.printStackTrace(pw);
        String stack = sw.toString();
        String className = "";
        // The cached offset assumes that every later stack text has the same characters before the
        // caller's frame.
        if(stackOffset == -1) { 
          className = "com.lordara.license.v2x";
          className += ".LicenseVerifier_v203";
          className += ".doVerify";
          // Finds the frame text naming that method, then the next "at " after it, which starts
          // the following frame; the offset points just past "at ".
          stackOffset = stack.indexOf("at ", 
              stack.indexOf(" " + className)) + "at ".length() ;
          if ( stackOffset == -1 ) 
              System.out.println( "Can't find com.lordara.license.v2x.LicenseVerifier_v203.class stack. \n\t -> Except this class from obfuscate list.");
        }
        // Splits "pkg.Class.method(" at the last "." before "(", so "at a.b.C.run(C.java:5)" gives
        // "a.b.C" and "run".
        int methodName = stack.indexOf("(", stackOffset);
        int pos = stack.lastIndexOf(".", methodName);
        ret = new String[] {
          stack.substring(stackOffset, pos),
          stack.substring(pos + 1, methodName)
        };
    }
    return ret;
  }

  /**
   * 호출 스택에서 검증을 요청한 메소드(스택의 다섯번째 항목)의
   * 클레스명과 메소드명을 구한다.
   */
  private String[] callerNamesFromStack() {
      // Index 4 counts frames: 0 is this method, 1 callerNames, 2 checkAccess, 3 verify, 4 the
      // code that called verify. Adding or removing a method on this path changes which caller is
      // checked, and calling checkAccess directly checks its caller's caller.
      StackTraceElement[] s = (new Throwable()).getStackTrace();
      String[] ret = new String[] {
        s[4].getClassName(),
        s[4].getMethodName()
      };
      return ret;
  }

  @Override
  public void verify() throws LicenseException { 
    // The order matters: a level-2 date failure throws before the access checks run.
    checkBlockedProduct();
    checkValidDate();
    checkAccess();
  }

  //
  // warn if the product has no granted ip address
  //
  void checkBlockedProduct() {
    // Only prints a message; verification then continues.
    if (product.getIpLevel() == 1 
        && product.getIpAddresses() == null) {
      out.println(product.getName() 
          + " (은)는 본 호스트에 허용된 라이센스 제품이 아닙니다.");
    } 
  }

  //
  // check if current time falls within begin/end date
  //
  public void checkValidDate() throws LicenseException {
    // Skipped when the level is 0 or less, or when the period checker does not allow the
    // "validate" key.
    if ( product.getValidLevel() <= 0
        || !periodChecker.isAllowed("validate"))
      return;

    Date startDate = product.getBeginDate();
    Date endDate = product.getEndDate();

    // A missing begin or end date counts as a pass and records the key.
    if ( startDate == null || endDate == null) {
      periodChecker.addKey("validate");
      return;
    }

    KSDateFormat df = new KSDateFormat("yyyy.MM.dd-HH:mm:ss");
    Date date = new Date();
    // Both ends are inclusive: a current time equal to startDate or endDate passes.
    if (date.compareTo(startDate) < 0 || date.compareTo(endDate) > 0) {
      if (product.getValidLevel() == 1) {
        out.println(product.getName() 
            + " (은)는 라이센스 기간에 유효하지 않습니다. " + 
            "(시작일:" + df.format(startDate) + ", 만료일:" + 
            df.format(endDate) + ")");
        // Level 1 returns without recording "validate", so the window is checked again whenever
        // the checker next allows it.
        return;
      } else if (product.getValidLevel() == 2) {
        throw new LicenseException(LicenseException.errorExpired, 
            df.format(startDate) + "~" + df.format(endDate));
      } else {
        throw new LicenseException(LicenseException.errorMalformedFile, 
            "invalid check.validdate.level=" + 
            product.getValidLevel());
      }
    }
    periodChecker.addKey("validate");
  }

  //
  // determine the caller's name. match against the policy file for access-level
  //
  public void checkAccess() throws LicenseException {
    String caller1 = null;
    String caller2 = null;

    String[] callerNames = null;

    if (product.getBlockLevel() > 0) {
        callerNames = callerNames();
        caller1 = callerNames[0];
        caller2 = callerNames[1];

        // The block check is keyed by "!" plus the caller name; when the checker does not allow
        // that key, this return skips the access stage as well.
        if ( !periodChecker.isAllowed("!" + caller1 
                    + "." + caller2) )
            return;

        List blockList = product.getBlockList();
        boolean hit = false;
        if (blockList != null) {
            String str = null;
            for (int i = 0; i < blockList.size(); i++) {
                str = (String)blockList.get(i);

                String className = null;
                // Entries are either "Class", which covers every method, or "Class{m1|m2}"; for
                // example, "a.b.Svc{run|stop}" matches a.b.Svc.stop but not a.b.Svc.start. Class
                // names must match exactly; method names are compared after trimming.
                int beginPos = str.indexOf("{");
                int endPos = str.indexOf("}");

                String targetMethodNames = null;
                if (beginPos != -1) {
                    className = str.substring(0, beginPos);
                    targetMethodNames = str.substring(beginPos + 1, endPos);
                }
                else {
                    className = str;
                }

                if (className.equals(caller1)) {
                    if (targetMethodNames != null) {
                        StringTokenizer tokens = 
                            new StringTokenizer(targetMethodNames, "|");
                        while (tokens.hasMoreTokens()) {
                            str = tokens.nextToken();
                            if (caller2.trim().equals(str.trim()))
                                hit = true;
                        }
                    }
                    else {
                        hit = true;
                    }
                }
            }
        }

        if (hit) {
            // Level 1 warns and returns, which also skips the access stage.
            if (product.getBlockLevel() == 1) {
                out.println(caller1 + "." + caller2 
                        + " 접근은 라이센스 정책에 유효하지 않습니다..");
                return;
            } 
            else if (product.getBlockLevel() == 2) {
                throw new LicenseException(LicenseException.errorAccessDenied, 
                        "!" + caller1
                        + "{" + caller2 + "}");
            } 
            else {
                throw new LicenseException(LicenseException.errorMalformedFile, 
                        "invalid block.access.level=" + product.getBlockLevel());
            }
        } // if hit ends
        // Without a hit, the plain caller key is recorded, without the "!" prefix.
        periodChecker.addKey(caller1 + "." + caller2);
    } 

    if (product.getAccessLevel() <= 0)
        return;
    // Reuses the names from the block stage so the stack is read at most once per call.
    if (callerNames == null) {
        callerNames = callerNames();
        caller1 = callerNames[0];
        caller2 = callerNames[1];
    }

    if ( !periodChecker.isAllowed(caller1 + "." + caller2) )
        return;

    List accessList = product.getAccessList();
    // With no access list, every caller passes and no key is recorded.
    if (accessList == null)
        return;

    String str = null;
    for (int i = 0; i < accessList.size(); i++) {
        str = (String)accessList.get(i);

        String className = null;
        int beginPos = str.indexOf("{");
        int endPos = str.indexOf("}");

        String targetMethodName = null;
        if (beginPos != -1) {
            className = str.substring(0, beginPos);
            targetMethodName = str.substring(beginPos + 1, endPos);
        }
        else {
            className = str;
        }

        // The first entry matching the caller records the key and ends the check.
        if (className.equals(caller1)) {
            if (targetMethodName != null) {
                StringTokenizer tokens = 
                    new StringTokenizer(targetMethodName, "|");
                while (tokens.hasMoreTokens()) {
                    str = tokens.nextToken();
                    if (caller2.trim().equals(str.trim())) {
                        periodChecker.addKey(caller1 + "." + caller2);
                        return;
                    }
                }
            }
            else {
                periodChecker.addKey(caller1 + "." + caller2);
                return;
            }
        }
    }

    // Reached only when no entry matched the caller.
    if (product.getAccessLevel() == 1) {
        out.println(caller1 + "." + caller2 
                + " 접근은 라이센스 정책에 유효하지 않습니다.");
        return;
    } 
    else if (product.getAccessLevel() == 2) {
        throw new LicenseException(LicenseException.errorAccessDenied, 
                caller1 + "{" + caller2 + "}");
    } 
    else {
        throw new LicenseException(LicenseException.errorMalformedFile, 
                "invalid check.access.level=" + product.getAccessLevel());
    }
  }
}
