package com.jl.sdk.model;

/**
 * RequestSMS reply: result, the text to show, and the code the server sent.
 */
public class CodeMsg {
	private boolean result;
	private String msg;
	/**
	 * JSONParse sets this to "" rather than null when the reply has no code.
	 */
	private String code;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
