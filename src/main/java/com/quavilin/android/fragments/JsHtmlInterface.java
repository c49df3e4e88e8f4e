/*
 * Holds the ActivitiesFragment for the object that page scripts reach as HTMLOUT.
 */
package com.quavilin.android.fragments;

class JsHtmlInterface {
	final ActivitiesFragment fragment;

	JsHtmlInterface(ActivitiesFragment f) {
		fragment = f;
	}
}
