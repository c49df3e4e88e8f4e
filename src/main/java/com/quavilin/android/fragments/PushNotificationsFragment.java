/*
 * Shows a screen of notification switches, loads their states from the account API and sends each
 * toggle back one key at a time. onCreate builds the SettingsLoadCallback. onCreateView inflates
 * and binds the views, then requests the settings for the stored user id. When that request
 * succeeds, SettingsLoadCallback hides the spinner and calls applySettings, which sets each switch
 * before attaching its listener. Each listener calls updateSetting with its own string key.
 * ToggleRequestCallback calls setSwitchStateSilently to undo the toggle on failure, no network or
 * an unsuccessful response.
 */
package com.quavilin.android.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.api.AccountRequests;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.views.MaxWidthLinearLayout;
import com.quavilin.android.views.NavigationBarView;
import com.quavilin.android.views.SwitchListItem;

import android.widget.Switch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keys run from "100" to "112". Keys "103" and "108" have no switch; each other key maps to one
 * Switch field and one listener field.
 */
public class PushNotificationsFragment extends BaseFragment {
	private FrameLayout rootLayout;
	/**
	 * Package-private, like progressAnimation and itemsContainer, because SettingsLoadCallback
	 * hides the spinner, stops its animation and reveals the items through these fields.
	 */
	ImageView progressBar;
	AnimationDrawable progressAnimation;

	MaxWidthLinearLayout itemsContainer;
	/**
	 * Hidden, together with its label, when the settings response has show_subs_opt set to false.
	 */
	private LinearLayout receiveOnlyFromLayout;
	private TextView receiveOnlyFromText;
	/**
	 * Both newSubscribersSwitch and newSubscriptionRequestSwitch are bound, but only one of their
	 * rows stays visible, chosen by the permission level.
	 */
	private Switch newSubscribersSwitch;
	private Switch newSubscriptionRequestSwitch;
	private Switch repliesSwitch;
	private Switch mentionsSwitch;
	private Switch loveSwitch;
	private Switch pheedbacksSwitch;
	private Switch remixSwitch;
	private Switch friendJoinSwitch;
	private Switch subscribedChannelsSwitch;
	private Switch channelPremiumSwitch;
	private Switch subscriptionExpiredSwitch;

	/**
	 * Read from Preferences in onCreateView before the load request. It is always set before any
	 * switch listener exists, because listeners are attached only after the load succeeds.
	 */
	private long accountId;

	
	public PushNotificationsFragment(){}

