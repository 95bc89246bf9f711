/*
 * Mutable holder for one summary entry: a count, enabled and selected flags, a position and
 * several text fields, with each string defaulting to empty. Every field has a getter and a
 * setter, and the setters store values unchanged. clone is a shallow Object.clone copy, which
 * fully separates the copies because every field is a primitive or an immutable String.
 */
package unnamed;

public class TicketSummary implements Cloneable {
  private int count = 0;
  private boolean enabled = false;
  private String label = "";
  private String title = "";
  private String subtitle = "";
  private String summary = "";
  private String detail = "";
  private String note = "";
  private boolean selected = false;
  /**
   * A plain int with no range check, so setPosition accepts any value, including negative ones.
   */
  private int position = 0;
  private String token = "";

  public int getCount() {
    return this.count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSubtitle() {
    return this.subtitle;
  }

  public void setSubtitle(String subTitle) {
    this.subtitle = subTitle;
  }

  public String getDetail() {
    return this.detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public String getNote() {
    return this.note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public String getLabel() {
    return this.label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getSummary() {
    return this.summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // This cannot throw because the class implements Cloneable, yet the declared exception still
    // forces callers to catch it.
    Object result = super.clone();
    return result;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getToken() {
    return this.token;
  }

}
