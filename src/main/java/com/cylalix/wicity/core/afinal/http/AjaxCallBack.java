package com.cylalix.wicity.core.afinal.http;

/**
 * Receives the outcome of one FinalHttp request on the main thread.
 */
public class AjaxCallBack {

	/**
	 * @param t the response body as text
	 */
	public void onSuccess(Object t) {
	}

	/**
	 * @param t an HttpResponseException for a status other than 2xx, else what the request threw
	 */
	public void onFailure(Throwable t, String strMsg) {
	}
}
