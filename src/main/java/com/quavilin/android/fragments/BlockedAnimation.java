/*
 * Plain Animation that BaseFragment returns instead of the default transition while animations are
 * blocked.
 */
package com.quavilin.android.fragments;

import android.view.animation.Animation;

class BlockedAnimation extends Animation {

	final BaseFragment owner;

	BlockedAnimation(BaseFragment _owner) {
		owner=_owner;
	}

	@Override
	protected Animation clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
