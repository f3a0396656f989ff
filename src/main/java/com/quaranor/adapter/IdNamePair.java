/*
 * Serializable id and name pair that defaults to 0 and an empty string; StateAdapter shows the
 * name and compares the id with its selected id.
 */
package com.quaranor.adapter;

import java.io.Serializable;

public class IdNamePair implements Serializable {
	private int id = 0;
	private String name = "";

	public IdNamePair() {
	}

	public IdNamePair(int paramInt, String paramString) {
		this.id = paramInt;
		this.name = paramString;
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}
}
