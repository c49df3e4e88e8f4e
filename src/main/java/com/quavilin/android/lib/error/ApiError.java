package com.quavilin.android.lib.error;

/**
 * Result of an in-app billing operation: a Play billing response code (0 = OK, positive codes as
 * the billing service sends them, negative codes for failures found on the device) and a message.
 */
public class ApiError {
	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	/** The connection to the billing service failed or was lost. */
	public static final int RESPONSE_REMOTE_EXCEPTION = -1001;

	private final int response;
	private final String message;

	public ApiError(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == RESPONSE_OK;
	}

	/** Billing cannot work on this device at all. */
	public boolean isFatal() {
		return response == RESPONSE_BILLING_UNAVAILABLE;
	}

	/** The session with the billing service failed; a later try may work. */
	public boolean isSessionError() {
		return response == RESPONSE_REMOTE_EXCEPTION;
	}

	@Override
	public String toString() {
		return "ApiError " + response + ": " + message;
	}
}
