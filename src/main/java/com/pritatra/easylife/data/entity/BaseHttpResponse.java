package com.pritatra.easylife.data.entity;

/**
 * Envelope of every server reply: {"code": "...", "msg": "...", "result": ...}. The result is
 * added by HttpResponse.
 */
public class BaseHttpResponse {

	private String code;

	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * The server answers code "0" on success; any other code, or none, is a failure whose text is
	 * in msg.
	 */
	public boolean isSuccessfull() {
		return "0".equals(code);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
