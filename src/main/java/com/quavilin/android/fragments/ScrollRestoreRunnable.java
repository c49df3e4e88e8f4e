/*
 * Scrolls the activities web view back to the saved vertical offset; it is posted 100 ms after a
 * page finishes.
 */
package com.quavilin.android.fragments;

			class ScrollRestoreRunnable implements Runnable {
				final ActivitiesWebViewClient client;

				ScrollRestoreRunnable(ActivitiesWebViewClient c) {
					client = c;
				}

				@Override
				public void run() {
					client.fragment.webView.scrollTo(0, client.fragment.scrollY);
				}
			}
