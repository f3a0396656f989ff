/*
 * Holds the conditions of one job search, filled by JobSearchFragment and passed whole to
 * SearchHistoryDao and SearchResultUrl. Each accessor pair reads or writes the field its parameter
 * names, so getChannel is the job type id, getAppName the region id and getOsVersion the trade id.
 * The id fields carry what a search sends to the server, and the matching name fields carry the
 * labels shown to the user. Every field starts as null; JobSearchFragment sets the string
 * conditions to empty strings before any search, so a saved search history row can be matched
 * again.
 */
package com.quaranor.data;

/**
 * Job-search conditions; each member maps to a search URL parameter / history column.
 */
public class Settings {

	private String keywords;
	/** zwid */
	private String jobTypeId;
	/** zwlevel: 1 = zwid, 2 = czwid */
	private String jobTypeLevel;
	/**
	 * Region id, written through setAppName from the region chooser.
	 */
	private String regionId;
	/** fbtime (udata) */
	private String publishTime;
	/** hypid */
	private String totalId;
	/** hyid */
	private String tradeId;
	/** hylevel */
	private String tradeLevel;
	/** zyid */
	private String majorId;
	/**
	 * Key type "1", "2" or "3", as JobSearchFragment.setKeyType sets it; keyTypeName holds its
	 * label.
	 */
	private String keyType;
	/** rctypes */
	private String workTypes;
	private String keyTypeName;
	private String majorName;
	private String tradeName;
	/**
	 * JobSearchFragment.clearTypeChoice stores its mode here, 0 for campus or 2 for social,
	 * through setPageCount.
	 */
	private int searchType;
	private int range;
	private String jobTypeName;
	private String regionName;
	private String publishTimeName;

	/**
	 * Returns the keywords; JobSearchFragment trims them from the text box just before a search.
	 */
	public String getLanguage() {
		return keywords;
	}

	public void setLanguage(String keywords) {
		this.keywords = keywords;
	}

	public String getChannel() {
		return jobTypeId;
	}

	public void setChannel(String jobTypeId) {
		this.jobTypeId = jobTypeId;
	}

	public String getImei() {
		return jobTypeLevel;
	}

	public void setImei(String jobTypeLevel) {
		this.jobTypeLevel = jobTypeLevel;
	}

	public String getAppName() {
		return regionId;
	}

	public void setAppName(String regionId) {
		this.regionId = regionId;
	}

	/**
	 * Returns publishTime; its display name is in publishTimeName and is read through getToken.
	 */
	public String getCallback() {
		return publishTime;
	}

	public void setCallback(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getMac() {
		return totalId;
	}

	public void setMac(String totalId) {
		this.totalId = totalId;
	}

	public String getOsVersion() {
		return tradeId;
	}

	public void setOsVersion(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getUserAgent() {
		return tradeLevel;
	}

	public void setUserAgent(String tradeLevel) {
		this.tradeLevel = tradeLevel;
	}

	public String getKeyword() {
		return majorId;
	}

	public void setKeyword(String majorId) {
		this.majorId = majorId;
	}

	public String getApiVersion() {
		return keyType;
	}

	public void setApiVersion(String keyType) {
		this.keyType = keyType;
	}

	/**
	 * Returns workTypes, which JobSearchFragment sets to an empty string in mode 0 and to "0" in
	 * any other mode.
	 */
	public String getBaseUrl() {
		return workTypes;
	}

	public void setBaseUrl(String workTypes) {
		this.workTypes = workTypes;
	}

	public String getExtraParams() {
		return keyTypeName;
	}

	public void setExtraParams(String keyTypeName) {
		this.keyTypeName = keyTypeName;
	}

	public String getArea() {
		return majorName;
	}

	public void setArea(String majorName) {
		this.majorName = majorName;
	}

	public String getIp() {
		return tradeName;
	}

	public void setIp(String tradeName) {
		this.tradeName = tradeName;
	}

	/**
	 * Returns the searchType field despite the method name.
	 */
	public int getPageCount() {
		return searchType;
	}

	public void setPageCount(int searchType) {
		this.searchType = searchType;
	}

	/**
	 * Returns the range field, which starts at 0.
	 */
	public int getSortType() {
		return range;
	}

	public void setSortType(int range) {
		this.range = range;
	}

	public String getDeviceModel() {
		return jobTypeName;
	}

	public void setDeviceModel(String jobTypeName) {
		this.jobTypeName = jobTypeName;
	}

	public String getVersion() {
		return regionName;
	}

	public void setVersion(String regionName) {
		this.regionName = regionName;
	}

	public String getToken() {
		return publishTimeName;
	}

	public void setToken(String publishTimeName) {
		this.publishTimeName = publishTimeName;
	}
}
