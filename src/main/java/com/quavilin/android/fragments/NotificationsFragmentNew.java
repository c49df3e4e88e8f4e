/*
 * Hosts two tabs in a ViewPager: a notifications list at position 0 and an activities list at
 * position 1. TabPagerAdapter creates the child fragments lazily. A half-width mark inside
 * tabIndicator moves between the tabs by left padding: setIndicatorOffset jumps it, and
 * TabPageChangeListener slides it during swipes. currentPage follows page selection and is saved
 * on pause, then restores the indicator when the view is recreated. Refresh requests from the
 * header, the tabs and broadcasts go to the child that is current and resumed.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.listeners.LifecycleListener;
import com.quavilin.android.views.TimelineHeaderView;

public class NotificationsFragmentNew extends BaseFragment implements LifecycleListener {
    LinearLayout rootLayout;
    ViewPager viewPager;
    TimelineHeaderView headerView;
    TextView notificationsTab;
    TextView activitiesTab;
    Fragment notificationsFragment;
    Fragment activitiesFragment;
    private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
    FrameLayout tabIndicator;

    /**
     * Set to PAUSED in onPause and to DESTROYED_VIEW in onDestroyView. setupViews skips setting
     * the pager adapter only while PAUSED.
     */
    private FragmentState state = FragmentState.STATE_INITIAL;
    private int currentPage = 0;
    /**
     * Read once, when the fragment object is created. The indicator math halves it, one half for
     * each tab.
     */
    int screenWidth = UiUtils.getScreenWidth();
    private boolean viewCreated = false;

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    private void inflateLayout(LayoutInflater inflater, ViewGroup container) {
        this.rootLayout = (LinearLayout) inflater.inflate(R.layout.notifications_fragment_layout_new, container, false);
    }

    /**
     * Called by TabPageChangeListener on every selection. Selecting tab 0 runs setupList on the
     * notifications child, which must already exist.
     */
    void setCurrentPage(int newPage) {
        this.currentPage = newPage;
        if (this.currentPage == 0) {
            ((NotificationsFragment) this.notificationsFragment).setupList();
        }
    }

    /**
     * refresh reloads notifications only if tab 0 is already current. Otherwise setCurrentItem
     * triggers onPageSelected, whose setCurrentPage(0) runs setupList.
     */
    void showTab(boolean refresh) {
        setIndicatorOffset(0);
        if (refresh && this.currentPage == 0 && this.notificationsFragment != null) {
            ((NotificationsFragment) this.notificationsFragment).refreshNotifications();
        }
        this.viewPager.setCurrentItem(0, false);
    }

    private void setupViews() {
        if (this.pagerAdapter == null) {
            createPagerAdapter();
        }
        this.viewPager = (ViewPager) this.rootLayout.findViewById(R.id.view_pager);
        // While PAUSED the adapter is not set on the pager again. In INITIAL or DESTROYED_VIEW it
        // is.
        if (this.state != FragmentState.STATE_PAUSED) {
            this.viewPager.setAdapter(this.pagerAdapter);
        }
        this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        this.tabIndicator = (FrameLayout) this.rootLayout.findViewById(R.id.tab_indicator);
        FrameLayout mark = (FrameLayout) this.tabIndicator.findViewById(R.id.tab_indicator_purple_mark);
        ViewGroup.LayoutParams p = mark.getLayoutParams();
        // The mark is half the screen wide, the width of one tab. Its position comes from
        // tabIndicator's left padding.
        p.width = this.screenWidth / 2;
        mark.setLayoutParams(p);
        this.notificationsTab = (TextView) this.rootLayout.findViewById(R.id.notifications_tab);
        this.notificationsTab.setOnClickListener(this.tabClickListener);
        this.activitiesTab = (TextView) this.rootLayout.findViewById(R.id.activites_tab);
        this.activitiesTab.setOnClickListener(this.tabClickListener);
        this.headerView = (TimelineHeaderView) this.rootLayout.findViewById(R.id.notifications_fragment_header_view);
        this.headerView.setLogoVisible(false);
        this.headerView.setTitle(QuavilinApplication.getAppContext().getString(R.string.notif_navbar_title));
        this.headerView.setOnRefreshClickListener(new RefreshClickListener(this));
    }

    private void createPagerAdapter() {
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        this.pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager());
    }

    /**
     * As in showTab, onFirst is called directly only when tab 1 is already current.
     */
    final void showActivitiesTab() {
        setIndicatorOffset(1);
        if (this.currentPage == 1 && this.activitiesFragment != null) {
            ((ActivitiesFragment) this.activitiesFragment).onFirst();
        }
        this.viewPager.setCurrentItem(1, false);
    }

    /**
     * Refreshes only the child that is both current and resumed. If neither matches, nothing
     * happens.
     */
    public void refreshCurrentTab() {
        if (this.notificationsFragment != null && this.notificationsFragment.isResumed() && this.currentPage == 0) {
            ((NotificationsFragment) this.notificationsFragment).refreshNotifications();
        } else if (this.activitiesFragment != null && this.activitiesFragment.isResumed() && this.currentPage == 1) {
            ((ActivitiesFragment) this.activitiesFragment).onFirst();
        }
    }

    public void setIndicatorOffset(int page) {
        // Left padding is half the screen width per page: page 0 gives 0, and page 1 on a
        // 1080-pixel screen gives 540.
        int padding = (this.screenWidth * page) / 2;
        this.tabIndicator.setPadding(padding, 0, 0, 0);
    }

    @Override
    protected void handleBroadcast(Intent intent) {
        // Acts only while the notifications child is resumed. It switches to tab 0 without a
        // refresh, then refreshes explicitly.
        if (this.notificationsFragment != null && this.notificationsFragment.isResumed()) {
            showTab(false);
            ((NotificationsFragment) this.notificationsFragment).refreshNotifications();
        }
    }

    /**
     * Checks the pager's live item rather than currentPage. forced also reloads the notifications
     * when tab 0 is showing.
     */
    public boolean refreshIfFirstTabShown(boolean forced) {
        boolean isFirst = this.notificationsFragment != null && this.notificationsFragment.isResumed() && this.viewPager.getCurrentItem() == 0;
        if (isFirst && forced) {
            ((NotificationsFragment) this.notificationsFragment).refreshNotifications();
        }
        return isFirst;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public int getCount() {
        // Returns currentPage, the selected tab index.
        return this.currentPage;
    }

    @Override
    public void onReset() {
        // headerView is null before the first onCreateView, so the spinner calls are skipped then.
        if (this.headerView != null) {
            this.headerView.showSpinner();
        }
    }

    @Override
    public void onClear() {
        if (this.headerView != null) {
            this.headerView.hideSpinner();
        }
    }

    public void scrollToNotifications() {
        // refreshNotifications runs whether or not the page changed, so notificationsFragment must
        // be non-null here.
        if (this.currentPage != 0) {
            this.viewPager.setCurrentItem(0);
        }
        ((NotificationsFragment) this.notificationsFragment).refreshNotifications();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflateLayout(inflater, container);
        setupViews();
        return this.rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replaces the PAUSED state set by onPause, so a rebuilt view gets its adapter set on the
        // new pager.
        this.state = FragmentState.STATE_DESTROYED_VIEW;
        this.viewPager.destroyDrawingCache();
        this.viewCreated = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the visible tab so onViewCreated can place the indicator after the view is
        // recreated.
        this.currentPage = this.viewPager.getCurrentItem();
        this.state = FragmentState.STATE_PAUSED;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // currentPage is 0 for a new fragment and the saved tab after a view rebuild.
        setIndicatorOffset(this.currentPage);
        this.viewCreated = true;
    }
}
