/*
 * Pairs an int amount with a double award; both default to zero until set.
 */
package com.jl.sdk.model;

public class Reward {
	private int amount;
	private double award;

	public int getAmount() {
		return amount;
	}

	public double getAward() {
		return award;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAward(double award) {
		this.award = award;
	}
}
