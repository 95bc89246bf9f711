/*
 * Builds a license manager from license text. The constructor parses the text into products,
 * merges the mandatory COMMON block into every other product, and indexes the products by name.
 * For products with IP level 2 that list addresses, a block is indexed only when one of its
 * addresses matches this host. createVerifier then looks up a product, creates or reuses that
 * product's PeriodChecker, and records the product's grant text in currentGrant. It returns a new
 * LicenseVerifier_v203 over the product and the checker.
 */
package com.lordara.license.v2x;

import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.license.LicenseVerifier;
import com.lordara.license.LocalSystem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class LicenseManager_v20 extends LicenseManager {
  /**
   * Static, so it holds the grant text from the most recent createVerifier call across all manager
   * instances.
   */
  static String currentGrant = null;
  Hashtable productTable = null;
  /**
   * Holds one PeriodChecker per product name, shared by every verifier created for that product,
   * so the keys it records last across verifiers.
   */
  Hashtable checkerTable = null;

  /**
   * 라이센스 데이터를 파싱하여 관리자 객체를 생성하기 위한 컨스트럭터.
   */
  public LicenseManager_v20(String licData) throws LicenseException {
    ArrayList list = new LicenseDataParser_v20().parseProducts(licData);

    // Merging runs before indexing so the IP checks in indexProducts see the merged product
    // values.
    initCommon(list);

    productTable = new Hashtable();
    indexProducts(list, productTable);

    checkerTable = new Hashtable();
  }

  /**
   * 파싱된 product 정보를 바탕으로 라이센스 조건을 검사하기 위한
   * 검증객체를 생성하기 위한 메소드.
   */
  @Override
  protected synchronized LicenseVerifier createVerifier(String productName)
      throws LicenseException {
    Product prod = (Product)productTable.get(productName);

    // Names missing from the table, including COMMON and IP-level-2 products with no matching
    // address, are reported as not licensed.
    if (prod == null)
      throw new LicenseException(LicenseException.errorProductNotLicensed, 
          productName + " (은)는 본 호스트에 허용된 라이센스 제품이 아닙니다.");

    PeriodChecker checker = (PeriodChecker)checkerTable.get(productName);

    // The checker is created on first request and reused afterwards, under the method's lock.
    if (checker == null) {
      String period = prod.getPeriod();
      // A product without check.period gets PeriodChecker(1, -1); otherwise the period text is
      // passed to PeriodChecker.
      if (period == null) 
        checker = new PeriodChecker(1, -1);
      else checker = new PeriodChecker(period);
      checkerTable.put(productName, checker);
    }

    currentGrant = prod.getText();

    LicenseVerifier ret = new LicenseVerifier_v203(prod, checker);
    return ret;
  }

  /**
   * 라이센스 파일 내에서 COMMON 블럭을 찾아서 다른 제품설정 블럭에
   * 병합하기 위한 메소드.
   */
  void initCommon(ArrayList list) throws LicenseException {
    Product commonProd = null;
    // Takes the first block named COMMON; the constructor fails when there is none.
    for (int i = 0; i < list.size(); i++) {
      Product prod = (Product)list.get(i);
      if (prod.getName().equals("COMMON")) {
        commonProd = prod;
        break;
      } 
    } 

    if (commonProd == null) {
      throw new LicenseException(LicenseException.errorMalformedFile, 
          "공통부가 없습니다");
    }

    // Every block named COMMON is skipped, duplicates included; each other block merges with the
    // first COMMON, in list order.
    for (int i = 0; i < list.size(); i++) {
      Product prod = (Product)list.get(i);
      if (prod.getName().equals("COMMON")) 
        continue;
      prod.merge(commonProd); 
    }
  }

  /**
   * 파싱된 제품정보를 메모리에서 찾을때 사용하기 위하여 테이블
   * 에 넣기 위한 메소드.
   */
  void indexProducts(ArrayList list, Hashtable productTable) {
    for (int i = 0; i < list.size(); i++) {
      Product prod = (Product)list.get(i);

      if ( prod.getName().equals("COMMON") )
        continue;
      List ipAddresses = prod.getIpAddresses();
      // Products with an IP level other than 2 are always indexed, but the first block with a
      // given name wins over later ones.
      if ( prod.getIpLevel() != 2 ) {
        if ( productTable.get(prod.getName()) == null )
          productTable.put(prod.getName(), prod);
      }
      else if ( ipAddresses != null ) {
        String str = null;
        Iterator iter = ipAddresses.iterator();
        while ( iter.hasNext() ) {
          str = (String)iter.next();

          boolean hit = false;
          // IP level 2: each entry may list several addresses separated by "|", each with an
          // optional "#" suffix that is cut off, so "A#note|B" tests "A" and then "B" with
          // LocalSystem.matchesAddress.
          StringTokenizer tokens = new StringTokenizer(str, "|");
          while ( tokens.hasMoreTokens() ) {
            str = tokens.nextToken();
            int pos = str.indexOf("#");
            if (pos != -1) 
              str = str.substring(0, pos);
            if ( LocalSystem.matchesAddress(str) ) {
              // A match overwrites any earlier entry with the same name, so a later matching block
              // replaces an earlier one. The first matching address in an entry stops the scan of
              // that entry.
              productTable.put(prod.getName(), prod);
              hit = true;
              break;
            }
          }

          if ( !hit && prod.getIpLevel() != 2 )
            productTable.put(prod.getName(), prod);
        }
      }
      else {
        // IP level 2 with no address list is indexed like the other levels, with the first block
        // winning.
        if ( productTable.get(prod.getName()) == null)
          productTable.put(prod.getName(), prod);
      }
    }
  }
}
