package com.garvedor.utils;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an associated
 * BillingResult (an error). To get the result that caused this exception to be thrown, call
 * {@link #getResult()}.
 */
public class IabException extends Exception {
	/**
	 * Holds the BillingResult passed in; getResult returns it.
	 */
	BillingResult mResult;

	public IabException(BillingResult r) {
		// Has no underlying exception, so the cause is null.
		this(r, null);
	}

	public IabException(int response, String message) {
		this(new BillingResult(response, message));
	}

	public IabException(BillingResult r, Exception cause) {
		// The exception message is taken from the billing result, so r must not be null.
		super(r.getMessage(), cause);
		mResult = r;
	}

	public IabException(int response, String message, Exception cause) {
		this(new BillingResult(response, message), cause);
	}

	/** Returns the billing result (error) that this exception signals. */
	public BillingResult getResult() {
		return mResult;
	}
}
