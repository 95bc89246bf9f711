/*
 * Mutable holder for one ticket's text details, a linked Ticket and a Bitmap, with every string
 * defaulting to empty and the object fields to null. Setters store their arguments unchanged, so
 * passing null to a setter replaces the empty default with null. clone relies on Object.clone,
 * which gives a shallow copy that shares the Ticket, Bitmap and string references with the
 * original.
 */
package unnamed;

import android.graphics.Bitmap;

public class TicketInfo implements Cloneable {
  /**
   * The empty-string defaults let getters return non-null text on a new object until a setter
   * stores null.
   */
  private String name = "";
  private String number = "";
  private String category = "";
  private String date = "";
  private String time = "";
  private String place = "";
  private String detail = "";
  private String note = "";
  private String memo = "";
  private String seat = "";
  /**
   * Stays null until setCard is called.
   */
  private Ticket card = null;
  private Bitmap image = null;
  private String ticketId = "";
  private String title = "";
  private String address = "";
  private String extra = "";
  /**
   * Starts unchecked, and only setChecked changes it.
   */
  private boolean checked = false;
  private String url = "";
  private String phone = "";
  private String email = "";
  private String token = "";
  private String key = "";
  private String code = "";

  /***********************************************************
   * Getter/Setter Methods
   ***********************************************************/

  public String getName() {
    return this.name;
  }

  public void setName(String business) {
    this.name = business;
  }

  public String getNumber() {
    return this.number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getDate() {
    return this.date;
  }

  public void setDate(String boardingDate) {
    this.date = boardingDate;
  }

  public String getTime() {
    return this.time;
  }

  public void setTime(String boardingTime) {
    this.time = boardingTime;
  }

  public String getPlace() {
    return this.place;
  }

  public void setPlace(String boardingPlace) {
    this.place = boardingPlace;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public void setMemo(String boardingMemo) {
    this.memo = boardingMemo;
  }

  public void setSeat(String boardingSeat) {
    this.seat = boardingSeat;
  }

  public String getTicketId() {
    return this.ticketId;
  }

  public void setTicketId(String id) {
    ticketId = id;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getAddress() {
    return this.address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public String getUrl() {
    return this.url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setCode(String code) {
    this.code = code;
  }

  /***********************************************************
   * Object Methods
   ***********************************************************/
  @Override
  public Object clone() throws CloneNotSupportedException {
    // Succeeds because the class implements Cloneable, and the override widens access to public so
    // that other classes can copy the object.
    Object result = super.clone();
    return result;
  }

  /**
   * Stores the reference without copying it, so later changes to that Ticket show through this
   * object and through its clones.
   */
  public void setCard(Ticket card) {
    this.card = card;
  }

}
