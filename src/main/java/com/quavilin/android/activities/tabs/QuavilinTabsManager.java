/*
 * Hosts five tab containers (home, search, create new, notifications and account, at indices 0 to
 * 4 in that order) and coordinates them through broadcasts, a messenger link to the notifications
 * query service, and lifecycle flags. onCreate builds the tabs and overlay views and registers the
 * long-lived receivers. onStart registers the notification receivers and then either marks a
 * notification read or binds the service; onStop and onDestroy unregister the receivers.
 * Navigation requested before onResume is stored as pending flags and replayed there, because
 * handleIntent navigates only while resumed is true. Each tab cast assumes the current child
 * activity matches the index just selected.
 */
package com.quavilin.android.activities.tabs;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.api.NotificationUrls2;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.registry.ActivityListenerRegistry;
import com.quavilin.android.listeners.StatusCodes;
import com.quavilin.android.listeners.ThreeActionListener;
import com.quavilin.android.models.NotificationCountObject;
import com.quavilin.android.services.LiveMonitorService;
import com.quavilin.android.services.NotificationsQueryService;
import com.quavilin.android.views.NotificationTipsyView;
import com.quavilin.android.views.RateAppView;
import com.quavilin.android.views.TimelineTutorialView;
import com.quavilin.android.views.ToastView;

import java.util.Vector;

public class QuavilinTabsManager extends TabActivity implements StatusCodes, ThreeActionListener {

    private static final String TAG = QuavilinTabsManager.class.getName();

    TabHost tabHost;
    FrameLayout rootContainer;
    View currentView;
    ToastView promoView;
    NotificationTipsyView notificationCountView;

