/*
 * Holds the license settings for one product section and renders them as key = value lines under a
 * [name] header. Levels are -1 when unset or 0, 1, 2 for none, alert and block, converted by
 * levelToString and levelFromString; strings, lists and dates use null when unset. merge fills
 * only the unset fields from another Product. equals compares every field through equalValues, so
 * two products match only if all values agree, including list order.
 */
package com.lordara.license.v2x;

import com.lordara.license.KSDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 설치되는 제품에 대한 정보를 관리하는 오브젝트
 */

final class Product
{
	// 모듈 이름
	private String name = null;
	
	// 라이센스 대상 날짜를 나타내는 변수
	private Date issueDate = null;
	/**
	 * Printed after issueDate with a | between them, and only when issueDate is set.
	 */
	private Date issueDateEnd = null;
	
	
	// 제품 일반 정보
	private String domain  = null;
	private String service = null;
	private String text = null;
	private String info = null;
	private String period = null;

	// 제품의 동작 조건
	// 라이센스 조건 설정 변수들에 대한 처리 수준
	private int ipLevel  = -1;
	private int validLevel  = -1;
	private int accessLevel = -1;
	private int blockLevel = -1;

	// 허용된 호스트의 주소 리스트
	private ArrayList ipAddresses = null;

	// 라이센스 유효 기간의 시작 및 종료 날짜
	private Date beginDate  = null;
	/**
	 * Both are printed as yyyy-MM-dd, so any time of day is dropped from the output.
	 */
	private Date endDate = null;

	// 허용 및 차단 API 리스트
	private ArrayList accessList = null;
	private ArrayList blockList = null;

	/**
	 * Product 생성자
	 */
	
	Product(String name)
	{
		setName(name);
	}

	static protected String levelToString(int i)
	{
		// Values outside -1 to 2 fall through and return none, while -1 (unset) returns null.
		String ret = "none";
		switch (i)
		{	
		case -1: ret = null; break;
		case 0: ret = "none"; break; // none
		case 1: ret = "alert"; break; // only alert
		case 2: ret = "block"; break; // block
		}

		return ret;
	}

	final static int levelFromString(String s)
	{
		// Null or any other text gives -1, the unset level, so levelFromString(levelToString(x))
		// gives back x for each x from -1 to 2.
		int l = -1;
		if (s != null) {
			if (s.equals("none")) l = 0;
			else if (s.equals("alert")) l = 1;
			else if (s.equals("block")) l = 2;
		}

		return l;
	}

	private final boolean equalValues(Object o1, Object o2)
	{
		boolean r = false;
		
		// Exactly one null means unequal, and both null means equal.
		if ((o1 == null && o2 != null) ||
			 (o1 != null && o2 == null)) return r;

		if (o1 == null && o2 == null) return true;

		// Dates compare by time value and lists compare element by element in order, so [a, b] and
		// [b, a] differ; anything else uses equals.
		if (o1 instanceof Date) {
			if (((Date)o1).compareTo((Date)o2) == 0) r = true;
		} else if (o1 instanceof ArrayList) {
			ArrayList a1 = (ArrayList)o1;
			ArrayList a2 = (ArrayList)o2;

			if (a1.size() != a2.size()) return r;
			for (int i = 0; i < a1.size(); i++) {
				Object e1 = a1.get(i);
				Object e2 = a2.get(i);

				if (!e1.equals(e2)) return r;
			}
			r = true;
		} else {
			if (o1 == null) return r;
			r = o1.equals(o2);
		}

		return r;
	}

	String getName()
	{
		return name;
	}

	void setIpLevel(int i)
	{
		ipLevel = i;
	}

