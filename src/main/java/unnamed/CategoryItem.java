/*
 * Plain data holder for one category entry, filled through setters. CategoryAdapter reads its
 * image URL and title to draw a row, and a row tap passes on its URL and title.
 */
package unnamed;

public class CategoryItem {
    private String imageUrl;
    private String description;
    private String label;
    private String title;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
