/*
 * Stores request parameters through init and serializes them in buildRequestJson to a JSON object
 * with data, screenSizeY, sortBy and a ticketIDList array of {ticketID} objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketListRequest
{
	private String							logTag			= getClass().getSimpleName();

	private String requestData = null;
	private List<TextHolder>				tickets			= null;
	private String screenSize = null;
	private String sortBy = null;

	public void init(String deviceId, String ticketIds, String screenSizeY, String sortBy)
	{
		this.requestData = deviceId;

		this.tickets = new ArrayList<TextHolder>();
		if (ticketIds != null)
		{
			// Semicolon-separated ids, e.g. "a;b;" gives two entries, because split drops trailing
			// empty strings; a null list gives none.
			String addTickets[] = ticketIds.split(";");
			for (String addTicket : addTickets)
			{
				this.tickets.add(new TextHolder(addTicket));
			}
		}

		this.screenSize = screenSizeY;
		this.sortBy = sortBy;
	}

	public String buildRequestJson()
	{
		JSONObject json = new JSONObject();
		// Any JSON failure is swallowed, so the fields added so far are still returned.
		try
		{
			// With org.json, putting a null value removes the key, so unset fields are omitted
			// from the output.
			json.put("data", requestData);
			json.put("screenSizeY", screenSize);
			json.put("sortBy", sortBy);

			JSONArray list = new JSONArray();
			// The ticketIDList key is written even when empty, including before init.
			if (tickets != null && tickets.size() > 0)
			{
				int size = tickets.size();
				for (int i = 0; i < size; i++)
				{
					JSONObject line = new JSONObject();
					line.put("ticketID", tickets.get(i).getValue());

					list.put(i, line);
				}
			}

			json.put("ticketIDList", list);
		}
		catch (Exception e)
		{
		}

		LogUtil2.debug(logTag, "-- return : " + json.toString());
		return json.toString();
	}

	public void clear()
	{

	}
}