	public void merge(Product p)
	{
		// Only fields still unset here take p's values, so values already set on this product win.
		// Name and the issue dates are never merged.
		if (domain == null && p.domain != null) domain = p.domain;
		if (service == null && p.service != null) service = p.service;
		if (text == null && p.text != null) text = p.text;
		if (info == null && p.info != null) info = p.info;
		if (period == null && p.period != null) period = p.period;

		if (ipLevel == -1 && p.ipLevel != -1) ipLevel = p.ipLevel;
		if (validLevel == -1 && p.validLevel != -1) validLevel = p.validLevel;
		if (accessLevel == -1 && p.accessLevel != -1) accessLevel = p.accessLevel;
		if (blockLevel == -1 && p.blockLevel != -1) blockLevel = p.blockLevel;

		// Lists and dates are cloned so that later addIpAddress, addAccess or addBlockAccess calls
		// on one product leave the other unchanged. The list clones are shallow and share the
		// String entries.
		if (ipAddresses == null && p.ipAddresses != null) ipAddresses = (ArrayList)p.ipAddresses.clone();
		if (accessList == null && p.accessList != null) accessList = (ArrayList)p.accessList.clone();
		if (blockList == null && p.blockList != null) blockList = (ArrayList)p.blockList.clone();

		if (beginDate == null && p.beginDate != null) beginDate = (Date)p.beginDate.clone();
		if (endDate == null && p.endDate != null) endDate = (Date)p.endDate.clone();
	}

	void setName(String name)
	{
		this.name = name;
	}

	void setIssueDate(Date date)
	{
		this.issueDate = date;
	}

	String getInfo()
	{
		return info;
	}

	void setValidLevel(int i)
	{
		validLevel = i;
	}

	void setDomain(String domain)
	{
		this.domain = domain;
	}

	void setIssueDateEnd(Date date)
	{
		this.issueDateEnd = date;
	}

	Date getIssueDate()
	{
		return issueDate;
	}

	void setAccessLevel(int i)
	{
		accessLevel = i;
	}

	void setService(String service)
	{
		this.service = service;
	}

	void setBeginDate(Date date)
	{
		this.beginDate = date;
	}

	Date getIssueDateEnd()
	{
		return issueDateEnd;
	}

	void setBlockLevel(int i)
	{
		blockLevel = i;
	}

	void setText(String text)
	{
		this.text = text;
	}

	void setEndDate(Date date)
	{
		this.endDate = date;
	}

	String getDomain()
	{
		return domain;
	}

	void setInfo(String info)
	{
		this.info = info;
	}

	String getService()
	{
		return service;
	}

	void setPeriod(String period)
	{
		this.period = period;
	}

	String getText()
	{
		return text;
	}

	void addIpAddress(String ip)
	{
		// The list is created on first add, so null means no address was ever added; toString
		// treats null and empty the same way.
		if (ipAddresses == null) ipAddresses = new ArrayList();
		ipAddresses.add(ip);
	}

	String getPeriod()
	{
		return period;
	}

	void addAccess(String a)
	{
		if (accessList == null) accessList = new ArrayList();
		accessList.add(a);
	}

	int getIpLevel()
	{
		return ipLevel;
	}

	void addBlockAccess(String a)
	{
		if (blockList == null) blockList = new ArrayList();
		blockList.add(a);
	}

	int getValidLevel()
	{
		return validLevel;
	}

	int getAccessLevel()
	{
		return accessLevel;
	}

	int getBlockLevel()
	{
		return blockLevel;
	}

	/**
	 * Returns the internal list itself, so changes made through it alter this product.
	 */
	List getIpAddresses()
	{
		return ipAddresses;
	}

	Date getBeginDate()
	{
		return beginDate;
	}

	Date getEndDate()
	{
		return endDate;
	}

	List getAccessList()
	{
		return accessList;
	}

	List getBlockList()
	{
		return blockList;
	}

	/**
	 * compare with other product
	 */

