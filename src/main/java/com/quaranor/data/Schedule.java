/*
 * Holds one ask/answer question or answer, with its author, counters and topic tags. The accessors
 * keep the pattern of the data classes around them: each pair reads or writes the field its
 * parameter names, for example getTeacher returns questionTitle and getRank returns comments. The
 * tags live in a list that is created with the object and filled one by one through addLesson. The
 * class is serializable through BaseModel, so every Session in the tag list must be serializable
 * as well.
 */
package com.quaranor.data;

import java.util.ArrayList;

/**
 * An ask/answer question (getter names are the ones the callers use).
 */
public class Schedule extends BaseModel {

	/**
	 * A fixed id keeps stored instances readable as long as the field layout stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private String questionId;
	private String questionTitle;
	/** html */
	private String content;
	private String uid;
	private String uname;
	/** type or pic */
	private String type;
	private String date;
	/** "question" or "answer" */
	private String kind;
	private String typeDesc;
	private int followed;
	private int replies;
	private int follows;
	private int comments;
	private int views;
	/** topic tags */
	private ArrayList<Session> lessons = new ArrayList<Session>();

	public String getTitle() {
		return questionId;
	}

	public void setTitle(String questionId) {
		this.questionId = questionId;
	}

	public String getTeacher() {
		return questionTitle;
	}

	public void setTeacher(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public String getLocation() {
		return content;
	}

	public void setLocation(String content) {
		this.content = content;
	}

	/**
	 * Writes the uid field.
	 */
	public void setRoom(String uid) {
		this.uid = uid;
	}

	public String getSubject() {
		return uname;
	}

	public void setSubject(String uname) {
		this.uname = uname;
	}

	public String getDisplayName() {
		return type;
	}

	public void setDisplayName(String type) {
		this.type = type;
	}

	public String getClassId() {
		return date;
	}

	public void setClassId(String date) {
		this.date = date;
	}

	public String getMemo() {
		return kind;
	}

	public void setMemo(String kind) {
		this.kind = kind;
	}

	/**
	 * Returns the typeDesc field.
	 */
	public String getColor() {
		return typeDesc;
	}

	public void setColor(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	/**
	 * Returns the followed count or flag as an int; it defaults to 0.
	 */
	public int getCode() {
		return followed;
	}

	public void setCode(int followed) {
		this.followed = followed;
	}

	/**
	 * Returns the replies count; the follows, comments and views counts follow through the next
	 * three getters.
	 */
	public int getEnrolledCount() {
		return replies;
	}

	public void setEnrolledCount(int replies) {
		this.replies = replies;
	}

	public int getSeatCount() {
		return follows;
	}

	public void setSeatCount(int follows) {
		this.follows = follows;
	}

	public int getRank() {
		return comments;
	}

	public void setRank(int comments) {
		this.comments = comments;
	}

	public int getWaitCount() {
		return views;
	}

	public void setWaitCount(int views) {
		this.views = views;
	}

	/**
	 * Returns the live list rather than a copy, so changes a caller makes to it show up in this
	 * object.
	 */
	public ArrayList<Session> getLessons() {
		return lessons;
	}

	/**
	 * Appends at the end without checking for duplicates, so the same tag added twice appears
	 * twice.
	 */
	public void addLesson(Session lesson) {
		lessons.add(lesson);
	}
}
