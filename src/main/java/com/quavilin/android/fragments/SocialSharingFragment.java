/*
 * Shows and edits a logged-in user's sharing settings for one network, taken from the arguments: 2
 * means Facebook and other values mean Twitter. onCreateView fetches the settings, and
 * handleSettingsResponse either fills the switches, each wired to updateSocialSetting, or starts a
 * login when the share entry is missing. A Facebook login result arrives as a broadcast, is kept
 * in loginResultIntent and is handled in onResume. A Twitter login result arrives in
 * onActivityResult and goes through TwitterOAuthTask, whose TwitterTokenCallback fetches the
 * settings again. Most network callbacks check destroyed before touching the views.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavilin.android.R;
import com.quavilin.android.activities.FacebookActivity;
import com.quavilin.android.activities.TwitterLoginActivity;
import com.quavilin.android.api.AccountRequests;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.contacts.ContactsFetcher;
import com.quavilin.android.views.MaxWidthLinearLayout;
import com.quavilin.android.views.NavigationBarView;
import com.quavilin.android.views.SwitchListItem;

import android.widget.Switch;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Allows manipulating social sharing settings for logged in user.
 * 
 */
public class SocialSharingFragment extends BaseFragment
{
    /**
     * Stays visible, animating, until a settings response with the share entry arrives; a
     * no-network reply also hides it.
     */
    ImageView progressBar;
    private AnimationDrawable progressAnimation;
    private MaxWidthLinearLayout itemsContainer;
    private FrameLayout rootView;
    FrameLayout itemsCover;
    /**
     * 2 selects Facebook for the title, the share label, the login path and the "facebook_up"
     * section. updateSocialSetting sends "twitter" only for 3, so any value other than 2 or 3
     * reads Twitter data but writes Facebook settings.
     */
    int socialNetwork;
    long userId;
    /**
     * These are entry names inside the network's section of the settings response, and the same
     * strings are sent back as the key in setShareSettings. handleSettingsResponse and
     * bindSwitchStates between them read all eight with getBoolean.
     */
    String shareKey = "100",
                   createQuavilinKey = "101",
                   pheedbackKey = "102",
                   subscribeKey = "105",
                   loveKey = "106",
                   attendLiveKey = "107",
                   broadcastKey = "108",
                   remixKey = "109";
    /**
     * Set to true only after a Facebook login started from the share switch (request code 121)
     * succeeds. Together with sharingEnabled it decides whether turning the switch on must log in
     * first.
     */
    boolean accountLinked = false;
    /**
     * Holds the share entry's value from the most recent settings response.
     */
    boolean sharingEnabled = false;
    Switch shareSwitch;
    private Switch createQuavilinSwitch, pheedbackSwitch,
                   subscribeSwitch, loveSwitch, attendLiveSwitch, broadcastSwitch,
                   remixSwitch;
    /**
     * Shared between startTwitterLogin, which fills both fields, and TwitterOAuthTask, which
     * exchanges this request token for an access token.
     */
    RequestToken requestToken;
    Twitter twitter;
    
