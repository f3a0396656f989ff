/*
 * Joins the given strings in order, with no separator, when build is called; ("a=","1") yields
 * a=1.
 */
package com.quaranor.url;

public class ParamJoiner {

	private String[] parts;
	
	public ParamJoiner(String...parts) {
		this.parts = parts;
	}
	
	public String build() {
		return concat(parts);
	}
	
	private String concat(String... str) {
		StringBuilder sb = new StringBuilder(100);
		for (String s : str){
			sb.append(s);
		}
		return sb.toString();
	}
	
}
