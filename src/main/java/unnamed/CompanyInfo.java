package unnamed;

import com.google.gson.internal.LinkedHashTreeMap;

/**
 * Plain holder for one company entry. Every field is null until fromMap fills it, and only the
 * name and image URL can be changed afterwards.
 */
public class CompanyInfo
{
	private String companyId = null;
	private String companyName = null;
	private String companyRegisterURL = null;
	private String companyRegisterMessage = null;
	private String companyCode = null;

	private String companyImgURL = null;
	private String companyRegFlag = null;
	private String companyDownloadURL = null;

	private String companyType = null;
	private String shopId = null;
	private String serviceProviderId = null;
	private String pinPolicy = null;
	private String walletId = null;
	private String onlineOfflineType = null;

	public void reset()
	{}

	public static CompanyInfo fromMap(LinkedHashTreeMap<String, Object> paramLinkedHashTreeMap)
	{
		CompanyInfo localCompanyInfo = null;

		try
		{
			// Either reflective failure leaves the result null, and that null is returned as is.
			localCompanyInfo = (CompanyInfo)CompanyInfo.class.newInstance();
		} catch (InstantiationException localInstantiationException)
		{
		} catch (IllegalAccessException localIllegalAccessException)
		{
		}
		if (localCompanyInfo == null)
		{
			return localCompanyInfo;
		}
		// Absent keys give null. Each value is cast to String, so a non-string value stops the
		// copy at that key: fields set before it keep their values and the rest stay null. A null
		// map leaves every field null.
		try
		{
			localCompanyInfo.companyId = ((String)paramLinkedHashTreeMap.get("companyId"));
			localCompanyInfo.companyName = ((String)paramLinkedHashTreeMap.get("companyName"));
			localCompanyInfo.companyCode = ((String)paramLinkedHashTreeMap.get("companyCode"));
			localCompanyInfo.companyType = ((String)paramLinkedHashTreeMap.get("companyType"));
			localCompanyInfo.companyRegisterURL = ((String)paramLinkedHashTreeMap.get("companyRegisterURL"));
			localCompanyInfo.companyRegisterMessage = ((String)paramLinkedHashTreeMap.get("companyRegisterMessage"));
			localCompanyInfo.companyImgURL = ((String)paramLinkedHashTreeMap.get("companyImgURL"));
			localCompanyInfo.companyRegFlag = ((String)paramLinkedHashTreeMap.get("companyRegFlag"));
			localCompanyInfo.companyDownloadURL = ((String)paramLinkedHashTreeMap.get("companyDownloadURL"));
			localCompanyInfo.shopId = ((String)paramLinkedHashTreeMap.get("shopId"));
			localCompanyInfo.serviceProviderId = ((String)paramLinkedHashTreeMap.get("serviceProviderId"));
			localCompanyInfo.pinPolicy = ((String)paramLinkedHashTreeMap.get("pinPolicy"));
			localCompanyInfo.walletId = ((String)paramLinkedHashTreeMap.get("walletId"));
			localCompanyInfo.onlineOfflineType = ((String)paramLinkedHashTreeMap.get("onlineOfflineType"));
		} catch (Exception localException)
		{
		}
		return localCompanyInfo;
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

	public void setCompanyImgURL(String paramString)
	{
		this.companyImgURL = paramString;
	}

	public void setCompanyName(String paramString)
	{
		this.companyName = paramString;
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
