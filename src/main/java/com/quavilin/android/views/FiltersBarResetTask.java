package com.quavilin.android.views;

/**
 * Clears the filters bar's pending collapse flag.
 */
class FiltersBarResetTask implements Runnable {

	/** The filters bar. */
	final FiltersBar filtersBar;

	/**
	 * Instantiates a new filters bar reset task.
	 *
	 * @param filtersBar the filters bar
	 */
	FiltersBarResetTask(FiltersBar filtersBar){
		this.filtersBar = filtersBar;
	}

	/**
	 * Clears the flag unconditionally each time it runs.
	 */
	public void run() {
		filtersBar.collapsePending = false;
	}

}
