/*
 * Lifecycle states NotificationsFragmentNew records across pause and view teardown.
 */
package com.quavilin.android.fragments;

enum FragmentState {
    STATE_INITIAL,
    STATE_PAUSED,
    STATE_DESTROYED_VIEW
}
