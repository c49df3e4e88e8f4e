/*
 * Lists a user's social friends with invite support. Friends come from the fb_friends endpoint
 * when referrer is 1 and from tw_friends otherwise. loadPage cancels pending requests and queues a
 * SocialRequest whose listener readArguments has already built. Successful maps reach
 * displayResults, which hands them to LoadItemsTask. A 401 reply from the tw_friends fetch starts
 * an OAuth login whose outcome returns through onActivityResult. onResume acts once on any pending
 * loginResult, either repeating the right toolbar action or reloading the page.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavilin.android.R;
import com.quavilin.android.adapters.ChannelListWithInvitesAdapter;
import com.quavilin.android.adapters.ChannelListener;
import com.quavilin.android.api.RequestErrorHandler;
import com.quavilin.android.api.SocialRequest;
import com.quavilin.android.api.SocialUrls;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.listeners.ReceiverProvider;
import com.quavilin.android.models.QuavilinInfo;
import com.quavilin.android.models.User2;
import com.quavilin.android.views.NavigationBarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

public class FriendsFragment extends BaseListFragment implements ReceiverProvider {

    ImageView progressBar;

    AnimationDrawable progressAnimation;

    AsyncTask loginTask;
    NavigationBarView navigationBar;

    /**
     * Read from the REF argument, defaulting to 1. 1 selects the fb_friends fetch and any other
     * value selects tw_friends.
     */
    int referrer;

    LinkedHashMap<Long, QuavilinInfo> contactsById;

    LinkedHashMap<Long, User2> channelsById;

    String shareMessage;

    /**
     * Filled by TwitterFriendsLoginTask when it obtains an OAuth request token.
     */
    RequestToken requestToken;

    /**
     * Built by TwitterFriendsResponseListener when the friends fetch answers 401.
     */
    Twitter twitter;

    FrameLayout sessionFrame;

    boolean displayJoinedFriends = true;

    private int selectedCount = 0;

    boolean showOnlyChannels = false;

    boolean firstLoad = true;

    private final int loginRequestCode = 234;

    protected RequestToken pendingRequestToken = null;

    private final int oauthRequestCode = 34311;

    private boolean fromSettings = true;

    private com.android.volley.Response.Listener<Map> twitterFriendsListener;

    private com.android.volley.Response.Listener<Map> facebookFriendsListener;

    ArrayList<String> friendNames;
    private View.OnClickListener inviteClickListener = new ShareClickListener(this);
    /**
     * Pending login outcome that the next onResume reads and then clears.
     */
    Intent loginResult = null;

    private BroadcastReceiver loginReceiver = new FriendsLoginResultReceiver(this);

    private View.OnClickListener backClickListener = new FriendsBackClickListener(this);

    private ChannelListener channelListener = new ChannelSelectionListener(this);

    final void sendDirectMessages() {
        new SendDirectMessagesTask(this).execute(new Void[0]);
    }

    /**
     * Called from readArguments during onCreate, so both listeners exist before onResume can reach
     * loadPage.
     */
    private void createListeners() {
        this.twitterFriendsListener = new TwitterFriendsResponseListener(this);
        this.facebookFriendsListener = new FacebookTokenListener(this);
    }

    @Override
    protected void loadPage(int pageToLoad) {
        // Every queued request is cancelled first, so a reply from an earlier fetch is not
        // delivered alongside this one.
        this.requestQueue.cancelAll(new FriendsAcceptAllFilter(this));
        String url;
        com.android.volley.Response.Listener<Map> listener;
        if (this.referrer == 1) {
            // Only fb_friends gets the size argument; tw_friends gets null.
            url = SocialUrls.getFetchUrl("fb_friends", "84x84");
            listener = this.facebookFriendsListener;
        } else {
            url = SocialUrls.getFetchUrl("tw_friends", null);
            listener = this.twitterFriendsListener;
        }
        // Method 0 is Volley's GET. Errors go to a RequestErrorHandler built on the application
        // context.
        SocialRequest request = new SocialRequest(0, url, null, listener, new RequestErrorHandler(getActivity().getApplicationContext()));
        this.requestQueue.add(request);
    }

    @Override
    protected void displayResults(Map responseMap) {
        new LoadItemsTask(this).execute(responseMap);
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_friends_are_here_yet);
    }

    @Override
    protected void findListView() {
        super.findListView();
        this.navigationBar = (NavigationBarView) this.rootView.findViewById(R.id.navigation_bar);
        this.sessionFrame = (FrameLayout) this.rootView.findViewById(R.id.facebook_session_frame_bg_fl);
        this.progressBar = (ImageView) this.rootView.findViewById(R.id.main_progress_bar);
    }

    @Override
    protected void configureToolbar() {
        this.navigationBar.getBackButton().setVisibility(View.VISIBLE);
        this.navigationBar.getNextButton().setVisibility(View.GONE);
        if (!this.showOnlyChannels) {
            this.navigationBar.setRightAction(getString(R.string.invite), this.inviteClickListener);
        }
        // The EXTRA_TITLE argument overrides the default title. getArguments is dereferenced
        // without a check here, as in readArguments, so arguments must be set.
        String title = getArguments().getString("com.quavilin.android.EXTRA_TITLE");
        if (title == null) {
            title = getString(R.string.select_friends);
        }
        this.navigationBar.getTitle().setText(title);
        this.navigationBar.getBackButton().setOnClickListener(this.backClickListener);
        // The right action stays disabled until at least one friend is selected.
        this.navigationBar.setRightActionButtonEnabled(this.selectedCount > 0);
    }

    @Override
    public BroadcastReceiver getReceiver() {
        // Each call returns a new receiver, so the caller must unregister the same instance it
        // registered.
        return new FriendUpdateReceiver(this);
    }

    @Override
    protected void readArguments() {
        this.referrer = getArguments().getInt("com.quavilin.android.REF", 1);
        this.displayJoinedFriends = getArguments().getBoolean("com.quavilin.android.DISPLAY_FACEBOOK_FRIENDS_THAT_ALREADY_JOINED_QUAVILIN", true);
        this.showOnlyChannels = getArguments().getBoolean("com.quavilin.android.SHOW_ONLY_CHANNELS_MODE", false);
        this.fromSettings = getArguments().getBoolean("com.quavilin.android.EXTRA_FROM_SETTINGS", true);
        this.shareMessage = "Check me out on Exampleapp, visit my channel at <a href=\"http://app.example/" + AppConfig.getInstance().getProfileUrl() + " \">app.example/" + AppConfig.getInstance().getProfileUrl() + "</a> <br><br><a href=\"http://app.example/getapp\">Download the free app</a>";
        // Html.fromHtml turns the built markup into plain text: each link keeps only its visible
        // text, and the br tags become line breaks.
        this.shareMessage = Html.fromHtml(this.shareMessage).toString();
        createListeners();
    }

    @Override
    protected void createAdapter() {
        // These maps are created only when no adapter exists yet, because onCreateView skips
        // createAdapter otherwise.
        this.channelsById = new LinkedHashMap<>();
        this.contactsById = new LinkedHashMap<>();
        this.adapter = new ChannelListWithInvitesAdapter(getActivity(), this.channelsById, this.contactsById, this.referrer, !this.showOnlyChannels, this.channelListener, true);
        this.adapter.setShowFiller(this.fromSettings);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.social_friends_activity;
    }

    protected void onInvitationSent() {
        DialogUtils.broadcastAlert(getActivity(), "Your invitation was sent successfully");
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 34311 matches oauthRequestCode. Only RESULT_OK (-1) continues, passing the
        // oauth_verifier extra to OAuthAccessTokenTask, so data must be non-null then.
        if (requestCode == 34311) {
            if (resultCode == -1) {
                String verifier = data.getExtras().getString("oauth_verifier");
                new OAuthAccessTokenTask(this, verifier).execute(new Void[0]);
                return;
            }
            return;
        }
        // 322 comes from the login intent started by TwitterFriendsLoginTask. RESULT_OK continues with
        // the returned data, and RESULT_CANCELED (0) leaves the screen.
        if (requestCode == 322) {
            if (resultCode == -1) {
                new TwitterVerifierTask(this, data).execute(new Void[0]);
            } else if (resultCode == 0) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so it keeps receiving while the
        // fragment is stopped or its view is gone.
        IntentFilter loginFilter = new IntentFilter("com.quavilin.android.ACTION_FACEBOOL_LOGIN_COMPLETE");
        ListUtils.registerNotExportedReceiver(getActivity(), this.loginReceiver, loginFilter);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(this.loginReceiver);
        // Cancelling lets TwitterFriendsLoginTask skip launching the login activity after
        // teardown.
        if (this.loginTask != null) {
            this.loginTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result is cleared before it is acted on, so a later resume does not replay it.
        if (this.loginResult != null) {
            int request = this.loginResult.getIntExtra("com.quavilin.android.EXTRA_REQUEST_CODE", 0);
            int result = this.loginResult.getIntExtra("com.quavilin.android.EXTRA_RESULT_CODE", 0);
            this.loginResult = null;
            // 234 matches loginRequestCode. On RESULT_OK the right toolbar action runs again;
            // otherwise the session frame is hidden.
            if (request == 234) {
                if (result == -1) {
                    this.navigationBar.performRightAction();
                    return;
                } else {
                    this.sessionFrame.setVisibility(View.GONE);
                    Log.e(FriendsFragment.class.getSimpleName(), "failed login to facebook or twitter");
                    return;
                }
            }
            // On RESULT_OK, hasLoaded is reset and loadPage is called directly, bypassing
            // requestPage's loading and canLoadMore checks. Any other result leaves the screen.
            if (request == 324) {
                if (result == -1) {
                    this.hasLoaded = false;
                    loadPage(this.page);
                } else {
                    getActivity().onBackPressed();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.requestQueue.cancelAll(new AlwaysTrueRequestFilter(this));
    }
}
