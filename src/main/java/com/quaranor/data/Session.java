/*
 * Holds one topic tag of a Schedule. It is serializable because Schedule keeps a list of these and
 * must serialize as a whole. Only the id and text fields have getters, as getName and getType; the
 * other fields are written only through their setters.
 */
package com.quaranor.data;

import java.io.Serializable;

/**
 * A topic tag (kept inside the Serializable Schedule).
 */
public class Session implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String text;
	private String iconUrl;
	private int answerCount;
	private int followCount;
	private int questionCount;
	private String description;
	private int state;

	public String getName() {
		return id;
	}

	public void setName(String id) {
		this.id = id;
	}

	/**
	 * Returns the text field.
	 */
	public String getType() {
		return text;
	}

	public void setType(String text) {
		this.text = text;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Writes the answerCount field; setMaxCount writes followCount and setSortOrder writes
	 * questionCount.
	 */
	public void setMinCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public void setMaxCount(int followCount) {
		this.followCount = followCount;
	}

	public void setSortOrder(int questionCount) {
		this.questionCount = questionCount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setState(int state) {
		this.state = state;
	}
}
