/*
 * Holds one company entry taken from a parsed JSON map and exposes its string fields through
 * getters, with setters only for the name and image URL. fromMap builds the instance reflectively
 * and copies each field by key, and reset does nothing.
 */
package unnamed;

import com.google.gson.internal.LinkedHashTreeMap;

public class CompanyInfo
{
	private String companyId = null;
	private String companyName = null;
	private String companyRegisterURL = null;
	private String companyRegisterMessage = null;
	private String companyCode = null;

	private String companyImgURL = null;
	/**
	 * The list adapter compares this flag to "Y", ignoring case.
	 */
	private String companyRegFlag = null;
	private String companyDownloadURL = null;

	/**
	 * Codes such as "02", "03" and "05" select the row layout in the list adapter.
	 */
	private String companyType = null;
	private String shopId = null;
	private String serviceProviderId = null;
	private String pinPolicy = null;
	private String walletId = null;
	/**
	 * Read by the list adapter: for type "05", the value "02" shows an extra label when carrier
	 * function "12" is enabled.
	 */
	private String onlineOfflineType = null;

	public void reset()
	{}

	/**
	 * Returns null only if reflective construction fails. Each value is cast to String, so a
	 * missing key gives null. A non-string value, such as a number that Gson parsed as a Double,
	 * throws ClassCastException. That exception is swallowed, which leaves that field and every
	 * field assigned after it null, and the partly filled object is still returned.
	 */
	public static CompanyInfo fromMap(LinkedHashTreeMap<String, Object> map)
	{
		CompanyInfo company = null;

		try
		{
			company = CompanyInfo.class.newInstance();
		} catch (InstantiationException e)
		{
		} catch (IllegalAccessException e)
		{
		}
		if (company == null)
		{
			return company;
		}
		try
		{
			company.companyId = ((String)map.get("companyId"));
			company.companyName = ((String)map.get("companyName"));
			company.companyCode = ((String)map.get("companyCode"));
			company.companyType = ((String)map.get("companyType"));
			company.companyRegisterURL = ((String)map.get("companyRegisterURL"));
			company.companyRegisterMessage = ((String)map.get("companyRegisterMessage"));
			company.companyImgURL = ((String)map.get("companyImgURL"));
			company.companyRegFlag = ((String)map.get("companyRegFlag"));
			company.companyDownloadURL = ((String)map.get("companyDownloadURL"));
			company.shopId = ((String)map.get("shopId"));
			company.serviceProviderId = ((String)map.get("serviceProviderId"));
			company.pinPolicy = ((String)map.get("pinPolicy"));
			company.walletId = ((String)map.get("walletId"));
			company.onlineOfflineType = ((String)map.get("onlineOfflineType"));
		} catch (Exception e)
		{
		}
		return company;
	}

	public String getCompanyId()
	{
		return this.companyId;
	}

	public String getCompanyName()
	{
		return this.companyName;
	}

	public String getCompanyType()
	{
		return this.companyType;
	}

	public String getCompanyRegisterURL()
	{
		return this.companyRegisterURL;
	}

	public String getCompanyRegisterMessage()
	{
		return this.companyRegisterMessage;
	}

	public String getCompanyCode()
	{
		return this.companyCode;
	}

	public String getCompanyImgURL()
	{
		return this.companyImgURL;
	}

	public void setCompanyImgURL(String url)
	{
		this.companyImgURL = url;
	}

	public void setCompanyName(String name)
	{
		this.companyName = name;
	}

	public String getCompanyRegFlag()
	{
		return this.companyRegFlag;
	}

	public String getCompanyDownloadURL()
	{
		return this.companyDownloadURL;
	}

	public String getShopId()
	{
		return this.shopId;
	}

	public String getServiceProviderId()
	{
		return this.serviceProviderId;
	}

	public String getPinPolicy()
	{
		return this.pinPolicy;
	}

	public String getWalletId()
	{
		return this.walletId;
	}

	public String getOnlineOfflineType()
	{
		return this.onlineOfflineType;
	}
}
