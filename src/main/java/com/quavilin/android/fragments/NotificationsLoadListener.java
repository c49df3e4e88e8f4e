package com.quavilin.android.fragments;

import com.quavilin.android.R;
import com.quavilin.android.adapters.NotificationListAdapter;
import com.quavilin.android.lib.utils.LoadCallback;
import com.quavilin.android.models.EmbedObject;
import com.quavilin.android.models.NotificationList;

/** Renders banner and notification list **/
class NotificationsLoadListener implements LoadCallback {
	final NotificationsFragment fragment;
	final boolean refresh;
	/**
	 * The nid this page was loaded after; 0 for the first page.
	 */
	final int offset;
	
	NotificationsLoadListener(NotificationsFragment nf, boolean refresh, int offset) {
		fragment = nf;
		this.refresh = refresh;
		this.offset = offset;
	}
	
	@Override
	public void onError() {
		if (fragment.notificationPagerInterface != null) {
    		fragment.notificationPagerInterface.onClear();
    	}
		// A failed load reports that there are no further pages.
		fragment.onLoadFinished(false, true);
	}

	@Override
	public void onLoaded(NotificationList feed, EmbedObject banner,
			boolean fromDataBase, boolean fromServer) {
		
		// The banner reloads when none is loaded, when its tag differs, or on a refresh.
		if (banner != null && (fragment.bannerView.getUrl() == null || !fragment.bannerView.getBannerTag().equals(banner.getTag()) || refresh)) {
			fragment.banner = banner;
			fragment.bannerView.loadBanner(banner, fragment.getActivity().findViewById(R.id.bannerViewParent), fragment.bannerMovementState, fragment.bannerHeight);
		}
		if (feed != null) {
			((NotificationListAdapter) fragment.adapter).setFeed(feed);
			fragment.adapter.notifyDataSetChanged();
			fragment.loader.setNotifications(feed);
		}
		if (refresh) {
			fragment.listView.setSelection(0);
		}

		// More pages exist for a first page that came from the database, or when hasLoaded is set,
		// or when the server returned a feed, unless the feed is a fallback. Any database page
		// after an offset above 0 also counts. For example, offset 0 with a non-fallback server
		// feed gives true.
		fragment.onLoadFinished(
				(offset == 0 && (fromDataBase || fragment.hasLoaded || (fromServer && feed != null))
						&& !fragment.isLastPage(feed)) || (fromDataBase && offset > 0),
                        fromServer);
		// Advances the paging cursor from this feed.
		fragment.updateLastNid(feed);
		fragment.lastLoadTime = System.currentTimeMillis();
		if (fragment.notificationPagerInterface != null) {
    		fragment.notificationPagerInterface.onClear();
    	}
		// isStale is false while loadPending is set, so a load started by a refresh always clears
		// the flag here. Only a paging load can chain a refresh.
		if (fragment.isStale()) {
			fragment.refreshNotifications();
		} else {
			fragment.loadPending = false;
		}
		
	}

}