	/**
	 * Runs from onCreate so that loadCallback exists before onCreateView hands it to
	 * getNotificationSettings.
	 */
	private void onFirst(){
		loadCallback = new SettingsLoadCallback(this, this.getActivity());
	}
	
	
	/**
	 * Looks up views in rootLayout, so it must run after inflation. It sets labels and visibility
	 * but attaches no switch listeners.
	 */
	private void bindViews() {
		
		final NavigationBarView navigationBar = (NavigationBarView) rootLayout.findViewById(R.id.navigation_bar);
		navigationBar.getTitle().setText(getString(R.string.push_notifications));
		navigationBar.getBackButton().setVisibility(View.VISIBLE);
		navigationBar.getBackButton().setOnClickListener(backClickListener);
		navigationBar.getNextButton().setVisibility(View.GONE);
		
		progressBar = (ImageView)rootLayout.findViewById(R.id.main_progress_bar);
		// The spinner animation is the ImageView's background. SettingsLoadCallback.onSuccess
		// stops it; onNoNetwork only hides the bar.
		progressAnimation = (AnimationDrawable) progressBar.getBackground();
        progressAnimation.start();
        
		itemsContainer = ((MaxWidthLinearLayout) rootLayout.findViewById(R.id.items_container));
	    
		receiveOnlyFromLayout = (LinearLayout) rootLayout.findViewById(R.id.receive_notifications_only_from_ll);
		receiveOnlyFromText = (TextView) rootLayout.findViewById(R.id.receive_notifications_only_from_tv);
    	
        SwitchListItem newSubscriptionRequestSvl = (SwitchListItem)rootLayout.findViewById(R.id.new_subscription_request_sv);
        newSubscriptionRequestSwitch = newSubscriptionRequestSvl.getSwitch();
        SwitchListItem newSubscribersSvl = (SwitchListItem)rootLayout.findViewById(R.id.new_subscribers_sv);
        newSubscribersSwitch = newSubscribersSvl.getSwitch();
        // Level 2 shows the subscription-request row (key "112") and hides new subscribers (key
        // "100"). Any other level does the reverse, matching the branch in applySettings.
        if(AppConfig.getInstance().getPermLevel() == 2){
        	newSubscriptionRequestSvl.setText(getString(R.string.subsciption_request));
        	newSubscribersSvl.setVisibility(View.GONE);
        }else{
        	newSubscribersSvl.setText(getString(R.string.new_subscribers));
        	newSubscriptionRequestSvl.setVisibility(View.GONE);
        }
        
        SwitchListItem repliesSvl = (SwitchListItem)rootLayout.findViewById(R.id.replies_sv);
        repliesSvl.setText(getString(R.string.replies));
        repliesSwitch = repliesSvl.getSwitch();
        
        SwitchListItem mentionsSvl = (SwitchListItem)rootLayout.findViewById(R.id.mentions_sv);
        mentionsSvl.setText(getString(R.string.mentions));
        mentionsSwitch = mentionsSvl.getSwitch();
        SwitchListItem loveSvl = (SwitchListItem)rootLayout.findViewById(R.id.loove_sv);
        loveSvl.setText(getString(R.string.love));
        loveSwitch = loveSvl.getSwitch();
        SwitchListItem pheedbacksSvl = (SwitchListItem)rootLayout.findViewById(R.id.pheedbacks_sv);
        pheedbacksSvl.setText(getString(R.string.pheedbacks));
        pheedbacksSwitch = pheedbacksSvl.getSwitch();
        
        SwitchListItem remixSvl = (SwitchListItem)rootLayout.findViewById(R.id.remix_sv);
        remixSvl.setText(getString(R.string.remixes));
        remixSwitch = remixSvl.getSwitch();
        SwitchListItem friendJoinSvl = (SwitchListItem)rootLayout.findViewById(R.id.a_friend_join_quavilin_sv);
        friendJoinSvl.setText(getString(R.string.a_friend_joins_quavilin));
        friendJoinSwitch = friendJoinSvl.getSwitch();
        
        SwitchListItem subscribedChannelsSvl = (SwitchListItem)rootLayout.findViewById(R.id.subscribed_channels_sv);
        subscribedChannelsSvl.setText(getString(R.string.subscribed_channels));
        subscribedChannelsSwitch = subscribedChannelsSvl.getSwitch();
        
        SwitchListItem channelPremiumSvl = (SwitchListItem)rootLayout.findViewById(R.id.channel_became_premium_sv);
        channelPremiumSvl.setText(getString(R.string.channel_became_premium));
        channelPremiumSwitch = channelPremiumSvl.getSwitch();
        
        SwitchListItem subscriptionExpiredSvl = (SwitchListItem)rootLayout.findViewById(R.id.subscription_expired_sv);
        subscriptionExpiredSvl.setText(getString(R.string.subscription_expired));
        subscriptionExpiredSwitch = subscriptionExpiredSvl.getSwitch();
	}
	
	
	/**
	 * Sends one change to the server with accountId and leaves the switch as the user set it. The
	 * ToggleRequestCallback keeps key and value so it can pass them to setSwitchStateSilently if
	 * the change does not go through. For example, turning love on calls updateSetting("107",
	 * true); if that request fails, loveSwitch goes back to false.
	 */
	final void updateSetting(String key, boolean value){
		
		AccountRequests request = new AccountRequests(getActivity());
		request.setNotificationSettings(new ToggleRequestCallback(this, getActivity(), key, value), accountId, key, value);
	}
	
