/*
 * Drives a friends screen whose list header rows are contact sources: phone, Facebook and Twitter,
 * plus email and SMS in settings mode when available. It loads social friends into a
 * FriendsAdapter through its own Volley queue and sends invites for the selection. onCreate checks
 * whether SMS and email apps exist. onActivityCreated then reads the from-settings flag before
 * building views and the list, because the header rows and list height depend on both. Twitter
 * login results arrive in onActivityResult, while a stored Facebook result in pendingIntent is
 * replayed in onResume. Headers are found by their tags, and onStop cancels queued requests.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.activities.BuildYourTimeLineActivity;
import com.quavilin.android.activities.FacebookActivity;
import com.quavilin.android.activities.TwitterLoginActivity;
import com.quavilin.android.adapters.FriendsAdapter;
import com.quavilin.android.adapters.FriendsHeaderHolder;
import com.quavilin.android.api.FeedItemsRequest;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.api.SocialUrls;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.contacts.ContactsFetcher;
import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.views.NavigationBarView;

import java.util.HashMap;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class MyFriendsFragment extends BaseFragment {

    private static final String TAG4 = MyFriendsFragment.class.getName();

    /**
     * Join reference taken from the launching intent (default 1) or from saved state, and written
     * back in onSaveInstanceState.
     */
    Integer joinRef;

    Integer unusedRef;

    public static final Integer ACTION_GET = 1;

    /**
     * Request codes: 301 is matched in onActivityResult, 300 travels as an extra to
     * FacebookActivity and is matched in onResume, and 302 and 303 trigger a delayed refresh.
     */
    static final Integer REQUEST_TWITTER_LOGIN = 301;

    private static final Integer REQUEST_FACEBOOK_LOGIN = 300;

    private static final Integer REQUEST_INVITE_EMAIL = 302;

    private static final Integer REQUEST_INVITE_SMS = 303;

    /**
     * Created and registered once in setupListView for the Facebook login-complete action, and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver contactsReceiver;

    View rootView;

    RequestQueue requestQueue;

    FriendsAdapter friendsAdapter;

    NavigationBarView navigationBar;

    com.emilsjolander.components.stickylistheaders.StickyListHeadersListView listView;

    private View overlayView, footerView;

    /**
     * True when the screen was opened from the settings.
     */
    boolean fromSettings;

    /**
     * stopped is set in onStop and cleared in onResume; tokenRetryPending, in settings mode, makes
     * the next openTwitterLogin report a cancelled Twitter result instead of starting a login, and
     * is cleared on use.
     */
    boolean stopped, tokenRetryPending;

    /**
     * Stored result intent; onResume consumes and clears it only when it carries the Facebook
     * request code, otherwise it stays set.
     */
    Intent pendingIntent;

    boolean pendingFlag;

    Twitter twitter;

    RequestToken requestToken;

    /**
     * Set in onCreate from what the device can handle; in settings mode each true flag adds one
     * header row and one row of list height.
     */
    private boolean smsAvailable = false, emailAvailable = false;

    /**
     * Finds a header view with the given tag.
     */
    View findHeaderView(Object tag) {
        View ancestorView;
        // Only child positions 0 up to the header count are checked, and the first null child ends
        // the search with null.
        for (int i = 0; i < listView.getHeaderViewsCount(); i++) {
            ancestorView = listView.getChildAt(i);

            if (ancestorView == null) {
                return null;
            } else if (tag.equals(ancestorView.getTag())) {
                return ancestorView;
            } else if (tag.equals("com.quavilin.android.TAG_STICKY_HEADER_VIEW")) {
                Object tagObj = ancestorView.getTag();
                if (tagObj != null && tagObj instanceof FriendsHeaderHolder) {
                    return ancestorView;
                }
            }
        }
        return null;
    }

    /**
     * Success stores token and expiry (-1 when the extra is missing) in Preferences, posts both to
     * the server and starts loading Facebook friends; any other result hides the overlay and stops
     * the Facebook header spinner.
     */
    void handleFacebookResult(final Intent msg, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            long fbExpires = msg.getLongExtra("com.quavilin.android.EXTRA_FB_EXPIRE", -1);
            String fbToken = msg.getStringExtra("com.quavilin.andorid.EXTRA_FB_TOKEN");
            Preferences p = Preferences.getInstance(getActivity().getApplicationContext());
            p.setFacebookTokenExpires(fbExpires);
            p.setFacebookAccessToken(fbToken);

            HashMap<String, String> params = new HashMap<String, String>();
            // The expiry is sent as its decimal string, so a missing one goes out as "-1".
            String fbExpireStr = String.valueOf(fbExpires);
            params.put("fbexpire", fbExpireStr);
            params.put("fbtoken", fbToken);

            OAuthRequest setTokensRequest = OAuthRequest.createRequest(Method.POST, SocialUrls.getSetFbAccessTokenUrl(), params, new FriendsResponseListener(this), new FriendsErrorListener(this, getActivity().getApplicationContext()));
            requestQueue.add(setTokensRequest);
            // Friend loading is queued right after the token post and does not wait for its
            // response.
            loadSocialContacts(true);
        } else {
            setOverlayVisible(false);
            setHeaderLoading("com.quavilin.android.TAG_FB_CONTACTS", false);
        }
    }

    private void setupListView(final Bundle savedInstanceState) {
        // The queue and receiver are created only when null, so a second setup reuses them instead
        // of registering twice.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        if (contactsReceiver == null) {
            contactsReceiver = new IntentReceiver(this);
            IntentFilter loginFilter = new IntentFilter("com.quavilin.android.ACTION_FACEBOOL_LOGIN_COMPLETE");
            ListUtils.registerNotExportedReceiver(getActivity(), contactsReceiver, loginFilter);
        }
        addHeaderViews();
        friendsAdapter = new FriendsAdapter(getActivity().getApplicationContext());
        friendsAdapter.setSelectionCountListener(new NextButtonStateListener(this));
        // Only settings mode gives header rows a SelectionListener.
        if (fromSettings) {
            friendsAdapter.setHeaderClickListener(new SelectionListener(this));
        }
        listView.setAdapter(friendsAdapter);
        listView.setRecyclerListener(new MyFriendsRecyclerListener(this));
        listView.setOnItemClickListener(new MyFriendsItemClickListener(this));
        // A fresh start reads the activity intent, defaulting to 1; a recreated fragment reads the
        // value stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            joinRef = getActivity().getIntent().getIntExtra("com.quavilin.android.EXTRA_JOIN_REF", 1);
        } else {
            joinRef = savedInstanceState.getInt("com.quavilin.android.EXTRA_JOIN_REF");
        }

        // getViewTreeObserver is null-checked before MyFriendsLayoutListener is attached to global
        // layout events.
        final ViewTreeObserver obs = listView.getViewTreeObserver();
        if (obs != null) {
            obs.addOnGlobalLayoutListener(new MyFriendsLayoutListener(this));
        }
    }

    /**
     * Shows or hides the header's spinner and makes the header clickable only while loading; does
     * nothing when no header carries the tag.
     */
    void setHeaderLoading(Object tag, boolean isLoading) {
        View header = findHeaderView(tag);
        if (header != null) {
            View spinner = header.findViewById(R.id.spinner);
            spinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            header.setClickable(isLoading);
        }
    }

    /**
     * Posts the emails string with from=join on the application-wide queue, with no response or
     * error listener, so the outcome is not observed here.
     */
    private void sendEmailInvites(String emails) {
        HashMap<String, String> messageEmailParams = new HashMap<String, String>();
        messageEmailParams.put("emails", emails);
        messageEmailParams.put("from", "join");

        OAuthRequest emailRequest = OAuthRequest.createRequest(Method.POST, SocialUrls.getInviteEmailUrl(), messageEmailParams, null, null);
        QuavilinApplication.getRequestQueue().add(emailRequest);
    }

    /**
     * Queues a GET to a URL built from both arguments on the application-wide queue, again with no
     * listeners.
     */
    private void sendFriendRequest(String phones, String msg) {
        OAuthRequest tWithMessageRequest = OAuthRequest.createRequest(Method.GET, SocialUrls.getTwDirectMessageUrl(phones, msg), null, null, null);
        QuavilinApplication.getRequestQueue().add(tWithMessageRequest);
    }

    /**
     * Sends the selected invites and finishes the screen.
     */
    final void processSelection(String selectedPhones, String selectedEmails, String countryCode) {
        // An empty string skips its request, and onContactsImported runs either way, even when
        // nothing was sent.
        if (selectedPhones.length() > 0) {
            sendFriendRequest(selectedPhones, countryCode);
        }

        if (selectedEmails.length() > 0) {
            sendEmailInvites(selectedEmails);
        }

        onContactsImported();
    }

    /**
     * The FacebookInviteListener carries the Twitter selection, app-invite value and country code
     * into the fetch result; FriendsCancelListener handles a cancel.
     */
    final void fetchContacts(String defaultCountryCode, String selectedEmails, String selectedTw, String inviteFromApp) {
        ContactsFetcher.fetch(getActivity(), selectedEmails, defaultCountryCode, new FacebookInviteListener(this, selectedTw, inviteFromApp, defaultCountryCode), new FriendsCancelListener(this));
    }

    /**
     * Starts the matching header spinner, then queues a fb_friends or tw_friends feed request for
     * 84x84 pictures; both listeners get the same isFb flag.
     */
    void loadSocialContacts(boolean isFb) {
        setHeaderLoading(isFb ? "com.quavilin.android.TAG_FB_CONTACTS" : "com.quavilin.android.TAG_TW_CONTACTS", true);
        String provider = isFb ? "fb_friends" : "tw_friends";
        final FeedItemsRequest request = new FeedItemsRequest(provider, "84x84", new ContactsResponseListener(this, isFb), new ContactsErrorListener(this, getActivity().getApplicationContext(), isFb));
        requestQueue.add(request);
    }

    /**
     * Settings mode: item height times rows, 3 plus one each for SMS and email; with both
     * available and an item height of 60 dp that is 5 × 60 = 300 dp, then converted to pixels.
     * From join a fixed dp resource is used.
     */
    private int computeListHeight() {
        int resId, numHeaders, listHeight;
        Context mContext = getActivity().getApplicationContext();
        if (fromSettings) {
            numHeaders = 3;
            resId = getResources().getInteger(R.integer.my_friends_lv_item_height);

            if (fromSettings) {
                numHeaders = smsAvailable ? numHeaders + 1 : numHeaders;
                numHeaders = emailAvailable ? numHeaders + 1 : numHeaders;
            }

            listHeight = resId * numHeaders;
            listHeight = UiUtils.dpToPx(mContext, listHeight);
        } else {
            listHeight = UiUtils.dpToPx(mContext, getResources().getInteger(R.integer.my_friends_lv_height_fromjoin));
        }
        return listHeight;
    }

    /**
     * Success passes the intent to TwitterContactsAccessTokenTask; any other result stops the
     * Twitter header spinner, and openTwitterLogin uses this path with a null intent.
     */
    final void handleTwitterResult(Intent data, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            new TwitterContactsAccessTokenTask(this).execute(new Intent[] { data });
        } else {
            setHeaderLoading("com.quavilin.android.TAG_TW_CONTACTS", false);
        }
    }

    /**
     * After a 450 ms delay the header's alpha animates from 1 to 0, and
     * HeaderRemoveAnimatorListener receives the header view; an unknown tag does nothing.
     */
    void fadeOutHeader(Object headerTag) {
        final View header = findHeaderView(headerTag);
        if (header != null) {
            com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(header, "alpha", new float[] { 1f, 0f });
            anim.setStartDelay(450L);
            anim.addListener(new HeaderRemoveAnimatorListener(this, header));
            anim.start();
        }
    }

    /**
     * overlayView is assigned in initViews, so this needs onActivityCreated to have run.
     */
    void setOverlayVisible(boolean visible) {
        overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        navigationBar = (NavigationBarView) rootView.findViewById(R.id.navigation_bar);

        // In settings mode Next shows a check icon and starts disabled.
        if (fromSettings) {
            navigationBar.getNextButton().setBackgroundResource(R.drawable.nav_action_check);
            navigationBar.getNextButton().setEnabled(false);
        }

        listView = (com.emilsjolander.components.stickylistheaders.StickyListHeadersListView) rootView.findViewById(R.id.lv_friends);
        // The list gets a fixed height below the separator; slideListOpen later animates it
        // taller.
        final int listHeight = computeListHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listHeight);
        params.addRule(RelativeLayout.BELOW, R.id.sep);
        listView.setLayoutParams(params);
        ListUtils.setup(listView);

        overlayView = rootView.findViewById(R.id.main_overlay);

        navigationBar.getBackButton().setVisibility(View.VISIBLE);
        navigationBar.getNextButton().setVisibility(View.VISIBLE);
        navigationBar.getTitle().setText(getString(R.string.my_friends_navbar_title));
        navigationBar.getBackButton().setOnClickListener(new MyFriendsBackClickListener(this));
        // Next starts the invite flow through InviteClickListener.
        navigationBar.getNextButton().setOnClickListener(new InviteClickListener(this));
    }

    /**
     * Shows a success toast and goes back (from settings) or opens the build your timeline screen (from join).
     */
    final void onContactsImported() {
        setOverlayVisible(false);
        // CLEAR OLD SELECTION
        if (friendsAdapter != null) {
            friendsAdapter.selectAll(false);
            friendsAdapter.notifyDataSetChanged();
        }

        if (fromSettings) {
            DialogUtils.broadcastAlert(getActivity(), getString(R.string.my_friends_invite_success_toast));
            getActivity().onBackPressed();
        } else {
            Intent intent = new Intent(getActivity(), BuildYourTimeLineActivity.class);
            intent.putExtra("com.quavilin.android.EXTRA_SHOW_BUILD_YOUR_TIMELINE_PUPUP", true);
            startActivity(intent);
        }
    }

    private void addHeaderViews() {
        Context mContext = getActivity().getApplicationContext();
        // The three arrays are parallel by index; email and SMS entries are null or 0 unless in
        // settings mode and available, and null tags are skipped, so rows appear in the order
        // phone, Facebook, Twitter, email, SMS.
        String[] tags = { "com.quavilin.android.TAG_PHONE_CONTACTS", "com.quavilin.android.TAG_FB_CONTACTS", "com.quavilin.android.TAG_TW_CONTACTS", fromSettings && emailAvailable ? "com.quavilin.android.TAG_EMAIL" : null, fromSettings && smsAvailable ? "com.quavilin.android.TAG_SMS" : null };

        int[] stringIds = { R.string.my_friends_phone_contacts, R.string.my_friends_facebook_contacts, R.string.my_friends_twitter_contacts, fromSettings && emailAvailable ? R.string.my_friends_email : 0,
                fromSettings && smsAvailable ? R.string.my_friends_sms : 0 };

        int[] resIds = { R.drawable.friends_selector_phone_contacts, R.drawable.friends_selector_fb_contacts, R.drawable.friends_selector_tw_contacts, fromSettings && emailAvailable ? R.drawable.friends_selector_email : 0,
                fromSettings && smsAvailable ? R.drawable.friends_selector_sms : 0 };

        View header;
        TextView title;
        for (int i = 0; i < stringIds.length; i++) {
            if (tags[i] != null) {
                header = View.inflate(mContext, R.layout.my_friends_lv_header, null);
                header.setTag(tags[i]);
                title = (TextView) header.findViewById(R.id.tv_title);
                title.setText(getResources().getString(stringIds[i]));
                title.setCompoundDrawablesWithIntrinsicBounds(resIds[i], 0, 0, 0);
                listView.addHeaderView(header);
            }
        }

        // Settings mode adds a zero-height footer tagged as empty; removeFooterPadding gives it 48
        // dp later.
        if (fromSettings) {
            footerView = new View(mContext);
            footerView.setBackgroundResource(R.drawable.plain_white_rectangle);
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
            footerView.setTag("com.quavilin.android.TAG_EMPTY_FOOTER_VIEW");
            listView.addFooterView(footerView);
        }
    }

    final void inviteViaEmail() {
        // The event is tracked before checking that any app can handle the intent.
        AnalyticsTracker.trackEvent("Invite", "Email", "Sent");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        PackageManager packageManager = getActivity().getPackageManager();
        // Proceeds only if some activity resolves an octet-stream ACTION_SEND; otherwise a
        // not-supported alert is shown.
        if (intent.resolveActivity(packageManager) != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_email_subject));
            String profileUrl = AppConfig.getInstance().getProfileUrl();
            String overviewUrl = AppConfig.buildUrl(profileUrl, false);
            // {0} becomes the URL built from the profile URL and {1} the profile URL itself, and
            // the result is parsed as HTML.
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.invite_email_body).replace("{0}", overviewUrl).replace("{1}", profileUrl)));
            // Any result under 302 leads to the delayed refresh in onActivityResult.
            startActivityForResult(Intent.createChooser(intent, "Share channel using"), REQUEST_INVITE_EMAIL);
        } else {
            DialogUtils.broadcastAlert(getActivity(), getString(R.string.invite_via_email_not_supported_toast));
        }
    }

    final void inviteViaSms() {
        AnalyticsTracker.trackEvent("Invite", "SMS", "Sent");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        PackageManager packageManager = getActivity().getPackageManager();
        if (intent.resolveActivity(packageManager) != null) {
            String profileUrl = AppConfig.getInstance().getProfileUrl();
            // {0} in the SMS body template becomes the profile URL.
            intent.putExtra("sms_body", getString(R.string.invite_sms_body).replace("{0}", profileUrl));

            startActivityForResult(intent, REQUEST_INVITE_SMS);
        } else {
            DialogUtils.broadcastAlert(getActivity(), getString(R.string.invite_via_email_not_supported_toast));
        }
    }

    /**
     * Shows a dialog asking to allow access to the phone contacts.
     */
    final void requestContactsPermission() {
        // Only the Allow button has a listener, PhoneContactsClickListener; Don't allow gets null.
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.get_phone_contacts_title), getString(R.string.get_phone_contacts_body), new PhoneContactsClickListener(this), getString(R.string.allow), null, getString(R.string.dont_allow), null);
    }

    final void slideListOpen() {
        // The no-friends row is enabled even when the list is already open.
        friendsAdapter.setShowNoFriends(true);
        // The list tag marks it open, so the slide runs at most once.
        if (!"com.quavilin.android.TAG_LISTVIEW_OPEN".equals(listView.getTag())) {

            listView.setTag("com.quavilin.android.TAG_LISTVIEW_OPEN");

            ViewGroup listParent = (ViewGroup) listView.getParent();
            int parentHeight = listParent.getMeasuredHeight();
            int top = listView.getTop();
            // Animates from the current height to the parent's height minus the list top, e.g.
            // 1200 − 300 = 900 px, over 250 ms; HeaderHeightListener receives each update.
            final com.nineoldandroids.animation.ValueAnimator slideAnim = com.nineoldandroids.animation.ValueAnimator.ofInt(listView.getMeasuredHeight(), parentHeight - top - 0);
            slideAnim.setDuration(250L);
            slideAnim.setInterpolator(new AccelerateInterpolator(1.5f));
            slideAnim.addUpdateListener(new HeaderHeightListener(this));
            slideAnim.start();
        }
    }

    /**
     * Started with startActivity, not for a result; the code 300 travels as an extra, and onResume
     * matches it on pendingIntent.
     */
    final void openFacebookLogin() {
        Intent fbIntent = new Intent(getActivity(), FacebookActivity.class);
        fbIntent.putExtra("com.quavilin.android.EXTRA_FETCH_USER", false);
        fbIntent.putExtra("com.quavilin.android.EXTRA_UPAATE_FACEBOOK_TOKEN", true);
        fbIntent.putExtra("com.quavilin.android.EXTRA_REQUEST_CODE", REQUEST_FACEBOOK_LOGIN);
        startActivity(fbIntent);
    }

    final void openTwitterLogin() {
        // A pending retry in settings mode is consumed as a cancelled result, which stops the
        // Twitter spinner, and no login opens.
        if (fromSettings && tokenRetryPending) {
            tokenRetryPending = false;
            handleTwitterResult(null, Activity.RESULT_CANCELED);
        } else {
            // Builds a twitter4j client from the app configuration plus the consumer key and
            // secret resources, clears any access token, then hands the login intent to
            // TwitterRequestTokenTask.
            final Configuration conf = AppConfig.twitterConfiguration(getActivity()).setOAuthConsumerKey(getString(R.string.tw_oauth_consumer_key)).setOAuthConsumerSecret(getString(R.string.tw_oauth_consumer_secret)).build();
            twitter = new TwitterFactory(conf).getInstance();
            twitter.setOAuthAccessToken(null);
            Intent twIntent = new Intent(getActivity(), TwitterLoginActivity.class);
            new TwitterRequestTokenTask(this).execute(new Intent[] { twIntent });
        }
    }

    /**
     * Gives the empty footer its height, once.
     */
    final void removeFooterPadding() {
        // The tag works as a one-shot flag; once it is cleared, later calls do nothing.
        if (fromSettings && footerView != null && "com.quavilin.android.TAG_EMPTY_FOOTER_VIEW".equals(footerView.getTag())) {
            footerView.setTag(null);
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dpToPixels(getActivity().getApplicationContext(), 48)));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fromSettings must be set before initViews and setupListView, which both branch on it;
        // missing arguments leave it false.
        Bundle b = getArguments();
        if (b != null) {
            fromSettings = b.getBoolean("com.quavilin.android.EXTRA_FROM_SETTINGS", false);
        }
        initViews();
        setupListView(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Integer.equals with an autoboxed int compares values, so 301 matches.
        if (REQUEST_TWITTER_LOGIN.equals(requestCode)) {
            handleTwitterResult(data, resultCode);
        } else if (REQUEST_INVITE_EMAIL.equals(requestCode) || REQUEST_INVITE_SMS.equals(requestCode)) {
            // Both invite codes run RefreshRunnable after 100 ms, whatever the result code.
            new Handler().postDelayed(new RefreshRunnable(this), 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SMS needs both telephony and an app for smsto:, while email needs an app for
        // octet-stream ACTION_SEND; both are set here before onActivityCreated reads them.
        PackageManager pm = getActivity().getPackageManager();
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        smsAvailable = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && smsIntent.resolveActivity(pm) != null;

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("application/octet-stream");
        emailAvailable = emailIntent.resolveActivity(pm) != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.my_friends_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from setupListView and stops this fragment's own queue; the
        // application-wide queue used for invites is left running.
        getActivity().unregisterReceiver(contactsReceiver);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        if (pendingIntent != null) {
            int requestCode = pendingIntent.getIntExtra("com.quavilin.android.EXTRA_REQUEST_CODE", 0);
            if (REQUEST_FACEBOOK_LOGIN.equals(requestCode)) {
                // A missing result code reads as 0, which equals RESULT_CANCELED, so
                // handleFacebookResult takes the cancel path.
                int resultCode = pendingIntent.getIntExtra("com.quavilin.android.EXTRA_RESULT_CODE", 0);
                handleFacebookResult(pendingIntent, resultCode);
                pendingIntent = null;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // joinRef is unboxed here; setupListView sets it during onActivityCreated.
        outState.putInt("com.quavilin.android.EXTRA_JOIN_REF", joinRef);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        // Cancels requests on this fragment's queue that RequestFilter matches; onResume clears
        // stopped again.
        requestQueue.cancelAll(new RequestFilter(this));
    }
}
