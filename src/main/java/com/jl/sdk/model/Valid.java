package com.jl.sdk.model;

/**
 * Isshiming reply: valid is the URL of the notice page shown before paying.
 */
public class Valid {
	private boolean result;
	private String msg;
	/**
	 * JSONParse sets "" here, never null, when the reply has no data.
	 */
	private String valid;

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}
}
