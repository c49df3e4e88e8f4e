/*
 * Posted by ActivitiesWebViewClient one second after a page finishes. When it runs, it tells the
 * fragment's lifecycle listener, if one is set, to hide.
 */
package com.quavilin.android.fragments;

/* **************************************************
			* Runnables.
			************************************************** */
			class DelayedCallbackRunnable implements Runnable {
				final ActivitiesWebViewClient client;

				DelayedCallbackRunnable(ActivitiesWebViewClient c) {
					client = c;
				}

				@Override
				public void run() {
					if(client.fragment.listener != null) {
						client.fragment.listener.onHide();
					}
				}
			}
