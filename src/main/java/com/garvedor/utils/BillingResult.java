package com.garvedor.utils;

/**
 * Result of an in-app billing request: the store's response code (0 = OK) and a message that says
 * what happened. IabException carries a failed one.
 */
public class BillingResult {
	int mResponse;
	String mMessage;

	public BillingResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}

	/**
	 * Only response code 0 counts as success; any other code is a failure.
	 */
	public boolean isSuccess() {
		return mResponse == 0;
	}
}
