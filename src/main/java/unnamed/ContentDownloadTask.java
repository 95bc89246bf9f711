/*
 * Background job that turns a URL-encoded Base64 payload into JSON and downloads the images it
 * names into the owner's contents/ directory. The "func" field picks the layout: EC9200, EC9310,
 * EC9320 and EC9400 share a brand and coupon layout, EC9500 carries a branch list, and any other
 * value downloads nothing. Every image goes through owner.downloadImage, with the response's
 * imageRootUrl as the base URL.
 */
package unnamed;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContentDownloadTask implements Runnable {
  final AppPreferences owner;

  ContentDownloadTask(AppPreferences owner, String encodedData) {
      this.owner = owner;
      this.encodedData = encodedData;
  }

  private final String encodedData;

  @Override
  public void run() {
      // URL-decode first, then Base64; malformed Base64 throws IllegalArgumentException, which
      // leaves run because only JSONException is caught.
      String rawData = JsonEscaper.decodeToString(URLDecoder.decode(this.encodedData));

      try {
          JSONObject json = new JSONObject(rawData);

          // A missing "func" throws JSONException and ends the task.
          String code = json.getString("func");

          if (code == null || code.equals("")) {
              // Nothing
          } else if (code.equals("EC9200") || code.equals("EC9310") || code.equals("EC9320") || code.equals("EC9400")) {
              String dir = owner.context.getFilesDir() + "/contents/";

              String rootImageUrl = json.getString("imageRootUrl");

              this.owner.downloadImage(json, "brandImageUrl", rootImageUrl, dir);
              this.owner.downloadImage(json, "accuImageUrl", rootImageUrl, dir);
              this.owner.downloadImage(json, "brandAppImgUrl", rootImageUrl, dir);

              // getJSONArray throws if couponList is absent, by which point the three brand images
              // are already fetched.
              JSONArray couponList = json.getJSONArray("couponList");
              if (couponList != null && couponList.length() != 0) {
                  for (int i = 0; i < couponList.length(); i++) {
                      JSONObject coupon = couponList.getJSONObject(i);
                      this.owner.downloadImage(coupon, "imageUrl", rootImageUrl, dir);
                  }

                  // Issued coupons are read only when couponList is non-empty, and each one gives
                  // a list image and a detail image.
                  JSONArray issuedCoupons = json.getJSONArray("issuedCouponList");
                  if (issuedCoupons != null && issuedCoupons.length() != 0) {
                      for (int i = 0; i < issuedCoupons.length(); i++) {
                          JSONObject coupon = issuedCoupons.getJSONObject(i);
                          this.owner.downloadImage(coupon, "imageUrl", rootImageUrl, dir);
                          this.owner.downloadImage(coupon, "detailImageUrl", rootImageUrl, dir);
                      }

                      // Punch history is optional, unlike the two coupon lists, and is reached
                      // only when both lists are non-empty.
                      if (json.has("punchHistoryList")) {
                          JSONArray punchList = json.getJSONArray("punchHistoryList");
                          if (punchList != null) {

                              for (int i = 0; i < punchList.length(); i++) {
                                  JSONObject record = punchList.getJSONObject(i);
                                  this.owner.downloadImage(record, "brndImgUrl", rootImageUrl, dir);
                              }
                          }
                      }
                  }
              }
          } else if (code.equals("EC9500")) {
              // Branch images share the contents/ directory with brand and coupon images.
              String dir = owner.context.getFilesDir() + "/contents/";

              String rootImageUrl = json.getString("imageRootUrl");

              JSONArray branchList = json.getJSONArray("branchList");
              if (branchList != null && branchList.length() != 0) {
                  for (int i = 0; i < branchList.length(); i++) {
                      JSONObject branch = branchList.getJSONObject(i);
                      this.owner.downloadImage(branch, "branchImageUrl", rootImageUrl, dir);
                  }
              }
          }


      } catch (JSONException e) {
          // Images saved before the error stay on disk.
          e.printStackTrace();
      }
  }
}
