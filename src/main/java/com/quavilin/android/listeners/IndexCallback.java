package com.quavilin.android.listeners;

/**
 * A callback returning an index.
 */
public interface IndexCallback {
	public void onIndexChanged(int index);
}