	/**
	 * Sets the switch for the given key back to the opposite of value, without notifying its listener.
	 * Pass the newly toggled state, not the reverted one.
	 */
	final void setSwitchStateSilently(String key, boolean value){
		// Each branch detaches the listener, sets the switch to the opposite of value and
		// reattaches the stored listener. Without the detach, setChecked would fire the listener,
		// call updateSetting and send another request. A key with no branch changes nothing.
		if(key.equals("100")){
			newSubscribersSwitch.setOnCheckedChangeListener(null);
			newSubscribersSwitch.setChecked(value ? false : true);
			newSubscribersSwitch.setOnCheckedChangeListener(newSubscribersListener);
		}else if(key.equals("101")){
			pheedbacksSwitch.setOnCheckedChangeListener(null);
			pheedbacksSwitch.setChecked(value ? false : true);
			pheedbacksSwitch.setOnCheckedChangeListener(pheedbacksListener);
		}else if(key.equals("102")){
			repliesSwitch.setOnCheckedChangeListener(null);
			repliesSwitch.setChecked(value ? false : true);
			repliesSwitch.setOnCheckedChangeListener(repliesListener);
		}else if(key.equals("103")){
			// no switch for this key
		}else if(key.equals("104")){
			subscriptionExpiredSwitch.setOnCheckedChangeListener(null);
			subscriptionExpiredSwitch.setChecked(value ? false : true);
			subscriptionExpiredSwitch.setOnCheckedChangeListener(subscriptionExpiredListener);
		}else if(key.equals("105")){
			mentionsSwitch.setOnCheckedChangeListener(null);
			mentionsSwitch.setChecked(value ? false : true);
			mentionsSwitch.setOnCheckedChangeListener(mentionsListener);
		}else if(key.equals("106")){
			channelPremiumSwitch.setOnCheckedChangeListener(null);
			channelPremiumSwitch.setChecked(value ? false : true);
			channelPremiumSwitch.setOnCheckedChangeListener(channelPremiumListener);
		}else if(key.equals("107")){
			loveSwitch.setOnCheckedChangeListener(null);
			loveSwitch.setChecked(value ? false : true);
			loveSwitch.setOnCheckedChangeListener(loveListener);
		}else if(key.equals("108")){
			// no switch for this key
		}else if(key.equals("109")){
			remixSwitch.setOnCheckedChangeListener(null);
			remixSwitch.setChecked(value ? false : true);
			remixSwitch.setOnCheckedChangeListener(remixListener);
		}else if(key.equals("110")){
			friendJoinSwitch.setOnCheckedChangeListener(null);
			friendJoinSwitch.setChecked(value ? false : true);
			friendJoinSwitch.setOnCheckedChangeListener(friendJoinListener);
		}else if(key.equals("111")){
			subscribedChannelsSwitch.setOnCheckedChangeListener(null);
			subscribedChannelsSwitch.setChecked(value ? false : true);
			subscribedChannelsSwitch.setOnCheckedChangeListener(subscribedChannelsListener);
		}else if(key.equals("112")){
			newSubscriptionRequestSwitch.setOnCheckedChangeListener(null);
			newSubscriptionRequestSwitch.setChecked(value ? false : true);
			newSubscriptionRequestSwitch.setOnCheckedChangeListener(subscriptionRequestListener);
		}
	}
	
	
	/**
	 * Fills the switches from the load response. The top-level JSON holds a "settings" string,
	 * which is stripped of all backslashes and parsed again as an object mapping keys to booleans.
	 * A key missing from that object leaves its switch off. For example, with show_subs_opt true
	 * and settings {"107":true}, only loveSwitch is turned on and every other switch handled here
	 * is set off.
	 */
	void applySettings(ApiResponse response) {

		try {
			JSONObject root = new JSONObject(response.toString());
			// If the string is still not valid JSON once the backslashes are gone, parsing throws
			// here and no switch gets a listener.
			String settingsStr = root.getString("settings").replace("\\", "");
			JSONObject defaultSettings = new JSONObject(settingsStr);
			
			// getBoolean throws if show_subs_opt is absent, which also ends the method before any
			// listener is attached. When the flag is false, the subscribed-channels switch is not
			// set from the settings but still gets its listener below.
			if (!root.getBoolean("show_subs_opt")) {
				receiveOnlyFromLayout.setVisibility(View.GONE);
				receiveOnlyFromText.setVisibility(View.GONE);
			} else if (defaultSettings.has("111")){
				subscribedChannelsSwitch.setChecked(defaultSettings.getBoolean("111"));
			} else{
				subscribedChannelsSwitch.setChecked(false);
			}
			
			// Each listener is attached only after its switch is set, so loading the saved state
			// does not call updateSetting and send it back.
			subscribedChannelsListener = new SubscribedChannelsCheckedListener(this);
	        subscribedChannelsSwitch.setOnCheckedChangeListener(subscribedChannelsListener);
				

			// Follows the same split as bindViews: only key "112" or key "100" is loaded and given
			// a listener, so the other listener field stays null.
			if(AppConfig.getInstance().getPermLevel() == 2){
	            if (defaultSettings.has("112")){
	            	newSubscriptionRequestSwitch.setChecked(defaultSettings.getBoolean("112"));
	            } else{
	            	newSubscriptionRequestSwitch.setChecked(false);
	            }
	            subscriptionRequestListener = new SubscriptionRequestCheckedListener(this);
		        newSubscriptionRequestSwitch.setOnCheckedChangeListener(subscriptionRequestListener);
		        
			}else{
				if (defaultSettings.has("100")){
		            newSubscribersSwitch.setChecked(defaultSettings.getBoolean("100"));
		        } else{
		            newSubscribersSwitch.setChecked(false);
		        }
				newSubscribersListener = new NewSubscribersCheckedListener(this);
		        newSubscribersSwitch.setOnCheckedChangeListener(newSubscribersListener);
			}
			
			
			
			// Each remaining switch follows the same set-then-listen pattern. A value that
			// getBoolean cannot read as a boolean throws and leaves every later switch without a
			// listener.
			if (defaultSettings.has("101")){
	            pheedbacksSwitch.setChecked(defaultSettings.getBoolean("101"));
	        } else{
	        	pheedbacksSwitch.setChecked(false);
	        }
			pheedbacksListener = new PheedbacksCheckedListener(this);
			pheedbacksSwitch.setOnCheckedChangeListener(pheedbacksListener);
		        
			
			if (defaultSettings.has("102")){
	            repliesSwitch.setChecked(defaultSettings.getBoolean("102"));
	        } else{
	        	repliesSwitch.setChecked(false);
	        }
			repliesListener = new RepliesCheckedListener(this);
			repliesSwitch.setOnCheckedChangeListener(repliesListener);
		        
			
			if (defaultSettings.has("104")){
				subscriptionExpiredSwitch.setChecked(defaultSettings.getBoolean("104"));
	        } else{
	        	subscriptionExpiredSwitch.setChecked(false);
	        }
			subscriptionExpiredListener = new SubscriptionExpiredCheckedListener(this);
			subscriptionExpiredSwitch.setOnCheckedChangeListener(subscriptionExpiredListener);
			
			if (defaultSettings.has("105")){
				mentionsSwitch.setChecked(defaultSettings.getBoolean("105"));
	        } else{
	        	mentionsSwitch.setChecked(false);
	        }
			mentionsListener = new MentionsCheckedListener(this);
	        mentionsSwitch.setOnCheckedChangeListener(mentionsListener);
	        
	        if (defaultSettings.has("106")){
		        channelPremiumSwitch.setChecked(defaultSettings.getBoolean("106"));
		    } else{
		    	channelPremiumSwitch.setChecked(false);
		    }
			channelPremiumListener = new ChannelPremiumCheckedListener(this);
	        channelPremiumSwitch.setOnCheckedChangeListener(channelPremiumListener);
	        

	        if (defaultSettings.has("107")){
	        	loveSwitch.setChecked(defaultSettings.getBoolean("107"));
	        } else{
	        	loveSwitch.setChecked(false);
	        }
	        loveListener = new LoveCheckedListener(this);
	        loveSwitch.setOnCheckedChangeListener(loveListener);
	        
	        // no switch for this key
	       if (defaultSettings.has("108")){
	        }
			
	        if (defaultSettings.has("109")){
	            remixSwitch.setChecked(defaultSettings.getBoolean("109"));
	        } else{
	            remixSwitch.setChecked(false);
	        }
	        remixListener = new RemixCheckedListener(this);
	        remixSwitch.setOnCheckedChangeListener(remixListener);
	        
	        if (defaultSettings.has("110")){
	        	friendJoinSwitch.setChecked(defaultSettings.getBoolean("110"));
	        } else{
	        	friendJoinSwitch.setChecked(false);
	        }
	        
	        friendJoinListener = new FriendJoinCheckedListener(this);
	        friendJoinSwitch.setOnCheckedChangeListener(friendJoinListener);
	        
		} catch (JSONException e) {
			// malformed settings are ignored
		}
	
	}
	
	
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onFirst();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		tabVisible = true;


