package unnamed;

/**
 * A row of the quick menu: its type (the screen it opens), label and count; "enabled" marks new
 * content, "active" the row of the screen on show.
 */
public class MenuItem2 {
    private final int type;
    private final int labelResId;
    private int count = 0;
    private boolean enabled = false;
    private boolean active = false;
    private boolean arrowVisible = false;

    public MenuItem2(int type, int labelResId) {
        this.type = type;
        this.labelResId = labelResId;
    }

    public int getType() {
        return type;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return active;
    }

    public void setHighlighted(boolean highlighted) {
        this.active = highlighted;
    }

    public void setSelected(boolean selected) {
        this.active = selected;
    }

    public boolean isArrowVisible() {
        return arrowVisible;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }
}
