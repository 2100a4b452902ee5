/*
 * Holds three strings and a Boolean flag behind private fields; result stays null until set.
 */
package com.jl.sdk.model;

public class PayMsg {
	/**
	 * Capitalized field whose accessors are getPayUrl and setPayUrl.
	 */
	private String PayUrl;
	private String billno;

	private String msg;
	private Boolean result;

	public String getBillno() {
		return billno;
	}

	public String getMsg() {
		return msg;
	}

	public String getPayUrl() {
		return PayUrl;
	}

	public Boolean getResult() {
		return result;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPayUrl(String payUrl) {
		PayUrl = payUrl;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}
}
