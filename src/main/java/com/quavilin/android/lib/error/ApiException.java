/*
 * Checked exception that carries an ApiError. Every constructor ends in the last one, which
 * reports error.getMessage() as its own message and keeps an optional cause.
 */
package com.quavilin.android.lib.error;

public class ApiException extends Exception {
	ApiError error;

	public ApiException(int id, String msg) {
		this(new ApiError(id, msg));
	}

	public ApiException(int id, String msg, Exception e) {
		this(new ApiError(id, msg), e);
	}

	public ApiException(ApiError error) {
		this(error, null);
	}

	public ApiException(ApiError error, Exception e) {
		super(error.getMessage(), e);
		this.error = error;
	}
	
	public ApiError getError() {
		return error;
	}
}
