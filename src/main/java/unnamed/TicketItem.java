/*
 * Data for one ticket or membership row: ids, texts, a status code compared with UsageStatus
 * values, an image URL, and an expiry time in epoch milliseconds where 0 means no expiry.
 * isExpired checks against the current clock on every call, so an item can turn from active to
 * expired while it is on screen.
 */
package unnamed;

import java.util.Date;

public class TicketItem {
	private String id;
	private String name;
	private String title;
	private String detail;
	private String code;
	private long expiryTime;
	private int status;
	private String imageUrl;
	
	boolean enabled = false;
	boolean isSelected = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setExpiryTime(long expiryTime) {
		this.expiryTime = expiryTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isExpired() {		
		boolean expired = false;
		
		Date now = new Date();
		
		try {
			// For example, an expiryTime of 1000 with the clock at 2000 gives -1000, so the item
			// is expired. Equal times give 0, which is not yet expired.
			if (expiryTime != 0 && (expiryTime - now.getTime()) < 0) {
				expired = true;
			}
		} catch (Exception e) {
			
		}

		return expired;
	}
}
