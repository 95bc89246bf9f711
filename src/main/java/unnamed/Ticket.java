/*
 * Models one ticket as a set of section wrappers (head, product, group, alerts, planners,
 * partners, view, beacons), each holding part of the ticket JSON. A ticket is built either from
 * JSON whose root key is the ticket id, or from a database row whose columns hold scalar fields
 * plus the sections as JSON text. updateFrom merges an update into the existing sections and keeps
 * the update itself as updateInfo. toContentValues and toUpdateContentValues produce the columns
 * for storage, and toString writes the root-keyed JSON that fromJson reads.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;

import com.sec.android.wallet.WalletApplication;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ticket
{
	private final String ticketId;

	private TicketHead head = null;
	
	private Product product = null;
	
	//Extra information about brand name and brand icon in cursor
	private GroupInfo group = null;
	
	private AlertList alerts = null;
	
	private ScheduleMap planners = null;
	private ComponentMap view = null;
	private PartnerList partners = null;

	private BeaconList beacons = null;

	// Complete snapshot of updated fields.
	private Ticket updateInfo = null;

	/**
	 * Derived from the product's category in fromJson, or from type and subtype in fromCursor;
	 * stays null for JSON without a product.
	 */
	private ProductType ticketType = null;
	
	private UsageStatus status = null;
	
	private long lastUpdateTime = 0L;
	private long lastClickTime = 0l;
	private long serverStoreTime = 0l;
	private long deleteTime = 0l;

	/**
	 * Set only by fromCursor, so tickets built by fromJson stay invalid.
	 */
	private boolean valid = false;

	/**
	 * fromJson sets -1 here, while fromCursor stores the row's _id.
	 */
	private int rowId;
	private int type;
	private int subtype;
	private int serviceCode;
	/**
	 * fromJson sets -1; otherwise it holds TKT_PLANER_SAVE_ID until setPlannerSaveId changes it.
	 */
	private long plannerSaveId;

	private Ticket(String ticketId) 
	{
		this.ticketId = ticketId;
	}

	public static Ticket fromJson(JSONObject json) 
	{
		Ticket ticket = null;
		
		if (json != null) 
		{
			String ticketId;
			JSONObject ticketJson;
			try
			{
				// new json structure has ticketId as root name  
				ticketId = json.keys().next();
				ticketJson = json.getJSONObject(ticketId);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				return null;
			}
			
			ticket = new Ticket(ticketId);

			// Each section is built only when its key is present; absent sections stay null, and
			// every getter and serializer checks for that.
			if (ticketJson.has("head")) {
				ticket.head = new TicketHead(ticketJson.optJSONObject("head"));
			}

			if (ticketJson.has("group")) {
				ticket.group = new GroupInfo(ticketJson.optJSONObject("group"));
			}

			if (ticketJson.has("product")) {
				ticket.product = new Product(ticketJson.optJSONObject("product"));
			}

			if (ticketJson.has("alerts")) {
				ticket.alerts = new AlertList(ticketJson.optJSONArray("alerts"));
			}

			if (ticketJson.has("planners")) {
				ticket.planners = new ScheduleMap(ticketJson.optJSONArray("planners"));
			}

			if (ticketJson.has("partners")) {
				ticket.partners = new PartnerList(ticketJson.optJSONArray("partners"));
			}

			if (ticketJson.has("view")) {
				ticket.view = new ComponentMap(ticketJson.optJSONArray("view"));
			}

			if (ticketJson.has("beacons")) {
				ticket.beacons = new BeaconList(ticketJson.optJSONArray("beacons"));
			}

			ticket.rowId = -1;
			ticket.plannerSaveId = -1l;

			// type and subtype come from the product's service category. Without a product they
			// stay 0, so toContentValues leaves those columns out.
			if (ticket.product != null) {
				ticket.ticketType = ProductType.fromCode(ticket.product.getServiceCategoryId());
				ticket.type = ticket.ticketType.getCategory();
				ticket.subtype = ticket.ticketType.getSubcategory();
			}
		}

		return ticket;		
	}

	public static Ticket fromCursor(Cursor cursor) 
	{
		Ticket ticket;
		
		if (cursor == null)
			return null;
		
		try {
			ticket = new Ticket(cursor.getString(cursor.getColumnIndex("TKT_ID")));

			JSONObject head = TicketHead.fromCursor(cursor);
			if (head != null)
				ticket.head = new TicketHead(head);

			ticket.plannerSaveId = cursor.getLong(cursor.getColumnIndex("TKT_PLANER_SAVE_ID"));
			ticket.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
			ticket.type = cursor.getInt(cursor.getColumnIndex("TKT_TYPE"));
			ticket.subtype = cursor.getInt(cursor.getColumnIndex("TKT_SUBTYPE"));
			ticket.serviceCode = cursor.getInt(cursor.getColumnIndex("TKT_SERVICE_CODE"));

			// Category and subcategory are recombined into one code, e.g. type 3 and subtype 12
			// give 30012.
			ticket.ticketType = ProductType.fromCode(ticket.type * 10000 + ticket.subtype);

			ticket.status = UsageStatus.fromCode(cursor.getInt(cursor.getColumnIndex("TKT_STTS")));
			ticket.lastUpdateTime = cursor.getLong(cursor.getColumnIndex("TKT_LAST_UPDT_DT"));
			ticket.lastClickTime = cursor.getLong(cursor.getColumnIndex("TKT_LAST_CLCK_DT"));
			ticket.serverStoreTime = cursor.getLong(cursor.getColumnIndex("TKT_SVR_STRE_DT"));
			ticket.deleteTime = cursor.getLong(cursor.getColumnIndex("TKT_DEL_DT"));

			// A membership is valid while its status is NONE or EXPRIED. Any other ticket needs
			// status NONE and either no validUntil or one not yet passed.
			if (ProductType.MEMBERSHIP.getCategory() == ticket.type)
				ticket.valid = UsageStatus.NONE.equals(ticket.status) || UsageStatus.EXPRIED.equals(ticket.status);
			else
			{
				long validityTime = 0l;
				if (ticket.head != null && ticket.head.getValidUntil() != null) {
					validityTime = ticket.head.getValidUntil().getTime();
				}

				// validityTime 0 means no validUntil date. A ticket whose validUntil was an hour
				// ago is invalid, while one without a date stays valid.
				ticket.valid = UsageStatus.NONE.equals(ticket.status) &&
						(validityTime == 0 || validityTime >= System.currentTimeMillis()) ;
			}

			// Any JSONException in the section columns discards the whole ticket and returns null.
			try 
			{
				String textData = cursor.getString(cursor.getColumnIndex("JSON_PRODUCT"));
				if (textData != null) {
					ticket.product = new Product(new JSONObject(textData));
				}

				textData = cursor.getString(cursor.getColumnIndex("JSON_VIEW"));
				if (textData != null) {
					ticket.view = new ComponentMap(new JSONArray(textData));
				}

				textData = cursor.getString(cursor.getColumnIndex("JSON_ALERT"));
				if (textData != null) {
					// An alert flag is on only when its column is 0 or more and the global
					// reminder setting is on; a negative column value turns it off.
					boolean remindSetting = WalletProperties.getInstance().isUseTicketReminder(WalletApplication.getInstance());
					ticket.alerts = new AlertList(new JSONArray(textData));
					if (ticket.alerts.hasDateAlert())
						ticket.alerts.setDateOn(cursor.getInt(cursor.getColumnIndex("TKT_ALERT_TIME_IS_ON")) >= 0 &&
								remindSetting);
					if (ticket.alerts.hasGeofenceAlert())
						ticket.alerts.setGeofenceOn(cursor.getInt(cursor.getColumnIndex("TKT_ALERT_LOC_IS_ON")) >= 0&&
								remindSetting);
				}

				textData = cursor.getString(cursor.getColumnIndex("JSON_PLNER"));
				if (textData != null) {
					ticket.planners = new ScheduleMap(new JSONArray(textData));
				}

				textData = cursor.getString(cursor.getColumnIndex("JSON_PTNER"));
				if (textData != null) {
					ticket.partners = new PartnerList(new JSONArray(textData));
				}

				// The group columns exist only in queries that include them, so their presence is
				// checked first.
				if (cursor.getColumnIndex("BRND_TITLE") >= 0)
					ticket.group = new GroupInfo(GroupInfo.fromCursor(cursor));

				// JSON_UPDT holds the last update as ticket JSON; an empty value leaves updateInfo
				// null.
				if (cursor.getColumnIndex("JSON_UPDT") >= 0) {
					textData = cursor.getString(cursor.getColumnIndex("JSON_UPDT"));
					if (!TextUtils.isEmpty(textData))
						ticket.updateInfo = Ticket.fromJson(new JSONObject(textData));
				}
			} catch (JSONException e) {
				ticket = null;
			}
		}
		finally
		{
		}
		
		return ticket;
	}

	/**
	 * Merges the given ticket JSON into the contents of this ticket
	 * and keeps it as the update info.
	 */
	public void updateFrom(JSONObject json) 
	{
		JSONObject original = json;

		// support both: new and old formats
		if (json != null && json.optJSONObject(this.getTicketId()) != null)
			json = json.optJSONObject(this.getTicketId());

		if (json == null)
			return;

		// An update without head changes nothing, not even lastUpdateTime or updateInfo.
		if (!json.has("head"))
			return;

		if (head != null && json.has("head")) {
			head.mergeFrom(json.optJSONObject("head"));

			// serverStoreTime follows the merged head's lastUpdateDate, not the local clock.
			Date lastUpdateDate = head.getLastUpdateDate();
			if (lastUpdateDate != null)
				serverStoreTime = lastUpdateDate.getTime();
		}

		// Sections are only merged into ones this ticket already has; a section missing here is
		// not created from the update. Alert, planner and beacon updates are read from the keys
		// alert, planner and beacon.
		if (product != null && json.has("product"))
			product.update(json.optJSONObject("product"));

		if (group != null && json.has("group"))
			group.mergeFrom(json.optJSONObject("group"));

		if (partners != null && json.has("partners"))
			partners.update(json.optJSONArray("partners"));

		if (alerts != null && json.has("alert"))
			alerts.mergeFrom(json.optJSONArray("alert"));

		if (planners != null && json.has("planner"))
			planners.update(json.optJSONArray("planner"));

		if (view != null && json.has("view"))
			view.update(json.optJSONArray("view"));

		if (beacons != null && json.has("beacon"))
			beacons.mergeFrom(json.optJSONArray("beacon"));

		lastUpdateTime = System.currentTimeMillis();

		// updateInfo is parsed from json as passed in, before unwrapping, and hasUpdateField then
		// reports view items carried by this update.
		updateInfo = Ticket.fromJson(original);
	}

	public String getTicketId() {
		return ticketId;
	}

	public TicketHead getHead() {
		return head;
	}

	public Product getProduct() {
		return product;
	}

	public GroupInfo getGroup() {
		return group;
	}

	public PartnerList getPartners() {
		return partners;
	}

	public ComponentMap getView() {
		return view;
	}

	public AlertList getAlerts() {
		return alerts;
	}

	public ScheduleMap getPlanners() {
		return planners;
	}

	public boolean hasUpdateInfo() {
		return (updateInfo != null);
	}

	public boolean hasViewItem(String type) 
	{
		return view != null? view.contains(type): false;
	}

	public Component2 getViewItem(String type) 
	{
		return view != null? view.get(type): null;
	}

	/**
	 * True only when the last update carried a view component of that type.
	 */
	public boolean hasUpdateField(String field) {
		return (updateInfo != null && updateInfo.hasViewItem(field));
	}

	public int getBackgroundColor() 
	{
		return resolveBackgroundColor(0xFF660022);
	}

	public int resolveBackgroundColor(int defaultColor) 
	{
		// Uses the BACKGROUND view item only when it is an image component with imageType color.
		// Its trimmed value gets a leading # if missing, e.g. FF0000 becomes #FF0000 for
		// Color.parseColor; in any other case defaultColor is returned.
		int color = defaultColor;

		Component2 component = getViewItem("BACKGROUND");
		if (component != null && ComponentType.image.equals(component.getType()))
		{
			ImageComponent imageComponent = (ImageComponent)component;
			if ("color".equals(imageComponent.getImageType()))
			{
				String value = imageComponent.getValue();
				if (value != null && !value.isEmpty())
				{
					value = value.trim();
					if (!value.startsWith("#"))
						value = "#" + value; 
					color = Color.parseColor(value);
				}
			}
		}

		return color;
	}
	
	public int getRowId()
	{
		return rowId;
	}

	public int getType() 
	{
		return type;
	}

	public int getSubtype() 
	{
		return subtype;
	}

	public ProductType getTicketTypeInfo() 
	{
		return ticketType;
	}

	public long getPlannerSaveId() 
	{
		return plannerSaveId;
	}

	public void setPlannerSaveId(long plannerSaveId) 
	{
		this.plannerSaveId = plannerSaveId;	
	}

	public UsageStatus getStatus() 
	{
		// Memberships never report EXPRIED; it is mapped to NONE, matching how fromCursor counts
		// it as valid.
		if (type == ProductType.MEMBERSHIP.getCategory() && UsageStatus.EXPRIED.equals(status))
			return UsageStatus.NONE;

		return status; 
	}

	public long getLastUpdateTime() 
	{
		return lastUpdateTime;
	}

	public String getLastUpdateDisplay()
	{
		// Null while lastUpdateTime is 0, since formatDateTime rejects non-positive times.
		return DateUtil.formatDateTime(lastUpdateTime);
	}

	public boolean isValid() 
	{
		return valid;
	}

	public boolean isDeleted() 
	{
		// deleteTime is read only from TKT_DEL_DT, so tickets built from JSON never count as
		// deleted.
		return deleteTime > 0;
	}

	public boolean hasDisplayInfo() 
	{
		// Product checks run in order and the first match wins; each feature counts only when the
		// data it needs is present.
		if (product != null)
		{
			if (product.hasAppLink() && !TextUtils.isEmpty(product.getAppPackageUrl().trim()))//app
				return true;
			else if (product.isTimeAlert() && alerts != null && alerts.hasDateAlert()) //alarm
				return true;
			else if (product.isLocationAlert() && alerts != null && alerts.hasGeofenceAlert()) //geofence
				return true;
			else if (product.isPlanner() && planners != null)
				return true;
		}
		if (type == 30 && subtype == 30)
			return true;
		else if (view != null && view.contains("INFO_TEXT")
				&& !TextUtils.isEmpty(view.get("INFO_TEXT").getValue().trim()))
			return true;

		return false;
	}

	public ContentValues toContentValues() 
	{
		// Unset fields (zero numbers, empty strings, null dates) are left out rather than written
		// as empty values.
		ContentValues values = new ContentValues();

		values.put("TKT_ID", ticketId);
		
		if (type > 0)
			values.put("TKT_TYPE", type);
		if (subtype > 0)
			values.put("TKT_SUBTYPE", subtype);
		
		if (serviceCode > 0)
			values.put("TKT_SERVICE_CODE", serviceCode);

		if (head != null) {
			String version = head.getVersion();
			if (version != null && !version.isEmpty())
				values.put("TKT_VER", version);

			String productId = head.getProductId();
			if (productId != null && !productId.isEmpty())
				values.put("PRDCT_ID", productId);
			Date validityDate = head.getValidUntil();
			if (validityDate != null)
				values.put("TKT_VAL_VT", validityDate.getTime());

			// storable is written only when the head JSON has the key, because isStorable reports
			// true for a missing key.
			if (head.data.has("storable"))
				values.put("TKT_IS_STORBL", head.isStorable());

			Date lastUpdateDate = head.getLastUpdateDate();
			if (lastUpdateDate != null)
				values.put("TKT_SVR_STRE_DT", lastUpdateDate.getTime());
		}

		if (group != null) {
			String groupId = group.getGroupId();
			if (groupId != null && !groupId.isEmpty())
				values.put("BRND_ID", groupId);
		}

		// Extract from View properties
		if (view != null) {
			Component2 item = view.get("ABSTRACT_LABEL");
			if (item != null) {
				String title = item.getValue();
				if (title != null && !title.isEmpty())
					values.put("TKT_TITLE", title);
			}

			item = view.get("ABSTRACT_VALUE1");
			if (item != null) {
				String subTitle1 = item.getValue();
				if (subTitle1 != null && !subTitle1.isEmpty())
					values.put("TKT_SUBTITLE_01", subTitle1);
			}

			item = view.get("ABSTRACT_VALUE2");
			if (item != null) {
				String subTitle2 = item.getValue();
				if (subTitle2 != null && !subTitle2.isEmpty())
					values.put("TKT_SUBTITLE_02", subTitle2);
			}
		}

		if (alerts != null) {
			// Alert flags are written only once they have been set, so a null flag leaves its
			// column out.
			if (alerts.dateOn != null)
				values.put("TKT_ALERT_TIME_IS_ON", alerts.dateOn);
			if (alerts.geofenceOn != null)
				values.put("TKT_ALERT_LOC_IS_ON", alerts.geofenceOn);
		}

		if (lastUpdateTime > 0)
			values.put("TKT_LAST_UPDT_DT", lastUpdateTime);

		return values;
	}

	public ContentValues toUpdateContentValues() 
	{
		// Writes the JSON text columns that fromCursor parses back; group and beacons are not
		// included.
		ContentValues values = new ContentValues();

		if (head != null)
			values.put("JSON_HEAD", head.toString());
		if (product != null)
			values.put("JSON_PRODUCT", product.toString());
		if (partners != null)
			values.put("JSON_PTNER", partners.toString());
		if (view != null)
			values.put("JSON_VIEW", view.toString());
		if (alerts != null)
			values.put("JSON_ALERT", alerts.toString());
		if (planners != null)
			values.put("JSON_PLNER", planners.toString());

		if (updateInfo != null)	// Update diff info
			values.put("JSON_UPDT", updateInfo.toString());
		return values;
	}

	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("{\"");
		sb.append(ticketId);
		sb.append("\":{");
		
		// Each section is written followed by a comma, and the last comma is trimmed at the end.
		if (head != null) {
			sb.append("\"head\":");
			sb.append(head.toString());
			sb.append(',');
		}
		if (product != null) {
			sb.append("\"product\":");
			sb.append(product.toString());
			sb.append(',');
		}
		if (group != null) {
			sb.append("\"group\":");
			sb.append(group.toString());
			sb.append(',');
		}
		if (partners != null) {
			sb.append("\"partners\":");
			sb.append(partners.toString());
			sb.append(',');
		}
		if (view != null) {
			sb.append("\"view\":");
			sb.append(view.toString());
			sb.append(',');
		}
		if (alerts != null) {
			sb.append("\"alerts\":");
			sb.append(alerts.toString());
			sb.append(',');
		}
		if (planners != null) {
			sb.append("\"planners\":");
			sb.append(planners.toString());
			sb.append(',');
		}
		
		// Beacons are written from the id index, so a repeated id appears once and the order
		// follows the map, not the source array.
		if (beacons != null && beacons.getCount() > 0) {
			sb.append("\"beacons\":[");
			
			Iterator<BeaconEntry> iterator = beacons.beaconsById.values().iterator();
			while (iterator.hasNext()) {
				BeaconEntry beacon = iterator.next();
				sb.append(beacon.toString());
				sb.append(',');
			}
			
			// Delete last comma
			sb.deleteCharAt(sb.length() - 1);
			sb.append("],");
		}

		// With only head, {"T1":{"head":{...}, loses its last comma and gains }}. With no section,
		// {"T1":{ loses the { and gains null}, giving {"T1":null}.
		if (sb.charAt(sb.length() - 1) == '{') {
			sb.deleteCharAt(sb.length() - 1);
			sb.append("null}");
		} else {
			sb.deleteCharAt(sb.length() - 1);
			sb.append("}}");
		}
		
		return sb.toString();
	}
}
