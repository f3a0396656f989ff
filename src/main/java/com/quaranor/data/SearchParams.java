/*
 * A plain talent-market entry with a name, an address and a telephone number, each of which starts
 * as null.
 */
package com.quaranor.data;

/**
 * A talent-market entry.
 */
public class SearchParams {

	private String name;
	private String address;
	private String telephone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