    private RelativeLayout tabsLayout;
    /**
     * Holds the lifecycle status code that getStatusCode reports; each lifecycle callback
     * overwrites it.
     */
    protected Integer currentTabId = STATUS_DEFAULT;
    private IntentFilter tabFilter;
    private TimelineTutorialView floatingView;
    private Vector<Integer> pendingTabIds = new Vector();
    /**
     * Set in onResume and cleared in onSaveInstanceState, not in onPause; handleIntent and
     * TabActionReceiver defer their work while it is false.
     */
    boolean resumed = false;
    boolean destroyed = false;
    boolean flag = false;
    RateAppView rateDialogView = null;
    private boolean pendingRollback = false;
    private boolean pendingSearch = false;
    private boolean pendingNotifications = false;
    boolean unusedFlag = false;
    // true from showNotificationDot() until updateNotificationTab(false) restores the plain icon
    boolean redDotVisible = false;
    /**
     * Set when an incoming intent carries a nonzero notification id. handleIntent then pops the
     * notifications stack, delays extras handling by 150 ms, and clears the flag.
     */
    private boolean fromNotification = false;
    /**
     * bindNotificationService binds the service while this is null and otherwise sends a message
     * directly.
     */
    Messenger serviceMessenger = null;
    /**
     * Attached as replyTo on every outgoing service message, so replies are delivered to
     * TabsHandler.
     */
    final Messenger replyMessenger = new Messenger(new TabsHandler(this));
    private BroadcastReceiver notificationReceiver = new AbortBroadcastReceiver(this);
    private BroadcastReceiver overlayReceiver = new OverlayReceiver(this);
    private BroadcastReceiver tipsyReceiver = new NotificationCountTipsyReceiver(this);
    private BroadcastReceiver tutorialReceiver = new TabVisibilityReceiver(this);
    private BroadcastReceiver actionReceiver = new TabActionReceiver(this);
    private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);
    private BroadcastReceiver openPageReceiver = new NavigationReceiver(this);
    private BroadcastReceiver changeTabReceiver = new TabSelectReceiver(this);
    private BroadcastReceiver redDotReceiver = new NotificationDotReceiver(this);
    /**
     * Set by a result with request code 5 and result code -1; the next onStart then resets the app
     * to the home tab root.
     */
    private boolean returnedFromResult = false;
    private BroadcastReceiver alertReceiver = new MessageReceiver(this);
    private ServiceConnection serviceConnection = new MessengerConnection(this);

    /**
     * Ids of zero or below do nothing; otherwise a mark-as-read request is queued on a new Volley
     * queue, and DelayedReloadListener and DelayedReloadErrorListener handle the outcome.
     */
    private void loadNotification(long id) {
        if (id > 0) {
            com.android.volley.toolbox.Volley.newRequestQueue(this).add(new OAuthRequest(1, NotificationUrls2.getMarkAsReadUrl(id), null, new DelayedReloadListener(this), new DelayedReloadErrorListener(this, getApplicationContext())));
        }
    }

    void showMonetizeTransition(Bundle extras) {
        // show a snapshot of the current screen while switching to the account tab
        getCurrentActivity().findViewById(R.id.whole_monetize_view).setDrawingCacheEnabled(true);
        getCurrentActivity().findViewById(R.id.whole_monetize_view).buildDrawingCache();
        Bitmap bitmap = getCurrentActivity().findViewById(R.id.whole_monetize_view).getDrawingCache();
        ((ImageView) findViewById(R.id.imageView_bitmap)).setImageBitmap(bitmap);
        ((ImageView) findViewById(R.id.imageView_bitmap)).setVisibility(View.VISIBLE);
        // Tab 4 is the account tab, so the cast of the current activity to AccountTabStack below
        // depends on this switch happening first.
        getTabHost().setCurrentTab(4);
        ((AccountTabStack) getCurrentActivity()).enterAccountTab(extras);
        // ClearBitmapRunnable is posted for 1000 ms later; enterAccountTab also leads to
        // onPrimary, which posts HideBitmapRunnable.
        new Handler().postDelayed(new ClearBitmapRunnable(this), 1000);
    }

    /**
     * Each tab gets an inflated single_tab indicator, tagged with its indicator string and showing
     * the icon, and launches mClass as its content; the spec is added to the tabHost field.
     */
    private void addTab(TabHost tabHost, String indicator, Class mClass, int iconResId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.single_tab, null);
        view.setTag(indicator);
        ((ImageView) view.findViewById(R.id.tabImageView)).setImageResource(iconResId);
        Intent intent = new Intent().setClass(this, mClass);
        TabHost.TabSpec spec = this.tabHost.newTabSpec(indicator);
        spec.setIndicator(view).setContent(intent);
        this.tabHost.addTab(spec);
    }

    /**
     * With false, restores the plain icon on tab 3 and clears redDotVisible. With true, lets the
     * notifications fragment handle the update when that tab is current, and messages the service
     * only if that returns false.
     */
    void updateNotificationTab(boolean visible) {
        ImageView imageview = (ImageView) tabHost.getTabWidget().getChildAt(3).findViewById(R.id.tabImageView);
        if (!visible) {
            imageview.setImageResource(R.drawable.tab_notifications);
            redDotVisible = false;
            return;
        }
        if (!dispatchNotificationBack(true)) {
            sendServiceMessage();
        }
    }

    /**
     * True only when the intent has extras whose open-upon-creation value is not -1 and the
     * account tab (4) is not already current.
     */
    boolean shouldOpenFromIntent(Intent intent) {
        return intent != null && intent.getExtras() != null && intent.getExtras().getInt("com.quavilin.android.EXTRA_OPEN_UPON_CREATION", -1) != -1 && tabHost.getCurrentTab() != 4;
    }

    /**
     * Returns whether the caller should show the count bubble. Example: shouldShow is true and tab
     * 3 is not current, so dispatch gives false. With the bar hidden, the red dot is set, a
     * refresh is broadcast and false is returned. With the bar visible, the refresh is broadcast
     * and true is returned.
     */
    boolean handleNotificationCount(NotificationCountObject notificationCountObject) {
        boolean display = notificationCountView.shouldShow(notificationCountObject);
        boolean didDispatch = dispatchNotificationBack(display);
        if (!didDispatch && display) {
            if (!isTabBarVisible())
                showNotificationDot();
            broadcastRefresh();
        }
        return !didDispatch && display && isTabBarVisible();
    }

    /**
     * The three boolean actions are checked in order and only the first match applies; it either
     * navigates at once when resumed or sets a pending flag for onResume. A positive FUNCTION
     * extra handles push-origin intents instead: the notification is deleted and tab 3 is
     * selected. When the intent came from a notification, that tab's stack is popped and
     * TabsUpdateRunnable follows after 1000 ms.
     */
    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getBoolean("com.quavilin.android.ACTION_DEFAULT_ROLLBACK", false)) {
            if (resumed)
                openHomeTab();
            else
                pendingRollback = true;
        } else if (extras != null && extras.getBoolean("com.quavilin.android.ACTION_OPEN_SEARCH", false)) {
            if (resumed)
                openSearchTab();
            else
                pendingSearch = true;
        } else if (extras != null && extras.getBoolean("com.quavilin.android.ACTION_OPEN_NOTIFICATIONS", false)) {
            if (resumed)
                openNotificationTab();
            else
                pendingNotifications = true;
        } else if (intent.getIntExtra("com.quavilin.android.FUNCTION", 0) > 0) {
            if (extras.getBoolean("com.quavilin.android.EXTRA_FROM_GCM", false)) {
                broadcastDeleteNotification();
                getTabHost().setCurrentTab(3);
                if (fromNotification) {
                    ((NotificationTabStack) getCurrentActivity()).popToRoot(true);
                    new Handler().postDelayed(new TabsUpdateRunnable(this), 1000);
                }
            }
            // fromNotification is read for the delay before it is cleared, so the order of these
            // two lines matters.
            new Handler().postDelayed(new IntentExtrasRunnable(this, intent), fromNotification ? 150 : 0);
            fromNotification = false;
        }
    }

    /**
     * ACTION_ADD_FRAGMENT is in this activity's own tabFilter, so TabActionReceiver handles the
     * broadcast.
     */
    void sendAddFragment(Bundle bundle) {
        Intent addFragmentIntent = new Intent("ACTION_ADD_FRAGMENT");
        addFragmentIntent.putExtras(bundle);
        sendBroadcast(addFragmentIntent);
    }

    /**
     * Returns false whenever tab 3 is not current, so callers use their own fallback; otherwise
     * the notifications stack decides.
     */
    boolean dispatchNotificationBack(boolean show) {
        if (tabHost.getCurrentTab() != 3)
            return false;
        NotificationTabStack notificationTabStack = (NotificationTabStack) getCurrentActivity();
        return notificationTabStack.dispatchBack(show);
    }

    /**
     * Clearing rootRequested makes home-tab back at the root scroll to the top or leave, rather
     * than page the tutorial.
     */
    final void hideFloatingView() {
        if (floatingView != null)
            rootContainer.removeView(floatingView);
        if (getCurrentActivity() instanceof HomeTabStack)
            ((HomeTabStack) getCurrentActivity()).setRootRequested(false);
    }

    /**
     * Adds a new tutorial view on every call and sets rootRequested, so home-tab back presses
     * reach onSecondary and page the tutorial.
     */
    final void showFloatingView() {
        floatingView = new TimelineTutorialView(QuavilinApplication.getAppContext());
        rootContainer.addView(floatingView);
        if (getCurrentActivity() instanceof HomeTabStack)
            ((HomeTabStack) getCurrentActivity()).setRootRequested(true);
    }

    private boolean isTabBarVisible() {
        return tabHost.getTabWidget().getVisibility() == View.VISIBLE;
    }

    /**
     * Switches tabs only when needed, then pops to root with a delayed refresh;
     * openNotificationTab and openHomeTab do the same for tabs 3 and 0.
     */
    final void openSearchTab() {
        if (tabHost.getCurrentTab() != 1)
            getTabHost().setCurrentTab(1);
        ((SearchTabStack) getCurrentActivity()).popFragment();
    }

    final void openNotificationTab() {
        if (tabHost.getCurrentTab() != 3)
            getTabHost().setCurrentTab(3);
        ((NotificationTabStack) getCurrentActivity()).popFragment();
    }

    final void openHomeTab() {
        if (tabHost.getCurrentTab() != 0)
            getTabHost().setCurrentTab(0);
        ((HomeTabStack) getCurrentActivity()).popFragment();
    }

    /**
     * Sends a message with what set to 0 and replyTo attached; a RemoteException is printed and
     * the message is dropped.
     */
    private void sendServiceMessage() {
        Message msg = Message.obtain(null, 0);
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps tab 3's icon for the dotted drawable; updateNotificationTab(false) reverses this.
     */
    final void showNotificationDot() {
        ImageView imageview = (ImageView) tabHost.getTabWidget().getChildAt(3).findViewById(R.id.tabImageView);
        imageview.setImageResource(R.drawable.tab_notifications_on);
        redDotVisible = true;
    }

    /**
     * Whether the notification tab shows its red dot. The argument is not used.
     */
    boolean isNotificationRedDotVisible(boolean unused) {
        return redDotVisible;
    }

    final void broadcastRefresh() {
        sendBroadcast(new Intent("com.quavilin.android.ACTION_SET_LOCAL_SHOULD_REFRESH"));
    }

    private void broadcastDeleteNotification() {
        sendBroadcast(new Intent("com.quavilin.android.ACTION_DELETE_NOTIFICATION"));
    }

    final void openMarketPage() {
        Uri uri = Uri.parse((new StringBuilder("market://details?id=")).append(getPackageName()).toString());
        startActivity(new Intent("android.intent.action.VIEW", uri));
    }

    /**
     * Adds a rate-app overlay with rating, close and description-focus listeners, and records in
     * Preferences that rating has been introduced.
     */
    private void showRateDialog() {
        getWindow().setSoftInputMode(48);
        rateDialogView = new RateAppView(this);
        rateDialogView.setOnRateButtonClickedInterface(new RatingDialogListener(this));
        rateDialogView.setOnCloseButtonClicked(new ComposeCloseListener(this));
        rateDialogView.findViewById(R.id.etDescription).setOnFocusChangeListener(new FocusListener(this));
        Preferences.getInstance(getApplicationContext()).setRatingIntroduced(true);
        rootContainer.addView(rateDialogView);
    }

    /**
     * The service is started before it is bound, so it keeps running apart from the binding until
     * onDestroy stops it; once the messenger exists, a query message is sent instead.
     */
    final void bindNotificationService() {
        if (serviceMessenger == null) {
            Intent intent = new Intent(this, NotificationsQueryService.class);
            startService(intent);
            intent = new Intent(this, NotificationsQueryService.class);
            bindService(intent, serviceConnection, 1);
            return;
        } else {
            sendServiceMessage();
            return;
        }
    }

    /**
     * Reached through getParent() from AccountTabStack and AccountStackListener before the account
     * content is shown.
     */
    @Override
    public void onPrimary() {
        new Handler().postDelayed(new HideBitmapRunnable(this), 500);
    }

    public void setCurrentTabId(int tabId) {
        currentTabId = tabId;
    }

    @Override
    public void onSecondary() {
        if (floatingView != null) {
            floatingView.goToPreviousPage();
        }
    }

    public void setTabWidgetVisibility(int visibility) {
        tabHost.getTabWidget().setVisibility(visibility);
    }

    public void onTabReclicked() {
        sendBroadcast(new Intent("com.quavilin.android.ACTION_TAB_RECLICKED"));
    }

    /**
     * Reached from home-tab back at the root: finishes when on tab 0, otherwise switches to tab 0.
     */
    @Override
    public void onTertiary() {
        if (tabHost.getCurrentTab() == 0)
            finish();
        else
            tabHost.setCurrentTab(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == -1) {
            returnedFromResult = true;
        }
    }

    /**
     * Views added to rootContainer after tabsLayout draw above it. The tabs must exist before
     * their indicators get click listeners and before handleIntent can switch tabs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentTabId(STATUS_CREATED);
        if (getIntent().getBooleanExtra("com.quavilin.android.EXTRA_FROM_HP", false)) {
            overridePendingTransition(R.anim.fade_in_animation, R.anim.fade_out_animation);
        } else {
            overridePendingTransition(R.anim.slide_in_rtl, R.anim.slide_out_rtl);
        }
        rootContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.view_container, null, false);
        tabsLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.tabs, null, false);
        rootContainer.addView(tabsLayout);
        if (AppConfig.getInstance().isOffline()) {
            AppConfig.getInstance().setOffline(false);
            showRateDialog();
        }
        ActivityListenerRegistry.getInstance().register(this, new StatusListener(this));
        setContentView(rootContainer);
        tabHost = getTabHost();
        if (Build.VERSION.SDK_INT >= 11) {
            tabHost.getTabWidget().setShowDividers(0);
        }
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        addTab(tabHost, "TAB_HOME", HomeTabStack.class, R.drawable.tab_home);
        addTab(tabHost, "TAB_SEARCH", SearchTabStack.class, R.drawable.tab_search);
        addTab(tabHost, "TAB_CREATE_NEW", CreateNewTabStack.class, R.drawable.tab_create);
        addTab(tabHost, "TAB_NOTIFICATIONS", NotificationTabStack.class, R.drawable.notification_tab);
        addTab(tabHost, "TAB_ACCOUNT", AccountTabStack.class, R.drawable.account_tab);
        tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.color.createNewPurple);
        // tabFilter routes visibility, soft input mode and add-fragment actions to actionReceiver.
        tabFilter = new IntentFilter();
        tabFilter.addAction("ACTION_CHANGE_TAB_VISIBILITY");
        tabFilter.addAction("ACTION_SET_SOFT_INPUT_MODE");
        tabFilter.addAction("ACTION_ADD_FRAGMENT");
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            View view = tabWidget.getChildAt(i);
            // Each tab view gets its own TabClickListener carrying its index.
            view.setOnClickListener(new TabClickListener(this, i));
        }
        promoView = new ToastView(this);
        rootContainer.addView(promoView);
        promoView.setVisibility(View.GONE);
        notificationCountView = new NotificationTipsyView(QuavilinApplication.getAppContext());
        rootContainer.addView(notificationCountView);
        notificationCountView.setVisibility(View.GONE);
        notificationCountView.setShowPurpleDotInterface(new ReloadCallback(this));
        registerReceiver(actionReceiver, tabFilter);
        registerReceiver(logoutReceiver, new IntentFilter("com.quavilin.android.ACTION_LOGOUT"));
        registerReceiver(tutorialReceiver, new IntentFilter("com.quavilin.android.ACTION_SHOW_TUTORIAL"));
        IntentFilter filter = new IntentFilter("com.quavilin.android.ACTION_OPEN_PAGE");
        // Priority 1000 lets this receiver act before lower-priority receivers of an ordered
        // broadcast.
        filter.setPriority(1000);
        registerReceiver(openPageReceiver, filter);
        registerReceiver(redDotReceiver, new IntentFilter("com.quavilin.android.NTF_TAB_RED_DOT"));
        registerReceiver(changeTabReceiver, new IntentFilter("com.quavilin.android.ACTION_CHANGE_TAB"));
        registerReceiver(overlayReceiver, new IntentFilter("com.quavilin.android.ACTION_TOGGLE_OVERLAY"));
        // resumed is still false here, so the boolean actions of the launch intent become pending
        // flags that are replayed in onResume.
        handleIntent(getIntent());
        Intent liveMonitorIntent = new Intent(this, LiveMonitorService.class);
        startService(liveMonitorIntent);
    }

    /**
     * Unregisters the receivers registered in onCreate and stops both services; the receivers
     * registered in onStart are removed in onStop.
     */
    @Override
    public void onDestroy() {
        setCurrentTabId(STATUS_DESTROYED);
        destroyed = true;
        unregisterReceiver(logoutReceiver);
        unregisterReceiver(actionReceiver);
        unregisterReceiver(openPageReceiver);
        unregisterReceiver(redDotReceiver);
        unregisterReceiver(changeTabReceiver);
        unregisterReceiver(overlayReceiver);
        unregisterReceiver(tutorialReceiver);
        Intent liveMonitorIntent = new Intent(this, LiveMonitorService.class);
        stopService(liveMonitorIntent);
        Intent notificationsIntent = new Intent(this, NotificationsQueryService.class);
        stopService(notificationsIntent);
        super.onDestroy();
    }

    /**
     * setIntent makes the new intent visible to later getIntent calls, such as the notification-id
     * check in onStart.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Intent newIntent = getIntent();
        if (newIntent.getExtras() != null) {
            long l = newIntent.getExtras().getLong("com.quavilin.android.EXTRA_NOTIFICATION_ID", 0);
            if (l != 0)
                fromNotification = true;
        }
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setCurrentTabId(STATUS_PAUSED);
    }

    /**
     * A pending rollback replays on its own, while a pending search takes precedence over pending
     * notifications; so rollback plus search opens home and then search.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCurrentTabId(STATUS_RESUMED);
        resumed = true;
        if (pendingRollback) {
            pendingRollback = false;
            openHomeTab();
        }
        if (pendingSearch) {
            pendingSearch = false;
            openSearchTab();
        } else if (pendingNotifications) {
            pendingNotifications = false;
            openNotificationTab();
        }
    }

    /**
     * Clearing resumed here makes navigation requested after state is saved wait as pending flags
     * until the next onResume.
     */
    @Override
    protected void onSaveInstanceState(Bundle stateHolder) {
        super.onSaveInstanceState(stateHolder);
        resumed = false;
    }

    /**
     * Registers the three receivers that onStop removes. The notification id is read through
     * getLongExtra and then again from the extras bundle, and only a nonzero id from the bundle
     * sets fromNotification. A zero id binds or queries the service; otherwise the notification is
     * marked read.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setCurrentTabId(STATUS_STARTED);
        IntentFilter createNotificationFilter = new IntentFilter("com.quavilin.android.ACTION_CREATE_NOTIFICATION");
        // Priority 1 puts notificationReceiver ahead of default-priority receivers for the ordered
        // create-notification broadcast.
        createNotificationFilter.setPriority(1);
        registerReceiver(notificationReceiver, createNotificationFilter);
        long notificationId = 0;
        registerReceiver(alertReceiver, new IntentFilter("com.quavilin.android.ACTION_SHOW_ALERT_REQUESTED"));
        registerReceiver(tipsyReceiver, new IntentFilter("com.quavilin.android.ACTION_SHOW_NOTIFICATION_COUNT_TIPSY"));
        Intent intent = getIntent();
        notificationId = intent.getLongExtra("com.quavilin.android.EXTRA_NOTIFICATION_ID", 0);
        if (notificationId == 0) {
            intent = getIntent();
            if (intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                notificationId = extras.getLong("com.quavilin.android.EXTRA_NOTIFICATION_ID", 0);
                if (notificationId != 0) {
                    fromNotification = true;
                }
            }
        }
        if (notificationId == 0) {
            bindNotificationService();
        } else {
            loadNotification(notificationId);
        }
        if (returnedFromResult) {
            returnedFromResult = false;
            if (tabHost.getCurrentTab() != 0) {
                tabHost.setCurrentTab(0);
            }
            ((FragmentStackActivity) getCurrentActivity()).popToRoot(true);
        }
    }

    @Override
    protected void onStop() {
        setCurrentTabId(STATUS_STOPPED);
        try {
            unregisterReceiver(notificationReceiver);
            unregisterReceiver(tipsyReceiver);
            unregisterReceiver(alertReceiver);
        } catch (Exception exception) {
        }
        super.onStop();
    }

    @Override
    public int getStatusCode() {
        return currentTabId == null ? STATUS_DEFAULT : currentTabId;
    }

}
