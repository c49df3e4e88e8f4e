package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavilin.android.R;
import com.quavilin.android.api.AccountRequests;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.views.ArrowListItem;
import com.quavilin.android.views.NavigationBarView;

import java.util.Map;

/**
 * Social connect (FUNCTION 17): the Facebook and Twitter rows of the share settings, each showing whether that network
 * is linked to the account (get_share_settings answers a network's settings only while it is linked). A row opens the
 * network's sharing screen (FUNCTION 20), which logs in and links the network when it is not linked yet.
 * This commit names the class in FragmentStackActivity but has no source for it; written from that caller.
 */
public class SocialConnectFragment extends ShareSettingsFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, root, savedInstanceState);
		((NavigationBarView) rootView.findViewById(R.id.navigation_bar)).getTitle().setText(getString(R.string.social_connect));
		new AccountRequests(getActivity()).getShareSettings(new DefaultResponseListener(getActivity()) {
			@Override
			public void onSuccess(ApiRequest request, ApiResponse response) {
				if (!destroyed && response.isSuccess()) {
					showLinked(R.id.share_settings_facebook, response.get("facebook_up"));
					showLinked(R.id.share_settings_twitter, response.get("twitter_up"));
				}
			}
		}, AppConfig.getInstance().getUserId());
		return view;
	}

	private void showLinked(int rowId, Object settings) {
		boolean linked = settings instanceof Map && !((Map<?, ?>) settings).isEmpty();
		((ArrowListItem) rootView.findViewById(rowId)).setRightLabelText(getString(linked ? R.string.connected : R.string.not_connected));
	}
}
