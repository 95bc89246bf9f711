/*
 * Holds one post-code search result as three strings: zip code, address and option. Each starts as
 * "" rather than null.
 */
package unnamed;

public class PostCodeItem {
 String zipCode = "";
 String address = "";
 String option = "";

 private PostCodeItem() {
 }

 /**
  * The handler argument is not stored; this constructor only delegates to the private one.
  */
 public PostCodeItem(SearchPostCodeHandler handler) {
  this();
 }

 public String getZipCode() {
  return zipCode;
 }

 public void setZipCode(String zipCode) {
  this.zipCode = zipCode;
 }

 public String getAddress() {
  return address;
 }

 public void setAddress(String address) {
  this.address = address;
 }

 public String getOption() {
  return option;
 }

 public void setOption(String option) {
  this.option = option;
 }
}
