/*
 * Holds one float and two strings with plain accessors; overdrawn defaults to 0.0f and the strings
 * to null until set.
 */
package com.jl.sdk.model;

public class PayData {
	private float overdrawn;
	private String paychar;
	private String payname;

	public float getOverdrawn() {
		return overdrawn;
	}

	public String getPaychar() {
		return paychar;
	}

	public String getPayname() {
		return payname;
	}

	public void setOverdrawn(float overdrawn) {
		this.overdrawn = overdrawn;
	}

	public void setPaychar(String paychar) {
		this.paychar = paychar;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}
}
