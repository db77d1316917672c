/*
 * Carries a typed result on top of the base response; success additionally requires a non-null
 * result.
 */
package com.pritatra.easylife.data.entity;

public class HttpResponse<T> extends BaseHttpResponse {

	private T result;

	public T getResult() {
		return result;
	}
	
	@Override
	public boolean isSuccessfull() {
		return super.isSuccessfull() && result != null;
	}

	public void setResult(T result) {
		this.result = result;
	}

}
