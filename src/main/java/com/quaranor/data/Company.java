/*
 * Immutable after construction: only id, name and logoUrl are kept from the row it is built from.
 */
package com.quaranor.data;

/**
 * A brand logo of the company wall.
 */
public class Company {

	private String id;
	private String name;
	private String logoUrl;

	/**
	 * The other six arguments, such as tbrLogoId, inDate and order, are accepted and dropped;
	 * since they are all strings, wrong positions still compile.
	 */
	public Company(String tbrLogoId, String tbrId, String tbrLogoPoint, String id, String name, String logoUrl,
			String tbrLogoChecked, String inDate, String order) {
		this.id = id;
		this.name = name;
		this.logoUrl = logoUrl;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}
}
