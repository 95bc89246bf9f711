package unnamed;

import android.graphics.Bitmap;

public class ListItem {

	/**
	 * Strings start empty and the icon starts null. Only the package name is set by the
	 * constructor.
	 */
	private String packageName = "";
	private String label = "";
	private String link = "";
	private Bitmap icon = null;
	
	public ListItem(String package_name){
		setPackageName(package_name);
	}

	/**
	 * Get the package name for this application.
	 * @return string
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * Set the application's package name.
	 * @param package_name the package name
	 */
	public void setPackageName(String package_name) {
		this.packageName = package_name;
	}

	/**
	 * Get the display label for this application.
	 * @return string
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Set the display label for this application.
	 * @param label the display label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Get the icon for this application.
	 * @return bitmap
	 */
	public Bitmap getIcon() {
		return icon;
	}

	/**
	 * Set the icon for this application.
	 * @param icon the icon
	 */
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	/**
	 * Get the link for this application.
	 * @return String link
	 */
	public String getLink() {
		// ItemLaunchListener treats a null or empty link as no link.
		return link;
	}
}
