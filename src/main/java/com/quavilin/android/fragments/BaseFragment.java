/*
 * Base fragment that ties broadcast receivers and session checks to the fragment lifecycle. The
 * animation-toggle and subscribe receivers are registered in onCreate and removed in onDestroy.
 * The tab-reclick receiver exists only between onResume and onPause, so each unregister follows a
 * register. On resume it restores a missing access token from storage or broadcasts a logout,
 * clears the activity's channel names and broadcasts the tab bar visibility. The destroyed flag
 * follows the view: it is set in onDestroyView and cleared in onCreateView so async callbacks can
 * check it.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.quavilin.android.activities.QuavilinBaseActivity;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.subscription.SubscriptionHandler;
import com.quavilin.android.listeners.ReceiverProvider;
import com.quavilin.android.listeners.SubscribeCallback;
import com.quavilin.android.views.SubscribeButton;

public class BaseFragment extends Fragment implements SubscribeCallback {
	private static final String TAG = BaseFragment.class.getName();

	/**
	 * Sent as the tab bar visibility on every resume; true maps to View.VISIBLE and false to
	 * View.INVISIBLE rather than GONE.
	 */
	protected boolean tabVisible = true;

	/**
	 * Set only by registerSubscribeReceiver and reset to null on unregister, so a non-null value
	 * means a receiver is currently registered.
	 */
	public BroadcastReceiver subscribeReceiver;
	public boolean animationsBlocked = false;
	
	protected BroadcastReceiver tabReclickReceiver = new InitialReceiver(this);
	protected BroadcastReceiver animationToggleReceiver = new AnimationFlagReceiver(this);
	
	/**
	 * True from onDestroyView until the next onCreateView; callbacks that outlive the view check
	 * it before touching adapters.
	 */
	protected boolean destroyed = false;
	protected boolean inactive = false;
	

	/**
	 * Reached from onResume when no access token is held and none can be restored from storage.
	 */
	private void onFirst() {
		Intent logoutIntent = new Intent("com.quavilin.android.ACTION_LOGOUT");
		getActivity().sendBroadcast(logoutIntent);
	}
	
	/**
	 * Receives tab-reclick broadcasts through InitialReceiver; it is empty here, so subclasses opt
	 * in by overriding it.
	 */
	protected void handleBroadcast(Intent intent) {
		return;	
	}

	@Override
	public void onSubscribe(SubscribeButton subscribeButton) {
		SubscriptionHandler.onSubscribeClicked(getActivity(), subscribeButton);
	}
	
	protected void hideKeyboard(View v) {
		if (v == null) return;
		// Exceptions, such as a null activity after detach, are caught and printed, so a failed
		// hide never reaches the caller.
		try {
			InputMethodManager im = (InputMethodManager)getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void toggleKeyboard(View v) {
		if (v == null) return;
		try {
			InputMethodManager im = (InputMethodManager)getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The mode is sent as a broadcast rather than applied here, and nothing is sent when the
	 * fragment has no activity.
	 */
	public void setSoftInputMode(int modeToSet) {
		Intent i = new Intent("ACTION_SET_SOFT_INPUT_MODE");
		i.putExtra("SOFT_INPUT_MODE", modeToSet);
		if (getActivity() != null) {
			getActivity().sendBroadcast(i);
		}
	}

	protected void setTabVisibility(int visibility) {
		Intent tabBarShowIntent = new Intent("ACTION_CHANGE_TAB_VISIBILITY");
		tabBarShowIntent.putExtra("TAB_VISIBILITY", visibility);
		getActivity().sendBroadcast(tabBarShowIntent);
	}
	
	protected void onPauseCleanup() {}

	/**
	 * The host activity must be a QuavilinBaseActivity, otherwise the cast throws.
	 */
	protected void clearNavigation() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			((QuavilinBaseActivity)activity).getChannelNames().clear();
		}
	}
	
	protected void registerAnimationReceiver() {
		this.getActivity().registerReceiver(
				animationToggleReceiver, 
				new IntentFilter("com.quavilin.android.ACTION_TOGGLE_ANIMATIONS_BLOCKED"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerAnimationReceiver();
		registerSubscribeReceiver();
	}
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// While blocked, the transition gets a BlockedAnimation instead of the superclass default.
		if (animationsBlocked) {
			return new BlockedAnimation(this);
		} else {
			return super.onCreateAnimation(transit, enter, nextAnim);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		destroyed = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The animation receiver is unregistered without a guard, so it relies on the registration
		// made in onCreate; Android throws IllegalArgumentException for a receiver that is not
		// registered.
		unregisterAnimationReceiver();
		unregisterSubscribeReceiver();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with registerTabReceiver in onResume, so the receiver is never unregistered
		// twice.
		unregisterTabReceiver();
		onPauseCleanup();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppConfig config = AppConfig.getInstance();
		// This runs only when no token is held: a successful restore calls onAccountReady, and a
		// failed one broadcasts a logout through onFirst.
		if (config.getAccessToken() == null) {
			if (!config.restoreFromStorage(getActivity())) {
				onFirst();
			} else {
				onAccountReady();
			}
		}
		clearNavigation();
		Intent tabBarShowIntent = new Intent("ACTION_CHANGE_TAB_VISIBILITY");
		if (tabVisible) {
			tabBarShowIntent.putExtra("TAB_VISIBILITY", View.VISIBLE);
		} else {
			tabBarShowIntent.putExtra("TAB_VISIBILITY", View.INVISIBLE);
		}
		// The receiver is registered again on each resume, before the visibility broadcast goes
		// out.
		registerTabReceiver();
		getActivity().sendBroadcast(tabBarShowIntent);
	}
	
	protected void unregisterAnimationReceiver() {
		this.getActivity().unregisterReceiver(animationToggleReceiver);
	}

	protected void registerTabReceiver() {
		getActivity().registerReceiver(
				tabReclickReceiver,
				new IntentFilter("com.quavilin.android.ACTION_TAB_RECLICKED"));
	}

	protected void unregisterTabReceiver() {
		getActivity().unregisterReceiver(tabReclickReceiver);
	}

	public void onReselect() {
		
	}

	protected void onAccountReady() {
		// called when stored credentials were restored on resume
	}
	
	public void registerSubscribeReceiver() {
		// The null check stops a second call from registering twice, and fragments that do not
		// implement ReceiverProvider never get a subscribe receiver.
		if (subscribeReceiver == null && this instanceof ReceiverProvider) {
			subscribeReceiver = ((ReceiverProvider) this).getReceiver();
			getActivity().registerReceiver(
					subscribeReceiver,
					new IntentFilter("com.quavilin.com.ACTION_SUBSCRIBE"));
		}
	}

	protected void unregisterSubscribeReceiver() {
		// Clearing the field lets a later registerSubscribeReceiver register a fresh receiver.
		if (subscribeReceiver != null) {
			getActivity().unregisterReceiver(subscribeReceiver);
			subscribeReceiver = null;
		}
	}
	
	/**
	 * The inactive flag is only written by these two methods; this class never reads it.
	 */
	public void markActive() {
		inactive = false;
	}
	
	public void markInactive() {
		inactive = true;
	}

}