	public boolean equals(Object o)
	{
		boolean r = false;
		
		// Anything that is not a Product, including null, returns false.
		if (!(o instanceof Product)) return r;

		Product p = (Product)o;
		if (!equalValues(p.name, name)) return r;
		if (!equalValues(p.issueDate, issueDate)) return r;
		if (!equalValues(p.issueDateEnd, issueDateEnd)) return r;
		if (!equalValues(p.domain, domain)) return r;
		if (!equalValues(p.service, service)) return r;
		if (!equalValues(p.text, text)) return r;
		if (!equalValues(p.info, info)) return r;
		if (!equalValues(p.period, period)) return r;
		if (!equalValues(p.ipAddresses, ipAddresses)) return r;
		if (!equalValues(p.beginDate, beginDate)) return r;
		if (!equalValues(p.endDate, endDate)) return r;
		if (!equalValues(p.accessList, accessList)) return r;
		if (!equalValues(p.blockList, blockList)) return r;

		if (p.ipLevel != ipLevel) return r;
		if (p.validLevel != validLevel) return r;
		if (p.accessLevel != accessLevel) return r;
		if (p.blockLevel != blockLevel) return r;

		return true;
	}

	/**
	 * get formatted string of license configurations
	 */
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		// For example, a product named core with domain X and ipLevel 2 prints [core],
		// grant.domain = X and check.ip.level = block on three lines.
		buf.append("[").append(getName()).append("]").append("\n");
		if (getIssueDate() != null) {
			// Issue dates keep the time of day to the second; the begin and end dates below keep
			// only the day.
			KSDateFormat f = new KSDateFormat("yyyy.MM.dd_HH:mm:ss");
			String d = f.format(getIssueDate());
			if (getIssueDateEnd() != null) d = d + "|" + f.format(getIssueDateEnd());
			buf.append("issue.date = " + d);
			buf.append("\n");
		}

		if (getDomain() != null) {
			buf.append("grant.domain = " + getDomain());
			buf.append("\n");
		}

		if (getService() != null) {
			buf.append("grant.service = " + getService());
			buf.append("\n");
		}

		if (getText() != null) {
			buf.append("grant.text = " + getText());
			buf.append("\n");
		}

		if (getInfo() != null) {
			buf.append("grant.info = " + getInfo());
			buf.append("\n");
		}

		if (getPeriod() != null) {
			buf.append("check.period = " + getPeriod());
			buf.append("\n");
		}

		if (getIpLevel() != -1) {
			buf.append("check.ip.level = " + levelToString(getIpLevel()));
			buf.append("\n");
		}
	
		// Each address gets its own grant.ipaddress line in list order, and the access and block
		// lists below repeat their keys the same way.
		if (getIpAddresses() != null && getIpAddresses().size() > 0) {
			String[] ips = new String[getIpAddresses().size()];
			getIpAddresses().toArray(ips);
			for (int i = 0; i < ips.length; i++) {
				buf.append("grant.ipaddress = " + ips[i]);
				buf.append("\n");
			}
		}

		if (getValidLevel() != -1) {
			buf.append("check.validdate.level = " + levelToString(getValidLevel()));
			buf.append("\n");
		}

		if (getBeginDate() != null) {
			KSDateFormat f = new KSDateFormat("yyyy-MM-dd");
			buf.append("validdate.begin = " + f.format(getBeginDate()));
			buf.append("\n");
		}

		if (getEndDate() != null) {
			KSDateFormat f = new KSDateFormat("yyyy-MM-dd");
			buf.append("validdate.end = " + f.format(getEndDate()));
			buf.append("\n");
		}

		if (getAccessLevel() != -1) {
			buf.append("check.access.level = " + levelToString(getAccessLevel()));
			buf.append("\n");
		}
		
		if (getAccessList() != null && getAccessList().size() > 0) {
			String[] access = new String[getAccessList().size()];
			getAccessList().toArray(access);
			for (int i = 0; i < access.length; i++) {
				buf.append("grant.access = " + access[i]);
				buf.append("\n");
			}
		}

		if (getBlockLevel() != -1) {
			buf.append("block.access.level = " + levelToString(getBlockLevel()));
			buf.append("\n");
		}

		if (getBlockList() != null && getBlockList().size() > 0) {
			String[] block = new String[getBlockList().size()];
			getBlockList().toArray(block);
			for (int i = 0; i < block.length; i++) {
				buf.append("block.access = " + block[i]);
				buf.append("\n");
			}
		}
		
		return buf.toString();
	}
}
