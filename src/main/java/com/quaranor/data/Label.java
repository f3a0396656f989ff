/*
 * Mutable, and filled by setters after construction.
 */
package com.quaranor.data;

/**
 * A spinner item: the shown text and its level.
 */
public class Label {

	private String text;
	private int level;

	public void setText(String text) {
		this.text = text;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public String toString() {
		// Returns null until setText has run.
		return text;
	}
}