		// Inflated with attachToRoot false, because the fragment framework adds the returned view
		// to container itself.
		rootLayout = (FrameLayout) inflater.inflate( R.layout.push_notifications_layout, container, false);

		// The order matters: the views must be bound before the load request goes out, because
		// SettingsLoadCallback writes to them.
		bindViews();
		
		accountId = Preferences.getInstance(getActivity()).getUserId();
		AccountRequests request = new AccountRequests(getActivity());
		// Runs each time the view is created. The new switches get their states and listeners only
		// when this response arrives.
		request.getNotificationSettings(loadCallback, accountId);
		AnalyticsTracker.trackScreen("/account/push-settings");
		
		return rootLayout;
	}
	
	
	/**
	 * Created by onFirst in onCreate and reused for every load request this fragment instance
	 * makes.
	 */
	private DefaultResponseListener loadCallback;
	
	
	/**
	 * A field initializer, so the listener exists before bindViews attaches it to the navigation
	 * bar.
	 */
	final private View.OnClickListener backClickListener = new PushNotificationsBackClickListener(this);
	
	
	/**
	 * The listener fields are null until applySettings fills them. setSwitchStateSilently
	 * reattaches these same instances after a revert, so changing a switch's listener means
	 * changing its field as well.
	 */
	private CompoundButton.OnCheckedChangeListener mentionsListener;
	
	private CompoundButton.OnCheckedChangeListener channelPremiumListener;
	
	private CompoundButton.OnCheckedChangeListener loveListener;

	private CompoundButton.OnCheckedChangeListener remixListener;
	
	private CompoundButton.OnCheckedChangeListener friendJoinListener;
	
	private CompoundButton.OnCheckedChangeListener newSubscribersListener;
	
	private CompoundButton.OnCheckedChangeListener subscribedChannelsListener;
	
	private CompoundButton.OnCheckedChangeListener subscriptionRequestListener;
	
	private CompoundButton.OnCheckedChangeListener pheedbacksListener;
	
	private CompoundButton.OnCheckedChangeListener repliesListener;
	
	private CompoundButton.OnCheckedChangeListener subscriptionExpiredListener;
}