    private View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            getActivity().onBackPressed();
        }
    };
    /**
     * Created in onCreate through onFirst, so it exists before onCreateView sends the first
     * settings request. Every later settings fetch reuses it.
     */
    DefaultResponseListener requestCallback;
    /**
     * Holds the last login broadcast until onResume reads it and clears it.
     */
    Intent loginResultIntent = null;
    /**
     * The receiver only stores the intent, so the result is acted on in onResume rather than at
     * delivery.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            loginResultIntent = intent;
        }
    };

    /**
     * Builds the listener for settings fetches. A reply that is not a success closes the screen
     * with a back press, and a success goes to handleSettingsResponse. With no network, the
     * progress bar is hidden before the default handling.
     */
    private void onFirst()
    {
        requestCallback = new DefaultResponseListener(getActivity())
        {
            @Override
            public void onNoNetwork()
            {
                if (!SocialSharingFragment.this.destroyed)
                {
                    progressBar.setVisibility(View.GONE);
                    
                    super.onNoNetwork();
                }
            }
            
            @Override
            public void onSuccess(ApiRequest request, ApiResponse response)
            {
                if (!SocialSharingFragment.this.destroyed)
                {
                    if (response.isSuccess())
                    {
                        handleSettingsResponse(response);
                    }
                    else
                    {
                        SocialSharingFragment.this.getActivity().onBackPressed();
                    }
                }
            }
        };
    }

    /**
     * resultCode is sent as the request code extra and comes back in the login broadcast. onResume
     * uses it to tell 324 (refetch the settings) from 121 (the share switch was turned on).
     */
    private void startFacebookLogin(int resultCode)
    {
        Intent fbIntent = new Intent(getActivity(), FacebookActivity.class);
        fbIntent.putExtra("com.quavilin.android.EXTRA_FETCH_USER", false);
        fbIntent.putExtra("com.quavilin.android.EXTRA_UPAATE_FACEBOOK_TOKEN", true);
        fbIntent.putExtra("com.quavilin.android.ASK_PUBLISH_ACTIONS", true);
        fbIntent.putExtra("com.quavilin.android.EXTRA_REQUEST_CODE", resultCode);
        startActivity(fbIntent);    
    }

    /**
     * Parses the response text as JSON and reads "facebook_up" for Facebook or "twitter_up"
     * otherwise. Whether the share entry is present decides between showing the settings and
     * starting a login. A JSONException is printed only when debug logging is on and is otherwise
     * ignored.
     */
    private void handleSettingsResponse(ApiResponse response)
    {
        try
        {
            JSONObject jo = new JSONObject(response.toString());
            JSONObject fb = jo.getJSONObject((socialNetwork == 2) ? "facebook_up" : "twitter_up");
            
            if (fb.has(shareKey))
            {
                // The settings list is revealed and the progress animation stopped only once a
                // usable response has arrived.
                itemsContainer.setVisibility(View.VISIBLE);
                
                if (progressAnimation != null)
                {
                    progressAnimation.stop();
                }
                progressBar.setVisibility(View.INVISIBLE);
                
                sharingEnabled = fb.getBoolean(shareKey);
                // dropOff ends equal to sharingEnabled on every branch below, so itemsCover hides
                // the other switches exactly when sharing is off.
                boolean dropOff = sharingEnabled;
                
                if (socialNetwork == 3)
                {
                    shareSwitch.setChecked(sharingEnabled);
                }
                else if (sharingEnabled)
                {
                    shareSwitch.setChecked(true);
                    dropOff = true;
                }
                else
                {
                    shareSwitch.setChecked(false);
                    dropOff = false;
                }
                
                // On the first response no listener is attached yet, so the initial setChecked
                // sends nothing to the server. On later responses, the listener from the previous
                // call is still attached when setChecked runs. bindSwitchStates uses the same
                // set-then-listen order.
                shareSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        ContactsFetcher.fetch();
                        
                        // Facebook sharing that is neither enabled nor linked yet needs a Facebook login first
                        if (isChecked && socialNetwork == 2 && !accountLinked && !sharingEnabled)
                        {
                            startFacebookLogin(121);
                        }
                        else
                        {
                            // Otherwise the change is sent at once and the cover follows the
                            // switch: off shows itemsCover over the other switches, and on hides
                            // it.
                            updateSocialSetting(shareKey, isChecked);
                            
                            if (!isChecked)
                            {
                                itemsCover.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                itemsCover.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                
                bindSwitchStates(fb);
                
                if (!dropOff)
                {
                    itemsCover.setVisibility(View.VISIBLE);
                }
                else
                {
                    itemsCover.setVisibility(View.GONE);
                }
            }
            else
            {
                // Without a share entry, a login starts instead. Facebook uses request code 324,
                // whose success refetches the settings in onResume; Twitter starts the OAuth flow.
                if (socialNetwork == 2)
                {
                    startFacebookLogin(324);
                }
                else
                {
                    startTwitterLogin();
                }
            }
        }
        catch (JSONException e)
        {
            if (AppConfig.debugLogging)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one key/value change for the current network. The reply goes to a plain
     * DefaultResponseListener, so nothing on this screen changes in response to it.
     */
    final void updateSocialSetting(String key, boolean checked)
    {
        AccountRequests apiRequests = new AccountRequests(getActivity());
        String sn = "";
        
        if (socialNetwork == 3)
        {
            sn = "twitter";
        }
        else
        {
            sn = "facebook";
        }
        
        apiRequests.setShareSettings(new DefaultResponseListener(getActivity()), userId, key, checked, sn);
    }

    /**
     * Sets each of the seven detail switches from its entry, then attaches a listener that sends
     * that key on every change. getBoolean throws JSONException on a missing entry, which ends
     * binding at that switch and leaves the later switches unbound.
     */
    private void bindSwitchStates(JSONObject facebook) throws JSONException
    {
        createQuavilinSwitch.setChecked(facebook.getBoolean(createQuavilinKey));
        createQuavilinSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                updateSocialSetting(createQuavilinKey, isChecked);
            }
        });
        pheedbackSwitch.setChecked(facebook.getBoolean(pheedbackKey));
        pheedbackSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                updateSocialSetting(pheedbackKey, isChecked);
            }
        });
        subscribeSwitch.setChecked(facebook.getBoolean(subscribeKey));
        subscribeSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                updateSocialSetting(subscribeKey, isChecked);
            }
        });
        loveSwitch.setChecked(facebook.getBoolean(loveKey));
        loveSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                updateSocialSetting(loveKey, isChecked);
            }
        });
        attendLiveSwitch.setChecked(facebook.getBoolean(attendLiveKey));
        attendLiveSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                updateSocialSetting(attendLiveKey, isChecked);
            }
        });
        broadcastSwitch.setChecked(facebook.getBoolean(broadcastKey));
        broadcastSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                updateSocialSetting(broadcastKey, isChecked);
            }
        });
        remixSwitch.setChecked(facebook.getBoolean(remixKey));
        remixSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                updateSocialSetting(remixKey, isChecked);
            }
        });
    }

    /**
     * Builds a twitter4j client from AppConfig's Twitter configuration plus the consumer
     * credentials held in string resources, and clears any access token on it. A worker thread
     * then requests an OAuth request token for the callback URL. The authorization URL opens
     * TwitterLoginActivity under request code 322.
     */
    private void startTwitterLogin()
    {
        ConfigurationBuilder confbuilder = AppConfig.twitterConfiguration(getActivity())
                .setOAuthConsumerKey(getString(R.string.tw_oauth_consumer_key))
                .setOAuthConsumerSecret(getString(R.string.tw_oauth_consumer_secret));
        Configuration configuration = confbuilder.build();
        TwitterFactory factory = new TwitterFactory(configuration);
        twitter = factory.getInstance();
        twitter.setOAuthAccessToken(null);
        
        // The request token is fetched over the network, so off the main thread
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    requestToken = twitter.getOAuthRequestToken(getString(R.string.tw_oauth_callback));
                    
                    // The fragment may have been destroyed during the network call, so the login
                    // screen opens only while destroyed is false.
                    if (!SocialSharingFragment.this.destroyed)
                    {
                        Intent loginIntent = new Intent(getActivity(), TwitterLoginActivity.class);
                        loginIntent.putExtra("auth_url", requestToken.getAuthorizationURL());
                        startActivityForResult(loginIntent, 322);
                    }
                }
                catch (TwitterException e)
                {
                    // This runs on the worker thread; any TwitterException closes the screen with
                    // a back press.
                    e.printStackTrace();
                    getActivity().onBackPressed();
                }
            }
        }).start();
    }

    /**
     * Reads the network from the arguments before bindSwitches, which needs it for the share
     * label. The navigation bar keeps only its back button.
     */
    private void bindViews()
    {
        itemsCover = (FrameLayout) rootView.findViewById(R.id.items_cover);
        socialNetwork = getArguments().getInt("com.quavilin.android.EXTRA_SOCIAL_REF");
        NavigationBarView navBar = (NavigationBarView) rootView.findViewById(R.id.navigation_bar);
        
        if (socialNetwork == 2)
        {
            navBar.getTitle().setText(getString(R.string.facebook_settings));
        }
        else
        {
            navBar.getTitle().setText(getString(R.string.twitter_settings));
        }
        
        navBar.getBackButton().setVisibility(View.VISIBLE);
        navBar.getBackButton().setOnClickListener(backClickListener);
        navBar.getNextButton().setVisibility(View.GONE);
        
        bindSwitches();
    }

    /**
     * Starts the progress animation and caches every switch from its SwitchListItem. onCreateView
     * calls this before sending the settings request, so handleSettingsResponse always finds these
     * fields set.
     */
    private void bindSwitches()
    {
        progressBar = (ImageView) rootView.findViewById(R.id.main_progress_bar);
        progressAnimation = ((AnimationDrawable) progressBar.getBackground());
        progressAnimation.start();
        
        itemsContainer = (MaxWidthLinearLayout) rootView.findViewById(R.id.items_container);
        
        SwitchListItem shareItem = (SwitchListItem) rootView.findViewById(R.id.social_sharing_share_on_sv);
        
        if (socialNetwork == 2)
        {
            shareItem.setText(getString(R.string.share_on_facebook));
        }
        else
        {
            shareItem.setText(getString(R.string.share_on_twitter));
        }
        
        shareSwitch = shareItem.getSwitch();
        
        SwitchListItem createQuavilinItem = (SwitchListItem) rootView.findViewById(R.id.create_new_quavilin_sv);
        createQuavilinItem.setText(getString(R.string.create_new_quavilin));
        createQuavilinSwitch = createQuavilinItem.getSwitch();
        
        SwitchListItem pheedbackItem = (SwitchListItem) rootView.findViewById(R.id.write_a_pheedback_sv);
        pheedbackItem.setText(getString(R.string.write_a_pheedback));
        pheedbackSwitch = pheedbackItem.getSwitch();
        
        SwitchListItem subscribeItem = (SwitchListItem) rootView.findViewById(R.id.subscribe_to_a_channel_sv);
        subscribeItem.setText(getString(R.string.subscribe_to_a_channel));
        subscribeSwitch = subscribeItem.getSwitch();
        
        SwitchListItem loveItem = (SwitchListItem) rootView.findViewById(R.id.love_quavilin_sv);
        loveItem.setText(getString(R.string.love_quavilin));
        loveSwitch = loveItem.getSwitch();
        
        SwitchListItem attendLiveItem = (SwitchListItem) rootView.findViewById(R.id.attend_live_quavilin_sv);
        attendLiveItem.setText(getString(R.string.attend_live_quavilin));
        attendLiveSwitch = attendLiveItem.getSwitch();
        
        SwitchListItem broadcastItem = (SwitchListItem) rootView.findViewById(R.id.start_live_broadcast_sv);
        broadcastItem.setText(getString(R.string.start_live_broadcast));
        broadcastSwitch = broadcastItem.getSwitch();
        
        SwitchListItem remixItem = (SwitchListItem) rootView.findViewById(R.id.remix_quavilin_sv);
        remixItem.setText(getString(R.string.remix_quavilin));
        remixSwitch = remixItem.getSwitch();
    }

    /**
     * Only request code 322, the Twitter login, is handled here. RESULT_OK runs TwitterOAuthTask
     * with the returned data, RESULT_CANCELED closes the screen, and other result codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == 322)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                new TwitterOAuthTask(this, data).execute();
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                Log.e(SocialSharingFragment.class.getSimpleName(), "failed login to facebook or twitter");
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // onFirst must run before onCreateView, which passes requestCallback to the first settings
        // request.
        onFirst();
        
        IntentFilter loginFilter = new IntentFilter("com.quavilin.android.ACTION_FACEBOOL_LOGIN_COMPLETE");
        
        // Registered from onCreate until onDestroy, so a login that finishes while the fragment is
        // paused is still kept for onResume.
        ListUtils.registerNotExportedReceiver(getActivity(), loginReceiver, loginFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        
        tabVisible = true;
        rootView = (FrameLayout) inflater.inflate(R.layout.social_sharing_settings_fragment, container, false);
        bindViews();
        
        // userId is read here and reused by every later request on this screen and by
        // TwitterTokenCallback.
        userId = Preferences.getInstance(getActivity()).getUserId();
        
        AccountRequests apiRequests = new AccountRequests(getActivity());
        apiRequests.getShareSettings(requestCallback, userId);
        
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // Matches the registration in onCreate.
        getActivity().unregisterReceiver(loginReceiver);
        
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        // Result of a Facebook login, delivered through the login broadcast
        if (loginResultIntent != null)
        {
            // Both extras default to 0, which matches neither 324 nor 121, so an intent without
            // them is dropped.
            int requestCode = loginResultIntent.getIntExtra("com.quavilin.android.EXTRA_REQUEST_CODE", 0);
            int resultCode = loginResultIntent.getIntExtra("com.quavilin.android.EXTRA_RESULT_CODE", 0);
            // The intent is cleared before handling, so the same result is not processed again on
            // a later resume.
            loginResultIntent = null;
            
            // 324 comes from the settings response lacking the share entry. A successful login
            // refetches the settings, and any other result closes the screen.
            if (requestCode == 324)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    AccountRequests apiRequests = new AccountRequests(getActivity());
                    apiRequests.getShareSettings(requestCallback, userId);
                }
                else
                {
                    getActivity().onBackPressed();
                }
            }
            else if (requestCode == 121)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // A successful login started by the share switch marks the account linked and
                    // turns sharing on at the server for Facebook. A successful reply then
                    // refetches the settings, while no network or a failed reply turns the switch
                    // back off.
                    accountLinked = true;
                    AccountRequests apiRequests = new AccountRequests(getActivity());
                    apiRequests.setShareSettings(new DefaultResponseListener(getActivity())
                    {
                        @Override
                        public void onNoNetwork()
                        {
                            if (!SocialSharingFragment.this.destroyed)
                            {
                                super.onNoNetwork();
                                
                                shareSwitch.setChecked(false);
                            }
                        }
                        
                        @Override
                        public void onSuccess(ApiRequest request, ApiResponse response)
                        {
                            if (!SocialSharingFragment.this.destroyed)
                            {
                                super.onSuccess(request, response);
                                
                                if (response.isSuccess())
                                {
                                    AccountRequests accountRequest = new AccountRequests(getActivity());
                                    accountRequest.getShareSettings(requestCallback, userId);
                                }
                                else
                                {
                                    shareSwitch.setChecked(false);
                                }
                            }
                        }
                    }, userId, shareKey, true, "facebook");
                }
                else
                {
                    // Unchecking here fires the share listener with false. That listener sends the
                    // share setting as false and shows itemsCover.
                    accountLinked = false;
                    shareSwitch.setChecked(false);
                }
            }
        }
    }
}
