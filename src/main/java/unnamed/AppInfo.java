/*
 * Holds the state of one application entry as plain mutable fields: package identity, version,
 * install paths, store listing text, download and checksum data, and UI selection flags. Setters
 * store their argument as given, with no validation and no checks against other fields. isSameApp
 * is the only method that combines fields; it compares two entries by package name and version
 * name. Defaults mark unset values: null for text, -1 for install time and version code, zero for
 * sizes and times, and true for enabled.
 */
package unnamed;

public class AppInfo {
	/**
	 * -1 means no install time has been set; nothing here derives it from other fields.
	 */
	private long installTime = -1;
	private String packageName = null;
	private String label = null;
	private String iconPath = null;
	private boolean installed = false;
	private String versionName = null;
	private String sourceDir = null;
	private String dataDir = null;
	private String category = null;
	private String description = null;
	private String url = null;
	private String iconUrl = null;
	private String appVersion = null;
	private String md5 = null;
	private boolean enabled = true;
	private String releaseNote = null;
	private String checksum = null;
	private String mirrorUrl = null;
	/**
	 * -1 marks an unknown version code, so a real code can be told apart from the default.
	 */
	private int versionCode = -1;
	private boolean selected = false;
	/**
	 * fileSize and downloadedBytes are independent counters; neither setter updates or checks the
	 * other, so progress must be computed by the caller.
	 */
	private long fileSize = 0;
	private long downloadedBytes = 0;
	private long lastUpdated = 0;
	private String title = null;
	private String subtitle = null;
	private String author = null;
	private String storeName = null;
	private String sourceLabel = null;
	/**
	 * Starts as a one-element array with its single flag false.
	 */
	private boolean[] checkedFlags = new boolean[1];

	public void setInstallTime(long installTime) {
		this.installTime = installTime;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;		
	}

	public String getIconPath() {
		return this.iconPath;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public boolean isInstalled() {
		return this.installed;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionName() {
		return this.versionName;
	}

	public void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}
 
	public String getSourceDir() {
		return this.sourceDir;
	}

	public void setDataDir(String dataDir) {
		this.dataDir = dataDir;
	}

	public String getDataDir() {
		return this.dataDir;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return this.category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getMd5() {
		return this.md5;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getChecksum() {
		return this.checksum;
	}

	public void setMirrorUrl(String mirrorUrl) {
		this.mirrorUrl = mirrorUrl;
	}

	public String getMirrorUrl() {
		return this.mirrorUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppVersion() {
		return this.appVersion;
	}

	public void setReleaseNote(String releaseNote) {
		this.releaseNote = releaseNote;
	}

	public String getReleaseNote() {
		return this.releaseNote;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getFileSize() {
		return this.fileSize;
	}

	public void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	public long getDownloadedBytes() {
		return this.downloadedBytes;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public long getLastUpdated() {
		return this.lastUpdated;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * Returns the stored array itself, not a copy, so writes through the result change this entry.
	 */
	public boolean[] getCheckedFlags() {
		return checkedFlags;
	}

	/**
	 * Keeps the caller's array reference; a null passed here is later returned as null by
	 * getCheckedFlags.
	 */
	public void setCheckedFlags(boolean[] checkedFlags) {
		this.checkedFlags = checkedFlags;
	}

	/**
	 * The argument must be non-null, because its getters are called before any check.
	 */
	public boolean isSameApp(AppInfo app) {
		String packageName = this.packageName;
		String versionName = this.versionName;
		String otherPackageName = app.getPackageName();
		String otherVersionName = app.getVersionName();

		// Null values become "" so equalsIgnoreCase never runs on a null receiver, and a null
		// version then matches an empty one.
		if (versionName == null) {
			versionName = "";
		}

		if (otherVersionName == null) {
			otherVersionName = "";
		}

		if (packageName == null) {
			packageName = "";
		}

		if (otherPackageName == null) {
			otherPackageName = "";
		}

		// Both parts compare case-insensitively: "com.Example" with version null equals
		// "com.example" with version "", but versions "1.0" and "1.0.1" differ.
		return packageName.equalsIgnoreCase(otherPackageName) && versionName.equalsIgnoreCase(otherVersionName);
	}

}
