/*
 * Value holder for a selectable entry with an id, name, token and enabled flag; every item starts
 * unselected, and the no-argument constructor leaves it enabled with null strings.
 */
package unnamed;

public class ItemInfo {
    private String id = null;
    private String name = null;
    private String token = null;
    private boolean selected;
    private boolean enabled;

    public ItemInfo() {
        this.selected = false;
        this.enabled = true;
    }

    public ItemInfo(String id, String name, String token, boolean enabled) {
        // The enabled argument overrides the default true assigned just above.
        this.selected = false;
        this.enabled = true;
        this.id = id;
        this.name = name;
        this.token = token;
        this.enabled = enabled;
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    public String getToken() {
        return this.token;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
