package com.quavilin.android.lib.messaging;

/**
 * Told how a Facebook dialog sent through ContactsFetcher ended. Each implementer overrides the
 * events it cares about; the others do nothing.
 */
public interface MessageSendCallback {

	/** The feed dialog posted the message. */
	default void onSent() {
	}

	/** The feed dialog closed, whatever its outcome. */
	default void onFinished() {
	}

	/** The Facebook session has expired, so nothing was sent; the token must be refreshed first. */
	default void onTokenExpired() {
	}
}
