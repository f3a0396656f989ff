/*
 * Holds the logged-in user's session in a single serializable object: login data, the cached
 * resume and the person-centre counters. Login code fills the fields through the setters, then
 * calls buildUrlParams once uid and prnd are known, so later requests can append getUrlParams.
 * Logging out goes through reset, which puts every field back to its starting value. The resume
 * lists and map are raw collections stored by reference, so their getters return the same objects
 * a caller passed in.
 */
package com.quaranor.data;

import com.quaranor.cache.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The logged-in user's session: login data, the cached resume and the person-centre counters.
 */
public class UserState implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String prnd;
	private String nickname;
	private String realName;
	private String password;
	/** avatar url */
	private String sessionKey;
	/**
	 * Update time of the profile; written here but not read through any getter.
	 */
	private String updateTime;
	/** logged in */
	private boolean visible;
	/** the user box must be refreshed once */
	private boolean loggedIn;
	/** old (simple) resume format */
	private boolean refreshing;
	/**
	 * Query suffix built by buildUrlParams; it stays null until that method runs.
	 */
	private String urlParams;

	/**
	 * Parsed resume as a raw map; its keys are set by the code that fills it.
	 */
	private HashMap resumeMap;
	/** resume secrecy ("kj"), -1 = unknown */
	private int resumeStatus = -1;
	/** resume status 1..3, -1 = unknown */
	private int jobStatus = -1;
	private ArrayList certList;
	private ArrayList leaderList;
	private ArrayList workList;
	private ArrayList orderList;
	private ArrayList awardList;
	private ArrayList workExpList;
	private String resumeUrl;
	private String refreshTime;

	/**
	 * Person-centre counters, all 0 until the server's values are set.
	 */
	private int applyCount;
	private int favorCount;
	private int interviewCount;
	private int viewerCount;

	/**
	 * Restores the same values the field initializers give, so the two -1 statuses mean unknown
	 * again and the counters return to 0. A new field needs a line here too, or it would survive a
	 * logout.
	 */
	public void reset() {
		uid = null;
		prnd = null;
		nickname = null;
		realName = null;
		password = null;
		sessionKey = null;
		updateTime = null;
		visible = false;
		loggedIn = false;
		refreshing = false;
		urlParams = null;
		resumeMap = null;
		resumeStatus = -1;
		jobStatus = -1;
		certList = null;
		leaderList = null;
		workList = null;
		orderList = null;
		awardList = null;
		workExpList = null;
		resumeUrl = null;
		refreshTime = null;
		applyCount = 0;
		favorCount = 0;
		interviewCount = 0;
		viewerCount = 0;
	}

	/** Builds the "&uid=..&enkey=..&prnd=.." suffix of the logged-in requests. */
	public void buildUrlParams() {
		// Must run after setUid and setPrnd, because string concatenation turns a null into the
		// text "null". For example, uid "42" and prnd "x" give "&uid=42&enkey=" followed by the
		// StringUtil.md5 result of the uid with a fixed suffix, then "&prnd=x". The suffix is not
		// updated when uid or prnd change later, so call this method again after either one
		// changes.
		urlParams = "&uid=" + uid + "&enkey=" + StringUtil.md5(uid + "ENKEY_SALT_PLACEHOLDER") + "&prnd=" + prnd;
	}

	public String getUrlParams() {
		return urlParams;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPrnd(String prnd) {
		this.prnd = prnd;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns the sessionKey field, which holds the avatar URL.
	 */
	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * True while a user is logged in.
	 */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * The loggedIn flag marks that the user box still needs its single refresh.
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * The refreshing flag marks the old, simple resume format.
	 */
	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public HashMap getResumeMap() {
		return resumeMap;
	}

	public void setResumeMap(HashMap resumeMap) {
		this.resumeMap = resumeMap;
	}

	/**
	 * Resume secrecy value, -1 until it is set from the server.
	 */
	public int getResumeStatus() {
		return resumeStatus;
	}

	public void setResumeStatus(int resumeStatus) {
		this.resumeStatus = resumeStatus;
	}

	public int getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(int jobStatus) {
		this.jobStatus = jobStatus;
	}

	public ArrayList getCertList() {
		return certList;
	}

	public void setCertList(ArrayList certList) {
		this.certList = certList;
	}

	public ArrayList getLeaderList() {
		return leaderList;
	}

	public void setLeaderList(ArrayList leaderList) {
		this.leaderList = leaderList;
	}

	public ArrayList getWorkList() {
		return workList;
	}

	public void setWorkList(ArrayList workList) {
		this.workList = workList;
	}

	public ArrayList getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList orderList) {
		this.orderList = orderList;
	}

	public ArrayList getAwardList() {
		return awardList;
	}

	public void setAwardList(ArrayList awardList) {
		this.awardList = awardList;
	}

	public ArrayList getWorkExpList() {
		return workExpList;
	}

	public void setWorkExpList(ArrayList workExpList) {
		this.workExpList = workExpList;
	}

	public String getResumeUrl() {
		return resumeUrl;
	}

	public void setResumeUrl(String resumeUrl) {
		this.resumeUrl = resumeUrl;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
	}

	public void setInterviewCount(int interviewCount) {
		this.interviewCount = interviewCount;
	}

	public void setViewerCount(int viewerCount) {
		this.viewerCount = viewerCount;
	}
}
