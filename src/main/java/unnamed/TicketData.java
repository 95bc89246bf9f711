/*
 * Serializable value object holding one ticket's fields. The full constructor fills the
 * descriptive fields and the valid, used and transferable flags. Key, token, number and barcode
 * are set only through setters, and expired only through setExpired. Booleans default to false and
 * unset strings stay null.
 */
package unnamed;

import java.io.Serializable;

public class TicketData implements Serializable
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long	serialVersionUID	= 1L;

	private boolean valid = false;
	private boolean expired = false;

	private String ticketKey;
	private String ticketToken; 

	private String ticketId;
	private String ticketNumber;
	private String ticketBarcode;
	private String ticketTitle;
	private String ticketDate;
	private String ticketPlace;
	private String ticketSeat;
	private String ticketType;
	private boolean used = false;
	private boolean transferable = false;

	private String ticketStatus;

	private String ticketCode;
	private String ticketImage;
	private String ticketUrl;


	/**
	 * Leaves every field at its default: booleans false, strings null.
	 */
	public TicketData()
	{
	}


	/**
	 * expired is not a parameter, so it stays false until setExpired is called.
	 */
	public TicketData(boolean valid, String ticketId, String ticketTitle, String ticketDate, String ticketPlace, String ticketSeat, String ticketType, String ticketStatus,
			boolean used, boolean transferable, String ticketCode, String ticketImage, String ticketUrl)
	{
		this.valid = valid;

		this.ticketId = ticketId;
		this.ticketTitle = ticketTitle;
		this.ticketDate = ticketDate;
		this.ticketPlace = ticketPlace;
		this.ticketSeat = ticketSeat;
		this.ticketType = ticketType;
		this.ticketStatus = ticketStatus;

		this.used = used;
		this.transferable = transferable;

		this.ticketCode=ticketCode;
		this.ticketImage = ticketImage;
		this.ticketUrl = ticketUrl;
	}

	public boolean isValid()
	{
		return valid;
	}


	public boolean isExpired()
	{
		return expired;
	}


	public void setExpired(boolean expired)
	{
		this.expired = expired;
	}


	public String getTicketTitle()
	{
		return ticketTitle;
	}


	public String getTicketDate()
	{
		return ticketDate;
	}


	public String getTicketPlace()
	{
		return ticketPlace;
	}


	public String getTicketSeat()
	{
		return ticketSeat;
	}


	public String getTicketType()
	{
		return ticketType;
	}


	public String getTicketStatus()
	{
		return ticketStatus;
	}


	/**
	 * The key can be set here, but this class exposes no getter for it.
	 */
	public void setTicketKey(String ticketKey)
	{
		this.ticketKey = ticketKey;
	}

	public String getTicketToken() {
		return ticketToken;
	}

	public void setTicketToken(String ticketToken) {
		this.ticketToken = ticketToken;
	}

	public boolean isUsed()
	{
		return used;
	}


	public boolean isTransferable()
	{
		return transferable;
	}


	public String getTicketId()
	{
		return ticketId;
	}


	public String getTicketCode()
	{
		return ticketCode;
	}


	public String getTicketImage()
	{
		return ticketImage;
	}


	public String getTicketUrl()
	{
		return ticketUrl;
	}


	/**
	 * Filled only through setTicketNumber, never by the full constructor.
	 */
	public String getTicketNumber()
	{
		return ticketNumber;
	}


	public void setTicketNumber(String ticketNumber)
	{
		this.ticketNumber = ticketNumber;
	}

	public String getTicketBarcode()
	{
		return ticketBarcode;
	}


	public void setTicketBarcode(String ticketBarcode)
	{
		this.ticketBarcode = ticketBarcode;
	}

}
