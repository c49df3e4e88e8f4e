/*
 * Runnable that calls fadeAwesomo(false) on its AboutFragment when run. When it runs depends on
 * whoever posts it.
 */
package com.quavilin.android.fragments;

class DeferredRefreshRunnable implements Runnable {

/**********************************************************************************************************************/
	/* Fields */
	
	final AboutFragment fragment;

/**********************************************************************************************************************/
	/* Constructors */

	DeferredRefreshRunnable(AboutFragment owner) {
		this.fragment = owner;
	}

/**********************************************************************************************************************/
	/* Event callbacks */

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		fragment.fadeAwesomo(false);
	}

}
