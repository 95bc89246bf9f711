package com.melvivio.nfilter.command.view;

/**
 * The Class NFilterTO.
 */
public class NFilterTO
{
	
	/**
	 * Plain value holder handed to NFilterOnClickListener.onClick. Setters store what they are
	 * given, so an array passed to setData stays shared with the caller and is not copied.
	 */
	private byte[] data;
	private String text;
	private String encrypted;
	private String key;
	private String label;

	private int type;
	/**
	 * timestamp, deadline and index start at 0 and enabled starts at false; type and the object
	 * fields keep Java defaults (0 and null) until set.
	 */
	private long timestamp = 0;
	private long deadline = 0;
	private int index = 0;
	
	private boolean enabled = false;

	/**
	 * Gets the data.
	 *
	 * @return the data
	 */
	public byte[] getData()
	{
		// Returns the stored array itself, so changes made through it also change this object.
		return data;
	}
	
	/**
	 * Sets the data.
	 *
	 * @param data the new data
	 */
	public void setData(byte[] data)
	{
		this.data = data;
	}
	
	/**
	 * Gets the text.
	 *
	 * @return the text
	 */
	public String getText()
	{
		return text;
	}
	
	/**
	 * Sets the text.
	 *
	 * @param text the new text
	 */
	public void setText(String text)
	{
		this.text = text;
	}
	
	/**
	 * Gets the encrypted.
	 *
	 * @return the encrypted
	 */
	public String getEncrypted()
	{
		return encrypted;
	}
	
	/**
	 * Sets the encrypted.
	 *
	 * @param encData the new encrypted
	 */
	public void setEncrypted(String encData)
	{
		encrypted = encData;
	}
	
	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}
	
	/**
	 * Sets the type.
	 *
	 * @param type the new type
	 */
	public void setType(int type)
	{
		this.type = type;
	}
	
	/**
	 * Gets the label.
	 *
	 * @return the label
	 */
	public String getLabel()
	{
		return label;
	}
	
	/**
	 * Sets the label.
	 *
	 * @param label the new label
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	/**
	 * Gets the timestamp.
	 *
	 * @return the timestamp
	 */
	public long getTimestamp()
	{
		return timestamp;
	}
	
	/**
	 * Sets the timestamp.
	 *
	 * @param timestamp the new timestamp
	 */
	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
	
	/**
	 * Gets the key.
	 *
	 * @return the key
	 */
	public String getKey()
	{
		return key;
	}
	
	/**
	 * Sets the key.
	 *
	 * @param key the new key
	 */
	public void setKey(String key)
	{
		this.key = key;
	}
	
	/**
	 * Checks if is enabled.
	 *
	 * @return true, if is enabled
	 */
	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Sets the enabled.
	 *
	 * @param enabled the new enabled
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	/**
	 * Sets the deadline.
	 *
	 * @param deadline the new deadline
	 */
	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}

}
