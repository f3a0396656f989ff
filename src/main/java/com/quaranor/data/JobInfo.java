/*
 * A mutable answer record whose accessor names do not describe their fields. getJobId is the
 * question id, getCompanyName the user name, getAddress the answer id, getRequirement the text and
 * getRemark the date; the three counts are supports, collects and comments. Go by the field names
 * when changing it.
 */
package com.quaranor.data;

/**
 * An answer to a question (getter names are the ones the callers use).
 */
public class JobInfo extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String questionId;
	private String uid;
	private String uname;
	private String answerId;
	private String content;
	private String date;
	private int supports;
	private int collects;
	private int comments;
	private String pic;
	/** already collected, -1 = unknown */
	private int collected = -1;
	private int maxAge = -1;
	/**
	 * The question this answer belongs to, held as a Schedule.
	 */
	private Schedule question;
	/** -1 = none */
	private int status = -1;
	/**
	 * Kept apart from the int collected flag; setting one does not change the other.
	 */
	private boolean favorite;

	public String getJobId() {
		return questionId;
	}

	public void setJobId(String questionId) {
		this.questionId = questionId;
	}

	/**
	 * Stores the answerer's uid in the uid field.
	 */
	public void setContactName(String uid) {
		this.uid = uid;
	}

	public String getCompanyName() {
		return uname;
	}

	public void setCompanyName(String uname) {
		this.uname = uname;
	}

	public String getAddress() {
		return answerId;
	}

	public void setAddress(String answerId) {
		this.answerId = answerId;
	}

	public String getRequirement() {
		return content;
	}

	public void setRequirement(String content) {
		this.content = content;
	}

	public String getRemark() {
		return date;
	}

	public void setRemark(String date) {
		this.date = date;
	}

	/**
	 * The favorite count is the support count.
	 */
	public int getFavoriteCount() {
		return supports;
	}

	public void setFavoriteCount(int supports) {
		this.supports = supports;
	}

	/**
	 * The view count is the collect count, and the apply count below is the comment count.
	 */
	public int getViewCount() {
		return collects;
	}

	public void setViewCount(int collects) {
		this.collects = collects;
	}

	public int getApplyCount() {
		return comments;
	}

	public void setApplyCount(int comments) {
		this.comments = comments;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * getMinAge and setMinAge read and write the collected flag, not an age.
	 */
	public int getMinAge() {
		return collected;
	}

	public void setMinAge(int collected) {
		this.collected = collected;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public Schedule getCategory() {
		return question;
	}

	public void setCategory(Schedule question) {
		this.question = question;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
