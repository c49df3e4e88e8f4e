/*
 * WebView that shows an HTML banner inside a host container and animates its own height open and
 * closed. loadBanner must be called first: it stores the banner and container, sets the height,
 * installs BannerWebViewClient, enables JavaScript, DOM storage and file access, and loads the
 * HTML as data. animateToggle starts a 300 ms height animation only from the CLOSED or OPEN state,
 * and BannerAnimationListener gets this view. hideBanner records the banner's tag as removed in
 * Preferences and drops the banner.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.listeners.LifecycleListener;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.models.EmbedObject;

public class BannerWebView extends WebView {

    View bannerContainer;
    Animation slideAnimation;
    EmbedObject banner;

    /**
     * Only CLOSED and OPEN accept a toggle; OPENING and CLOSING ignore toggles until something
     * else changes the state.
     */
    BannerState movementState = BannerState.CLOSED;
    private LifecycleListener notificationPager;

    public BannerWebView(Context context) {
        super(context);
    }

    public BannerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the text after the last delimiter, or "" for a null url. The delimiter is a regex
     * for split, which drops trailing empty strings, so "a/b/" with "/" gives "b" and "/" alone
     * gives "".
     */
    final String getLastSegment(String url, String delimiter){
        String tail = "";

        if(url == null){
            return tail;
        }

        String[] list = url.split(delimiter);

        if(list.length > 0){
            tail = list[list.length - 1];
        }

        return tail;
    }

    /**
     * Reads both the container and the banner, so loadBanner must have set them to non-null values
     * first.
     */
    final void hideBanner() {
        bannerContainer.setVisibility(GONE);
        Preferences.getInstance(QuavilinApplication.getAppContext()).addRemovedBanner(banner.getTag());
        banner = null;

    }

    void animateToggle(int height){
        if(movementState == BannerState.CLOSED || movementState == BannerState.OPEN){

            if(movementState == BannerState.CLOSED){
                movementState = BannerState.OPENING;
            }
            else{
                movementState = BannerState.CLOSING;
            }

            // Animates from the current measured height in pixels to a target that arrives in dp
            // and is converted here.
            slideAnimation = createHeightAnimation(this, this.getMeasuredHeight(), UiUtils.dpToPx(QuavilinApplication.getAppContext(), height));
            slideAnimation.setInterpolator(new AccelerateInterpolator(1.25f));
            slideAnimation.setAnimationListener(new BannerAnimationListener(this));
            startAnimation(slideAnimation);
        }

    }

    /**
     * The lifecycle listener, if one is set, is notified before the ACTION_ADD_FRAGMENT broadcast
     * goes out through the application context.
     */
    void sendFragmentBroadcast(Bundle bundle) {
        if (notificationPager != null) {
            notificationPager.onShow();
        }
        Intent intent = new Intent("ACTION_ADD_FRAGMENT").putExtras(bundle);
        QuavilinApplication.getAppContext().sendBroadcast(intent);
    }

    public Animation createHeightAnimation(View v, int start, int end)
    {
        // Passes the change rather than the target; for example, 0 to 150 px gives a delta of 150,
        // and 200 to 0 gives a delta of -200.
        Animation anim = new BannerHeightAnimation(this, start, end - start, v);
        anim.setDuration(300);
        return anim;
    }

    public void loadBanner(EmbedObject banner, View container, BannerState state, int height){
        this.banner = banner;
        this.bannerContainer = container;
        movementState = state;

        if(this.banner == null){
            return;
        }

        this.bannerContainer.setVisibility(VISIBLE);

        // A height of 0 or more is used directly as pixels; -1 or less means the banner's own
        // height in dp, converted to pixels.
        if(height > -1){

            this.getLayoutParams().height = height;
        }else{
            this.getLayoutParams().height = UiUtils.dpToPx(QuavilinApplication.getAppContext(), banner.getHeight());
        }

        this.requestLayout();

        this.setWebViewClient(new BannerWebViewClient(this));

        WebSettings webSettings = this.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);

        this.loadData(banner.getHtml(), "text/html", "utf-8");

    }


    public String getBannerTag() {
        // Returns an empty string when no banner is loaded, which includes the time after
        // hideBanner.
        return banner == null ? "" : banner.getTag();
    }

    public int getCurrentHeight() {
        return this.getMeasuredHeight();
    }

    public BannerState getMovementState() {
        return movementState;
    }

    public void setNotificationPagerInterface(LifecycleListener notificationPager) {
        this.notificationPager = notificationPager;
    }


}
