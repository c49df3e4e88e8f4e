/*
 * On click, submits a rating request and records its id in pendingRequestId, so RatingReceiver
 * accepts only that result. Does nothing while the service is unbound.
 */
package com.quavilin.android.fragments;

import android.view.View;

class ServiceRequestClickListener implements View.OnClickListener {
			final AccountFragment fragment;

			ServiceRequestClickListener(AccountFragment f) {
				fragment = f;
			}

			@Override
			public void onClick(View v) {
				if(fragment.remoteRequestsService != null) {
					fragment.pendingRequestId = fragment.remoteRequestsService.submitRating();
				}
			}
		}
