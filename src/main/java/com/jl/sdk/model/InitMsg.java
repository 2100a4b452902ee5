/*
 * Holds a flat record of string fields plus one boolean flag, with no behavior beyond reading and
 * writing them. Every field is public and also has a getter and setter, so callers can use either
 * path and both see the same value. Nothing is checked or copied: setters store the argument as
 * given, nulls included.
 */
package com.jl.sdk.model;

public class InitMsg {
	/**
	 * Every String field starts as null until set, since the class has only the implicit
	 * no-argument constructor.
	 */
	public String dscret;
	public String fpwd;
	public String libaofloat;
	public String libaonew;
	public String msg;
	public String orderfloat;
	public String phone;
	public String qq;
	/**
	 * Primitive, so an instance whose setResult was never called reports false rather than null,
	 * and a missing value can't be told apart from an explicit false.
	 */
	public boolean result;
	public String servicefloat;
	public String servicenew;
	public String sessid;
	public String termsofservice;
	public String token;
	public String tuijianfloat;
	public String userfloat;

	public String getDscret() {
		return dscret;
	}
	public String getFpwd() {
		return fpwd;
	}
	public String getLibaofloat() {
		return libaofloat;
	}
	public String getLibaonew() {
		return libaonew;
	}
	public String getMsg() {
		return msg;
	}
	public String getOrderfloat() {
		return orderfloat;
	}
	public String getPhone() {
		return phone;
	}
	public String getQq() {
		return qq;
	}
	public String getServicefloat() {
		return servicefloat;
	}
	public String getServicenew() {
		return servicenew;
	}
	public String getSessid() {
		return sessid;
	}
	public String getTermsofservice() {
		return termsofservice;
	}
	public String getToken() {
		return token;
	}
	public String getTuijianfloat() {
		return tuijianfloat;
	}

	public String getUserfloat() {
		return userfloat;
	}

	/**
	 * Named isResult rather than getResult, as JavaBean naming does for a primitive boolean
	 * property.
	 */
	public boolean isResult() {
		return result;
	}

	public void setDscret(String dscret) {
		this.dscret = dscret;
	}

	public void setFpwd(String fpwd) {
		this.fpwd = fpwd;
	}

	public void setLibaofloat(String libaofloat) {
		this.libaofloat = libaofloat;
	}

	public void setLibaonew(String libaonew) {
		this.libaonew = libaonew;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOrderfloat(String orderfloat) {
		this.orderfloat = orderfloat;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setServicefloat(String servicefloat) {
		this.servicefloat = servicefloat;
	}

	public void setServicenew(String servicenew) {
		this.servicenew = servicenew;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public void setTermsofservice(String termsofservice) {
		this.termsofservice = termsofservice;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTuijianfloat(String tuijianfloat) {
		this.tuijianfloat = tuijianfloat;
	}

	public void setUserfloat(String userfloat) {
		this.userfloat = userfloat;
	}

}
