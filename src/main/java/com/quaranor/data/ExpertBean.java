/*
 * Immutable id and name pair; being Serializable, it can be put into an Intent or Bundle extra.
 */
package com.quaranor.data;

import java.io.Serializable;

/**
 * An expert category.
 */
public class ExpertBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public ExpertBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
