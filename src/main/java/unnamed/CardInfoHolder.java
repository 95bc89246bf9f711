/*
 * Plain mutable holder that pairs a PopupType with a position, label, enabled flag and status. All
 * fields use boxed types, so every field except status starts as null.
 */
package unnamed;

public class CardInfoHolder {

    private PopupType cardInfo;
    private Integer position;
    private String label;
    private Boolean enabled;
    /**
     * Starts at -1 rather than null, so getStatus returns -1 until setStatus is called.
     */
    private Integer status = -1;

    public PopupType getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(PopupType cardInfo) {
        this.cardInfo = cardInfo;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status){
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
