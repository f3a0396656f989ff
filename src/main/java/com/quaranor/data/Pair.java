/*
 * Immutable; callers must null-check getSecond before drawing the right-hand cell.
 */
package com.quaranor.data;

/**
 * Two companies shown side by side; the second is null at the end of an odd list.
 */
public class Pair {

	private Company first;
	private Company second;

	public Pair(Company first, Company second) {
		this.first = first;
		this.second = second;
	}

	public Company getFirst() {
		return first;
	}

	public Company getSecond() {
		return second;
	}
}
