package com.quavilin.android.lib.error;

/**
 * A purchase as the billing service returns it: its original JSON (sent to the server as the
 * receipt) and the signature of that JSON.
 */
public class ApiResponse {
	private final String originalJson;
	private final String signature;

	public ApiResponse(String originalJson, String signature) {
		this.originalJson = originalJson;
		this.signature = signature;
	}

	/** The purchase's original JSON. */
	public String getIdentifier() {
		return originalJson;
	}

	/** The signature of the original JSON. */
	public String getSecret() {
		return signature;
	}
}
