/*
 * Holds a record of string fields and a boolean flag with plain accessors and no logic. Visibility
 * is mixed: mchntOrderNo is private and reachable only through its getter and setter, while every
 * other field is public and can be read or written directly.
 */
package com.jl.sdk.model;

public class MsmPay {
	public String billno;
	private String mchntOrderNo;
	public String msg;
	public String mz;
	public String oid;
	public String payurl;

	/**
	 * Primitive boolean, so it defaults to false when never set and is read through isResult.
	 */
	public boolean result;
	public String sessid;
	public String sign;
	public String spid;
	public String spurl;
	public String wzm;

	/**
	 * Returns null for a field never assigned, as every String getter here does.
	 */
	public String getBillno() {
		return billno;
	}

	public String getMchntOrderNo() {
		return mchntOrderNo;
	}

	public String getMsg() {
		return msg;
	}

	public String getMz() {
		return mz;
	}

	public String getOid() {
		return oid;
	}

	public String getPayurl() {
		return payurl;
	}

	public String getSessid() {
		return sessid;
	}

	public String getSign() {
		return sign;
	}

	public String getSpid() {
		return spid;
	}

	public String getSpurl() {
		return spurl;
	}

	public String getWzm() {
		return wzm;
	}

	public boolean isResult() {
		return result;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	/**
	 * Stores the value as given, null included.
	 */
	public void setMchntOrderNo(String mchntOrderNo) {
		this.mchntOrderNo = mchntOrderNo;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMz(String mz) {
		this.mz = mz;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setPayurl(String payurl) {
		this.payurl = payurl;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setSpurl(String spurl) {
		this.spurl = spurl;
	}

	public void setWzm(String wzm) {
		this.wzm = wzm;
	}
}
