/*
 * States that decide whether NotificationsFragment.loadPage fetches on resume.
 */
package com.quavilin.android.fragments;

enum ResumeState {
	VIEW_WAS_DESTROYED,
	REGULAR_RESUME,
	RESUME_FOLLOWING_VIEW_DESTROYED
}
