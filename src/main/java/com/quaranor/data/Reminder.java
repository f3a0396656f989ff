/*
 * Holds one region, city or school row; the person-style accessor names map onto the id, name,
 * parentId and hasSchools fields.
 */
package com.quaranor.data;

/**
 * A region, city or school row.
 */
public class Reminder {

	private String id;
	private String name;
	/** "0" = top level */
	private String parentId;
	private boolean hasSchools;

	public String getTitle() {
		return id;
	}

	public void setTitle(String id) {
		this.id = id;
	}

	public String getContent() {
		return name;
	}

	public void setContent(String name) {
		this.name = name;
	}

	/**
	 * Returns the parentId field; for the schools built in SchoolListFragment.onResult this field
	 * holds the logo path instead.
	 */
	public String getTime() {
		return parentId;
	}

	public void setTime(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * Reads the hasSchools flag.
	 */
	public boolean isEnabled() {
		return hasSchools;
	}

	public void setEnabled(boolean hasSchools) {
		this.hasSchools = hasSchools;
	}
}
