/*
 * Maps each reaction to the string that QuavilinUrls.getMarkUrl sends as the type parameter.
 */
package com.quavilin.android.api;

public enum ReactionType {

	LOVE("like"), HEARTACHE("dislike"), FAVORITE("favorite");
	
	private final String value;
	
	private ReactionType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
}
