/*
 * Shows a paged timeline of quavilins in a ListView with a header view, a footer holding the empty
 * message and pagination spinner, and an optional filters bar laid over the list. Pages are
 * fetched with Volley requests built from activeFilter and pageNumber, and isLoading makes
 * loadTimeline skip calls while a load is running. Scrolling drives the filters bar padding, the
 * sticky headline frames and next-page loads. Love, heartache and remix taps change the model and
 * buttons first, then send a request whose listeners get the previous state. Receivers are
 * registered in onCreate and unregistered in onDestroy; the first load starts in onStart, which
 * runs before onResume, so onResume's cold-start load does not repeat it.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bugsense.trace.BugSenseHandler;
import com.facebook.widget.WebDialog;
import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.api.LiveUrls;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.api.QuavilinType;
import com.quavilin.android.api.QuavilinUrls;
import com.quavilin.android.api.RequestErrorHandler;
import com.quavilin.android.api.TimelineRequest;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.SharingModes;
import com.quavilin.android.lib.contacts.ContactsFetcher;
import com.quavilin.android.lib.utils.BitmapUtils;
import com.quavilin.android.lib.utils.CalendarUtils;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.StringUtils2;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.listeners.ActionButtonListener;
import com.quavilin.android.listeners.ItemCallback;
import com.quavilin.android.listeners.QuavilinViewCallback;
import com.quavilin.android.listeners.StringCallback;
import com.quavilin.android.models.AudioPlayer;
import com.quavilin.android.models.MonitoringEvent;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.views.ChannelHeaderView;
import com.quavilin.android.views.FiltersBar;
import com.quavilin.android.views.OnImageClickListener;
import com.quavilin.android.views.QuavilinActionButton;
import com.quavilin.android.views.QuavilinView;
import com.quavilin.android.views.TimeLineLayout;
import com.quavilin.android.views.TimelineHeaderView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class TimelineFragment2 extends BaseFragment implements QuavilinViewCallback, StringCallback, ActionButtonListener {    
    private static final String TAG = TimelineFragment2.class.getName();

    public static int maxPreviewWidth    =-1;
    public static int previewHeightTwo    =-1;
    public static int bgHeight    =-1;
    public static int previewHeightThree    =-1;
    public static int videoHeight    =-1;
    public static int bannerHeight    =-1;

    /**
     * Height of the footer when it is not shown at full height
     */
    public static int footerHeightPx = -1;
    
    /**
     * Computed once when the class is loaded, so the context returned by
     * QuavilinApplication.getAppContext() must exist before this class is first used.
     */
    protected static int headerOffsetPx = UiUtils.dpToPx(QuavilinApplication.getAppContext(), 50);

	/**
	 * Set in onCreate from getActivity(). It supplies the alerts, the application context for the
	 * error listeners and the overlay broadcast, so all of those need onCreate to have run.
	 */
	protected Activity hostActivity = null;
	
    protected AnimationDrawable loadingAnimation;
    
	protected LayoutInflater layoutInflater;
	
	protected RequestQueue requestQueue;

    // Root layout control
    protected FrameLayout rootLayout;
    protected ListView listView;
    protected ImageView waitingHeaderImage;
    protected FiltersBar filtersBar;
	protected TimelineHeaderView headerView;
    
    // List layout controls and adapter
	protected QuavilinListAdapter adapter;
	protected View footerView;
    protected FrameLayout paginationLayout;

    protected String userName = null;

    /**
     * Saved only in onPause. onResume takes a non-null value to mean the fragment is coming back
     * from a pause, and then runs resetList or onSecondaryResume.
     */
    protected Parcelable listState;

    protected Timer refreshTimer;

    /**
     * Sent with every timeline request. refresh with resetFilters true sets it back to ALL, and
     * onCreateView copies a non-ALL value onto a newly built filters bar.
     */
    protected com.quavilin.android.api.QuavilinType activeFilter = com.quavilin.android.api.QuavilinType.ALL;

	/**
	 * Set in onCreate and added to the broadcast that addToKeepers sends.
	 */
	protected long fragmentId;
	
	// Track what page of results the user is on
	protected int pageNumber = 1;
	
	/**
	 * Passed to the FiltersBar constructor in onCreateView.
	 */
	protected boolean showFilters = true;
	
	// Has the user ever had content in the timeline
	protected boolean hasData = false;
	
	// Is a load in progress
	protected boolean isLoading = false;
	// Is there a next page
	protected boolean canLoadMore = true;

    /**
     * When false, onCreateView builds no filters bar and filtersBar stays null.
     * updateHeaderPadding then does nothing, and notifyListChanged posts no scroll reset.
     */
    protected boolean filtersEnabled = true;
	
	/**
	 * Checked in onCreateView, which adds the LayoutMeasureListener only while this is false.
	 */
	protected boolean layoutListenerAdded = false;
	
	protected boolean showRemixLabels = false;
	
	/**
	 * The item the context menu acts on. onCreateContextMenu and onContextItemSelected dereference
	 * it, so it must be set before a menu opens.
	 */
	protected Quavilin selectedQuavilin = null;
	protected View selectedView = null;
	/**
	 * One-shot switch. onCreateContextMenu builds the flag menu when it is true and clears it at
	 * once, so the next menu is the options menu again.
	 */
	protected boolean isFlagMenu = false;	
	
	/**
	 * When false, refresh returns after the optional filter reset and loads nothing.
	 */
	protected boolean canRefresh = true;
	protected boolean canScroll = true;

	// Measured width of the fragment's root view (set by LayoutMeasureListener); 0 until measured
	protected int screenWidth;

	// First visible item and visible item count
	protected int firstVisibleItem;
	protected int visibleItemCount;
	protected int totalItemCount;
	// Last scroll state reported by the list's scroll listener
	int scrollState;
	
	/**
	 * When false, updateItemOffsets leaves ChannelHeaderView rows untouched.
	 */
	protected boolean showPromoItems = true;
	
	protected int promoPosition = 0;
	
	// Does the list have a header
	protected boolean hasHeader = false;
	
	/**
	 * Cleared by the first onStartLoading. Later starts attach the existing adapter again instead
	 * of loading.
	 */
	protected boolean firstStart = true;

	/**
	 * Tags collected through onString. onDestroy passes the whole set to
	 * BitmapUtils.removeImagesInSet, and a repeated tag is stored only once.
	 */
	protected HashSet<String> pendingTags = new HashSet<String>();

    /**
     * Broadcast receivers declaration
     */
    protected BroadcastReceiver iabReceiver = new ResultCodeReceiver(this);
    protected BroadcastReceiver eventStatusReceiver = new LiveEventReceiver(this);

    /**
     * Paused in onPause and released in onDestroy.
     */
    protected AudioPlayer lifecycleHelper = new AudioPlayer();

    protected BroadcastReceiver updateQuavilinReceiver = new QuavilinUpdateReceiver(this);

    // twitter integration
    protected Twitter twitter = null;
    /**
     * The twitter field chooses shareViaTwitter's path: while it is null the login task runs,
     * otherwise the share task runs.
     */
    protected RequestToken twitterRequestToken = null;
	// Receives quavilin deletions
    protected BroadcastReceiver deleteQuavilinReceiver = new QuavilinUpdateIdReceiver(this);
	
    // Saved scroll position
    private Integer savedOffset = null;
    /**
     * Set together with savedOffset in onPause, and restored in onResume with setSelectionFromTop.
     * For example, position 5 with offset -30 puts item 5 thirty pixels above the list top.
     */
    private Integer savedPosition = null;
	
	int pendingPosition = -1;

	/**
	 * Top padding currently given to the filters bar, from 0 down to -headerHeight. headerHeight
	 * is the measured header height, which updateHeaderPadding reads while it is still 0.
	 */
	int headerPaddingTop = 0;
	int headerHeight = 0;
	
	// So the user does not get a bunch of activities for one tap
	private boolean pheedbacksOpened = false;
	
	protected BroadcastReceiver dataSetChangedReceiver = new FragmentUpdateReceiver(this);

    protected OnImageClickListener eventListener = new ImageGalleryLauncher(this);

	protected ItemCallback listener = new QuavilinContextMenuListener(this);
    
    /**
     * Ends a running fling by calling AbsListView's private fling runnable through reflection. If
     * the field or the inner class cannot be found or invoked, the exception is printed and the
     * fling keeps running.
     */
    private void stopListFling() {
        try {
            Field f = AbsListView.class.getDeclaredField("mFlingRunnable");
            f.setAccessible(true);
            Object flingRunnable = f.get(listView);
            if (flingRunnable != null)
            {
                Method m = Class.forName("android.widget.AbsListView$FlingRunnable").getDeclaredMethod("endFling");
                m.setAccessible(true);
                m.invoke(flingRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	// Check for a quavilin ID
	boolean containsQuavilinId(ArrayList<Map> pheeds, Map newQuavilin) {
		boolean retVal = false;
		
		// Ids are compared by the numeric value of each map's "id" entry as text, so an Integer 42
		// and a String "42" match. A missing id throws NullPointerException and a non-numeric one
		// throws NumberFormatException; an empty list gives false.
		Long newQuavilinId = Long.parseLong(newQuavilin.get("id").toString());

		for(Map quavilin : pheeds) {
			Long quavilinId = Long.parseLong(quavilin.get("id").toString());
			if(quavilinId.longValue() == newQuavilinId.longValue()) {
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}

	/**
	 * Local-only toggle: both branches pass sendRequest false, so no request is sent and no hint
	 * is shown. When oppositeWasOn is true it runs handleHeartache instead of handleLove.
	 */
	final void toggleLoveState(QuavilinView v, boolean oppositeWasOn) {
		if (oppositeWasOn) {
			handleHeartache(v, false);
		} else {	    	
	    	handleLove(v, false);
		}
	}
	
	/**
	 * Local-only mirror of toggleLoveState. When oppositeWasOn is true it runs handleLove,
	 * otherwise handleHeartache, and neither sends a request.
	 */
	final void toggleHeartacheState(QuavilinView v, boolean oppositeWasOn) {
		if (oppositeWasOn) {	    	
	    	handleLove(v, false);
		} else {
			handleHeartache(v, false);
		}
	}    
	
	/**
	 * The calendar entry and the premium status are applied before the server answers. The
	 * listeners get the quavilin so they can act on the result.
	 */
	final void rsvpToQuavilin(Quavilin quavilin) {
		// The calendar entry is added before the request is queued, and nothing in this method
		// removes it if the call fails.
		CalendarUtils.addToCalendar(hostActivity, quavilin);
    	
    	// Update the state
    	quavilin.setLiveSubStatus(SharingModes.SHARING_PREMIUM);
        // Redraws the rows so the new premium status shows at once.
        adapter.notifyDataSetChanged();
    	
		requestQueue.add(new OAuthRequest(
				com.android.volley.Request.Method.POST, 
				LiveUrls.getRsvpUrl(quavilin.getId()),
				null,
				new LiveSubStatusResponseListener(this, quavilin),
				new LiveSubStatusErrorListener(this, hostActivity.getApplicationContext(), quavilin)));
	}
	
	/**
	 * Any live sub-status other than free or premium does nothing. A free quavilin that is waiting,
	 * with no discount, opens the stream directly. A free quavilin that is not waiting always gets a
	 * dialog with a remind-me button. In the preorder text {0} becomes the discount price and {1}
	 * the plan.
	 */
	private void promptPurchase(final Quavilin quavilin) {
		final int liveSubStatus = quavilin.getLiveSubStatus();
        String title;
        String content;

        if (SharingModes.SHARING_FREE.equals(liveSubStatus)) {
    		// See if we have a discount now
    		
    		if (quavilin.isWaiting()) {
                // Waiting with a discount: the dialog has a single buy-now button, and its other
                // button slots are null.
                if (quavilin.hasDiscountNow()) {
                    title = getString(R.string.live_preorder_title);
                    content = getString(R.string.live_preorder_body)
                            .replace("{0}", String.valueOf(quavilin.getLiveDiscountPrice()))
                            .replace("{1}", String.valueOf(quavilin.getPlan()));

                    DialogUtils.showConfirmDialog(hostActivity,
                            title,
                            content,
                            new ConfirmDeleteClickListener(this, quavilin),
                            getString(R.string.live_buy_now),
                            null,
                            null,
                            null);
                }
                else {
                    // Waiting without a discount opens the stream directly, with no dialog.
                    openLiveStream(quavilin);
                }
    		}
    		else {
	    		// Not waiting: only the text depends on the discount. Both cases show buy-now and
	    		// remind-me buttons. For example, a discount price of 4 and plan 2 turn the body's
	    		// {0} into "4" and its {1} into "2".
	    		if (quavilin.hasDiscountNow()) {
	                title = getString(R.string.live_preorder_title);
                    content = getString(R.string.live_preorder_body)
                            .replace("{0}", String.valueOf(quavilin.getLiveDiscountPrice()))
                            .replace("{1}", String.valueOf(quavilin.getPlan()));
	    		}
	    		else {
	                title = getString(R.string.live_purchase_title);
                    content = getString(R.string.live_purchase_body)
                            .replace("{0}", String.valueOf(quavilin.getPlan()));
	    		}

                DialogUtils.showConfirmDialog(hostActivity, title, content,
                        new ConfirmRemoveClickListener(this, quavilin),
                        getString(R.string.live_buy_now),
                        new ConfirmCancelClickListener(this, quavilin),
                        getString(R.string.live_quavilin_btn_remind_me), null);
    		}
    	}
    	else if (SharingModes.SHARING_PREMIUM.equals(liveSubStatus)) {
    		
    		// Premium: with a discount a buy-now dialog is shown, otherwise the stream opens
    		// directly.
    		if (quavilin.hasDiscountNow()) {
	            title = getString(R.string.live_preorder_title);
                content = getString(R.string.live_preorder_body)
                        .replace("{0}", String.valueOf(quavilin.getLiveDiscountPrice()))
                        .replace("{1}", String.valueOf(quavilin.getPlan()));

                DialogUtils.showConfirmDialog(hostActivity,
                        title,
                        content,
                        new ConfirmHideClickListener(this, quavilin),
                        getString(R.string.live_buy_now),
                        null,
                        null,
                        null);
    		}
    		else {
    			openLiveStream(quavilin);
    		}
    	}
	}
    
    /**
     * Shows the progress spinner at the top of the layout during the loading process
     */
    public void showWaitingAnimation() {
        // Does nothing until onCreateView has bound the image. The image's background must be an
        // AnimationDrawable or the cast throws.
        if (waitingHeaderImage != null) {
            waitingHeaderImage.setVisibility(View.VISIBLE);
            loadingAnimation = (AnimationDrawable) waitingHeaderImage.getBackground();
            loadingAnimation.start();
        }
    }
    
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. A resource id of 0 means it
        // was not found, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
	
    /**
     * Hides the spinner of the header
     */
    protected void refreshHeader() {
        BugSenseHandler.leaveBreadcrumb("TF:OLPC");

        // Needs headerView, which setupHeaderAndFooter creates in onCreateView.
        headerView.hideSpinner();
    }
    /**
     * Hides the empty message and the pagination progress and clears the list
     */
    protected void showEmptyState() {
    	// Needs footerView and paginationLayout from onCreateView. Setting the empty message to
    	// GONE also switches the footer to full height.
    	setEmptyVisibility(View.GONE);
        paginationLayout.setVisibility(View.GONE);
        
        adapter.clear();
    }
    /**
     * Refresh all contents of the timeline
     */
    public void reloadTimeline() {
        // Skipped until onCreateView has bound the list. The scroll reset is posted first, then
        // the refresh runs with the current filter kept.
        if (listView != null) {
        	notifyListChanged();
        	
            refresh(false, false);
        }
    }

    public void notifyListChanged() {
        // An empty adapter has nothing to scroll, and without a filters bar no reset is posted.
        // The posted runnable runs later on the UI thread.
        if (adapter.getCount() == 0) {
            return;
        }
        if (filtersBar != null) {
        	listView.post(new ScrollResetRunnable(this));
        }
    }

    public void scrollListToTop() {
        listView.setSelection(0);
    }

    public boolean isNotAtTop() {
        // True when the list has moved from its start: either a later item is first, or item 0's
        // view sits partly above the list top. The adapter must also have items. For example,
        // first position 0 with child top -12 gives true, and top 0 gives false.
        return listView != null &&
                (
                        (listView.getFirstVisiblePosition() > 0) || (
                                (listView.getFirstVisiblePosition() == 0) && (listView.getChildAt(0) != null) && (listView.getChildAt(0).getTop() < 0)
                        )
                )
                && adapter != null && adapter.getCount() > 0;
    }
	
	protected int onFirst() {
	    // This layout is inflated in onCreateView, and its root must be a TimeLineLayout because
	    // onCreateView casts it.
	    return R.layout.timeline_layout;
    }
	
	protected void onPageStateChanged(int pageNumber) {
	}
	
    protected void onScrollPositionChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;

        // Loads the next page when the position after the visible items would pass the end. For
        // example, first 10 and visible 5 with total 15 gives 16 > 15 and a load; total 16 does
        // not. It only loads after data has arrived, with no load running, more pages available
        // and an adapter set.
        if (hasData && (firstVisibleItem + 1 + visibleItemCount) > totalItemCount) {
            if (!isLoading && canLoadMore && adapter != null) {
                loadNextPage();
            }
        }
    }

	@Override
	protected void handleBroadcast(Intent intent) {
		// Every broadcast the base class hands in reloads the timeline.
		reloadTimeline();
	}
	
	protected void onInflateExtras(LayoutInflater inflater) {
	}
	
    /**
     * A click on the top RSVP, Watch Now, or By Now button.
     *
     * @param v View that was clicked
     * @param quavilin Model object for the item tapped
     */
    @Override
    public void onQuavilinClick(View v, Quavilin quavilin) {
        // A tap on an already selected RSVP button is ignored, and buy-now is ignored on the
        // user's own quavilin.
        Object viewTag = v.getTag();

        // Only an unselected RSVP button acts. Items that can be pre-purchased get the purchase
        // prompt; others get an RSVP.
        if ("com.quavilin.android.TYPE_RSVP".equals(viewTag)) {
            if (!v.isSelected()) {
                if (quavilin.canPrePurchase()) {
                    promptPurchase(quavilin);
                }
                else {
                    rsvpToQuavilin(quavilin);
                }
            }
        } else if ("com.quavilin.android.TYPE_BUT_NOW".equals(viewTag) && !quavilin.isMyQuavilin()) {
            promptPurchase(quavilin);
        } else if ("com.quavilin.android.TYPE_WATCH_NOW".equals(viewTag)) {
            onWatchNow(quavilin);
        }
    }
    /**
     * A click on the front pheedback/unreplied comment button, generates an ACTION_VIEW Intent
     *
     * @param v View that was clicked
     * @param quavilinView Quavilin view object displaying the item
     */
    @Override
    public void onActionClick(final View v, final QuavilinView quavilinView) {
        // pheedbacksOpened stops repeated taps from opening several activities, and onStart clears
        // it. The link gets "10", the id, 0 for the pheedbacks button or 1 for any other view, and
        // the quavilin's JSON. The flag is set only after startActivity returns, so a failed start
        // is logged and the next tap tries again.
        Quavilin quavilin = quavilinView.getQuavilinObject();
        if (!pheedbacksOpened) {
            try {
                this.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(StringUtils2.buildAppLink(
                                        String.valueOf(10),
                                        quavilin.getId(),
                                        quavilinView.views.btnPheedbacks.equals(v) ? 0 : 1,
                                        quavilin.toJSON()))
                        ));
                pheedbacksOpened = true;
            } catch (Exception e) {
                Log.e("onPheedbacksClicked", "Error starting pheedbacks activity, error: " + e.getMessage());
            }
        }
    }

    /**
     * Handles scroll events: header padding, item offsets and paging.
     *
     * @param view ListView receiving onScroll
     * @param firstVisibleItem First visible item
     * @param i1 Number of visible items
     * @param totalItemCount Total number of items in the set
     */
	protected void onListScroll(AbsListView view, int firstVisibleItem, int i1,
			int totalItemCount) {
        // Order: filters bar padding, then headline frames, then the paging check, which also
        // records the visible range.
        updateHeaderPadding(view, firstVisibleItem, i1, totalItemCount);
        updateItemOffsets(view, firstVisibleItem, i1, totalItemCount);
        onScrollPositionChanged(firstVisibleItem, i1, totalItemCount);
	}

    /**
     * Hook for subclasses, empty by default.
     *
     * @param quavilin The newly loaded Quavilin object
     */
    protected void onQuavilinLoaded(final Quavilin quavilin) {
    }
	
	/**
	 * Setup Facebook before showing the dialog
	 * 
	 * @param quavilin Quavilin to share
	 * @param listener Dialog listener to pass in
	 */
	public void promptFacebookShare(final Quavilin quavilin, final WebDialog.OnCompleteListener listener) {
		android.support.v4.app.FragmentActivity activity = getActivity();

		// The dialog gets the quavilin's page URL. The caller's listener handles completion, and
		// an EmptyDialogListener is passed as the second listener.
		ContactsFetcher.getInstance().showFeedDialog(activity, AppConfig.getPageUrl(quavilin.getId()), listener, new EmptyDialogListener(this));
	}

    @Override
    public void onActionClick(final QuavilinActionButton actionButton, final QuavilinView v) {
        // Action types -1, -2 and -3 run love, heartache and remix with a request; any other type
        // is ignored.
        switch (actionButton.getActionType()) {
            case -1:
            	handleLove(v, true);
                break;
            case -2:
            	handleHeartache(v, true);
                break;
            case -3:
            	handleRemix(v, true);
                break;
            default : break;
        }
    }

    /**
     * Toggles the love state of a quavilin
     * 
     * @param quavilinView View that was interacted with
     * @param sendRequest Whether the new state is sent to the server; also shows the hint when loving
     */
    protected void handleLove(final QuavilinView quavilinView, final boolean sendRequest) {
        BugSenseHandler.leaveBreadcrumb("TF:TL");

    	// The adapter's own object is looked up by id, so the change lands on the item the adapter
    	// draws.
    	final Quavilin quavilin = adapter.getQuavilinById(quavilinView.getQuavilinObject().getId());
    	final Activity activity = getActivity();
    	QuavilinActionButton button = quavilinView.getBtnLove();
    	
        // The hint appears only when a tap is turning love on with a request, not for local
        // toggles.
        if (!button.getButtonState() && sendRequest) {
            DialogUtils.broadcastResourceAlert(
            		getActivity(),
                    R.layout.toast_love_hint_layout,
                    250L);
        }
        // Captured before the change and handed to both listeners. It is the dislike flag, that
        // is, the heartache state before this tap.
        boolean oldState = quavilin.getIsDislike();

        // Turning love on clears dislike and then sets like; turning it off only clears like. The
        // heartache button is switched off in both cases.
        button.setButtonState(!button.getButtonState());

        if (button.getButtonState()) {
            quavilin.toggleDislike(false, true);
            quavilin.toggleLike(true, false);
        }
        else {
            quavilin.toggleLike(false, true);
        }

    	quavilinView.getBtnHeartache().setButtonState(false);
        adapter.notifyDataSetChanged();

		// Sends a GET to the mark URL with the LOVE reaction and no status value.
		if (sendRequest) {
            requestQueue.add(new OAuthRequest(
                    com.android.volley.Request.Method.GET,
                    QuavilinUrls.getMarkUrl(quavilin.getId(),
                            com.quavilin.android.api.ReactionType.LOVE,
                            null),
                    null,
                    new QuavilinShareRefreshListener(this, quavilin, quavilinView, oldState),
                    new ShareErrorListener(this, hostActivity.getApplicationContext(), quavilinView, oldState)));
		}
    }

    /**
     * Toggles the heartache state of a quavilin
     * 
     * @param quavilinView View that was interacted with
     * @param sendRequest Whether the new state is sent to the server
     */
    protected void handleHeartache(final QuavilinView quavilinView, final boolean sendRequest) {
        BugSenseHandler.leaveBreadcrumb("TF:TH");

        // Same lookup by id as handleLove, so the adapter's object is the one changed.
        final Quavilin quavilin = adapter.getQuavilinById(quavilinView.getQuavilinObject().getId());
        final Activity activity = getActivity();

        QuavilinActionButton button = quavilinView.getBtnHeartache();

        // Records the like flag before the change, for the listeners.
        boolean oldState = quavilin.getIsLike();
        
        // Mirror of handleLove: turning on clears like and sets dislike, turning off clears
        // dislike, and the love button is switched off either way. No hint is shown.
        button.setButtonState(!button.getButtonState());

        if (button.getButtonState()) {
            quavilin.toggleLike(false, true);
            quavilin.toggleDislike(true, false);
        }
        else {
            quavilin.toggleDislike(false, true);
        }

        quavilinView.getBtnLove().setButtonState(false);
        adapter.notifyDataSetChanged();

		if (sendRequest) {
            requestQueue.add(new OAuthRequest(com.android.volley.Request.Method.GET,
                    QuavilinUrls.getMarkUrl(quavilin.getId(), com.quavilin.android.api.ReactionType.HEARTACHE, null),
                    null,
                    new QuavilinTagResponseListener(this, quavilin, quavilinView, oldState),
                    new TagErrorListener(this, hostActivity.getApplicationContext(), quavilinView, oldState)));
		}
    }

	@Override
	public void onString(String tag) {
		// Each tag is kept until onDestroy removes its images.
		pendingTags.add(tag);
	}

	protected void sendEmail(final String subject, final String htmlBody) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("vnd.android.cursor.dir/email");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// Html.fromHtml turns the body into styled text for EXTRA_TEXT. The chooser lets the user
		// pick the sending app.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlBody));
		startActivity(Intent.createChooser(intent, "Send Email"));
	}
	
	protected void loadQuavilinDetails(final Map feed, boolean isRefresh) {
	    // The fragment must be attached, because getActivity() is dereferenced. Parsing runs in a
	    // task that gets the application context and the refresh flag.
	    Context appContext = getActivity().getApplicationContext();

		// Parse the response map in the background
		new QuavilinListParseTask(this, appContext, isRefresh).execute(feed);
	}
	
	/**
	 * Set the height of the footer element so the spacer works properly
	 * 
	 * @param fullHeight Is the footer full height
     */
	protected void setFooterFullHeight(boolean fullHeight) {
	    // Full height wraps the footer content; otherwise footerHeightPx is used. While
	    // footerHeightPx is still -1, the params read it as MATCH_PARENT, the constant whose value
	    // is -1.
	    if (footerView != null) {
	    	if (fullHeight) {
		        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    	}
	    	else {
		        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeightPx));
	    	}
	    }
	}

	public void refresh(boolean showQuavilinMeta, boolean resetFilters) {
	    BugSenseHandler.leaveBreadcrumb("TF:R");

	    // The filter reset happens even when canRefresh is false, so the bar and activeFilter can
	    // change without a reload.
	    if (resetFilters) {
			activeFilter = com.quavilin.android.api.QuavilinType.ALL;
			filtersBar.setActiveFilter(0);
		}

        if (!canRefresh) {
            return;
        }

        // Goes back to page 1 and clears isLoading so loadTimeline is not skipped because of an
        // earlier load. loadTimeline then cancels any timeline request still queued under its tag.
        pageNumber = 1;
        isLoading = false;
        
        headerView.showSpinner();
        
        onLoadFilters();
        
        // Passes isRefresh true to the response listener.
        loadTimeline(true);
        
        if (filtersBar != null && headerHeight > 0) {
        }
    }
	
	/**
	 * Shall we prompt the user that the quavilin they been messing with has an event happening now?
	 * 
	 * @param events Events the user already has
	 * @param quavilin Quavilin to check
	 * 
	 * @return Let user know if we should prompt or not
	 */
	protected boolean shouldPromptLive(HashMap<Long, MonitoringEvent> events, Quavilin quavilin) {
		boolean retVal = false;

		// Has user not got the event and we are currently in the monitoring timeframe
		if (!quavilin.isMyQuavilin() && (quavilin.isLiveNow() || quavilin.isUpcoming())) {
        	long now = new Date().getTime();
        	
        	// The interval is multiplied by 1000 so it can be compared in milliseconds, so it is
        	// taken as seconds. For example, start time S with an interval of 600 opens the window
        	// at S minus 600000 ms, ten minutes before the start.
        	boolean isInTimeframe = now > (quavilin.getStartDate() - (AppConfig.getInstance().getLiveMonitorInterval() * 1000));
        	// The events map is only checked inside the window. The result is true only for
        	// someone else's live or upcoming quavilin, inside the window, that is not in the map.
        	boolean userHasEvent = isInTimeframe && events.containsKey(quavilin.getId());

        	retVal = isInTimeframe && !userHasEvent;		        	
        }
		
		return retVal;
	}
	
    protected void setupHeaderAndFooter() {
        headerView = new TimelineHeaderView(getActivity());

    	// A null userName keeps the logo. An empty name hides the logo and sets no title; any
    	// other name hides it and shows "@" plus the name.
    	if (userName != null) {
            headerView.setLogoVisible(false);
            if (!userName.equals("")) {
            	headerView.setTitle("@" + userName);
            }
    	}
        
        headerView.setOnRefreshClickListener(new RefreshClickListener(this));
        // The header goes in before addHeaderExtras, so the extras follow it. The footer comes
        // last, and onCreateView then reads the pagination bar from footerView, so any
        // onInflateFooter override must set footerView.
        listView.addHeaderView(headerView);
        
        addHeaderExtras();

        onInflateFooter();
    }

    protected void onInflateFooter() {
        // Inflated with no parent, so the list applies its own layout params; setFooterFullHeight
        // replaces them later.
        footerView = layoutInflater.inflate(R.layout.list_footer_view, null);
        listView.addFooterView(footerView);
    }

	protected void setEmptyVisibility(int visibility) {
        // Hiding the empty message also gives the footer full height, while showing it leaves the
        // height unchanged. For that reason resetList sets the compact height first.
        if (visibility == View.GONE) {
            setFooterFullHeight(true);
        }
        
        footerView.findViewById(R.id.noPheedsInTimeline).setVisibility(visibility);
    }

    /**
     * Update header offset to have proper scroll state
     *
     * @param view ListView onScroll returns
     * @param firstVisibleItem The first visible item returned
     * @param i1 The number of visible items returned
     * @param i2 The total number of items returned
     */
    protected void updateHeaderPadding(AbsListView view, int firstVisibleItem, int i1,
                                       int i2) {
        // Skipped until there is a host activity, a header and a filters bar. headerHeight is read
        // while it is 0, so a header measured as 0 is read again on the next scroll.
        if (hostActivity != null && headerView != null && filtersBar != null) {
            if (headerHeight == 0) {
                headerHeight = headerView.getMeasuredHeight();
            }

            // While the header row is first, the bar's top padding follows the header's top,
            // clamped at -headerHeight. For example, headerHeight 120 with header top -50 gives
            // padding -50, and top -200 gives -120.
            if (firstVisibleItem == 0) {
                if (listView.getChildAt(firstVisibleItem) != null) {
                    int top = headerView.getTop();

                    if (top < -headerHeight) {
                        top = -headerHeight;
                    }

                    headerPaddingTop = top;
                    filtersBar.setPadding(0, headerPaddingTop, 0, 0);
                }
            }
            else {
                // Once past the header row, the padding is set to -headerHeight, which moves the
                // bar up by the full header height.
                if (headerPaddingTop < headerHeight) {
                    headerPaddingTop = -headerHeight;
                    filtersBar.setPadding(0, headerPaddingTop, 0, 0);
                }
            }
        }
    }

    protected void addToKeepers(Quavilin quavilin) {
		// Sends the quavilin's broadcast tagged with fragmentId, then chooses the added or removed
		// message from isFavorite at that moment.
		getActivity().sendBroadcast(quavilin.getQuavilinBroadcastIntentWithFragmentHashcode(fragmentId));
		
		String success = getString(R.string.quavilin_added_to_keepers);
		String message = quavilin.isFavorite() ? success : getString(R.string.quavilin_removed_from_keepers);
		
        DialogUtils.broadcastAlert(
        		getActivity(),
        		message);
    }

    protected void loadTimeline(final boolean isRefresh) {
        // If a load is already running, this call does nothing. Within this class, refresh and
        // onPause clear isLoading.
        if (!isLoading) {
            BugSenseHandler.leaveBreadcrumb("TF:LP");

            isLoading = true;
            // Cancels any earlier timeline request by tag before queuing the new one. The URL
            // carries activeFilter, pageNumber and "48x48".
            requestQueue.cancelAll("com.quavilin.android.TAG_TIMELINE_REQUEST");
            requestQueue.add(new TimelineRequest(com.android.volley.Request.Method.GET,
                    QuavilinUrls.getTimelineUrl(activeFilter, pageNumber, "48x48"),
                    null,
                    new QuavilinListResponseListener(this, isRefresh),
                    new QuavilinListErrorListener(this, hostActivity.getApplicationContext())));
        }
    }

    protected void updateItemOffsets(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

        // Runs over every attached child. Only QuavilinView rows, and ChannelHeaderView rows when
        // showPromoItems is set, have a headline frame moved.
        if (hostActivity != null) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                View currentView = listView.getChildAt(i);

                if (currentView instanceof QuavilinView || currentView instanceof ChannelHeaderView) {
                    FrameLayout headlineFrame = null;

                    if (currentView instanceof QuavilinView) {
                        QuavilinView quavilinView = (QuavilinView) currentView;
                        headlineFrame = quavilinView.views.headerFrame;
                    }
                    else if (currentView instanceof ChannelHeaderView && showPromoItems) {
                        ChannelHeaderView channelHeaderView = (ChannelHeaderView) currentView;
                        headlineFrame = channelHeaderView.headerFrame;
                    }

                    if (headlineFrame != null) {
                        int bottom = headlineFrame.getBottom();

                        // topBottomOffset is the row height minus 4 dp. It is the lowest point the
                        // frame's bottom may reach within the row.
                        int topBottomOffset = currentView.getHeight() - UiUtils.dpToPixels(hostActivity, 4);
                        int headlineFrameHeight = headlineFrame.getHeight();
                        int visibleOffset = currentView.getTop();

                        // In the top row the frame stays at the list's top edge until the row has
                        // scrolled so far that the frame would pass topBottomOffset. For example,
                        // with row height 400, 4 dp as 8 px and frame height 60, the held band
                        // covers row tops from -392 to -332. At top -100 the frame moves so its
                        // top is 100 inside the row, at the list edge. At top -350 its bottom is
                        // held at 392 and it scrolls off with the row.
                        if (i == 0) {
                            boolean v = visibleOffset >= -topBottomOffset && visibleOffset <= -(topBottomOffset - headlineFrameHeight);

                            if (v) {
                                if (bottom != topBottomOffset) {
                                    headlineFrame.offsetTopAndBottom(topBottomOffset - bottom);
                                    headlineFrame.invalidate();
                                }
                            }
                            else {
                                headlineFrame.offsetTopAndBottom(headlineFrameHeight - visibleOffset - bottom);
                                headlineFrame.invalidate();
                            }
                        }
                        else {
                            // In other rows, a frame left at a positive top by an earlier pass is
                            // moved back to top 0. A frame above 0 is left where it is.
                            if (headlineFrame.getTop() >= 0) {
                                headlineFrame.offsetTopAndBottom(headlineFrame.getTop() * -1);
                                headlineFrame.invalidate();
                            }
                        }
                    }
                }
            }
        }
    }


	public void shareViaTwitter(Quavilin quavilin) {
        Activity activity = getActivity();

        // Without a Twitter client, the configuration gets the consumer key and secret from
        // resources and the saved access token and secret, and then the login task runs. With a
        // client, the share task runs.
        if (twitter == null) {
            Preferences pref = Preferences.getInstance(getActivity());
            
            String token = pref.getTwitterAccessToken();
            String secret = pref.getTwitterSecret();
            
            ConfigurationBuilder builder = AppConfig.twitterConfiguration(activity);
            builder.setOAuthConsumerKey(activity.getString(R.string.tw_oauth_consumer_key));
            builder.setOAuthConsumerSecret(activity.getString(R.string.tw_oauth_consumer_secret));
            
            new QuavilinTwitterLoginTask(
            		this,
            		builder,
            		token,
            		secret).execute();
        } else {
            new TwitterShareTask(this).execute();
        }
    }

    /**
     * Unlike love and heartache, this changes the quavilin held by the view, not the adapter's
     * lookup. The remix flag sent is "1" or "0" from the button's new state.
     */
    protected void handleRemix(QuavilinView quavilinView, boolean sendRequest) {
        BugSenseHandler.leaveBreadcrumb("TF:TR");

        Quavilin quavilin = quavilinView.getQuavilinObject();

        final Activity activity = getActivity();
        QuavilinActionButton button = quavilinView.getBtnRemix();

        // The hint appears only when a tap is turning remix on with a request.
        if (!button.getButtonState() && sendRequest) {
            DialogUtils.broadcastResourceAlert(
            		getActivity(),
                    R.layout.toast_remix_hint_layout,
                    250L);
        }


        button.setButtonState(!button.getButtonState());
        // The model follows the button's new state before the rows are redrawn.
        quavilin.toggleRemix(button.getButtonState());
        adapter.notifyDataSetChanged();

		if (sendRequest) {
            // Sends "1" when the button is now on and "0" when it is off.
            requestQueue.add(new OAuthRequest(
                    com.android.volley.Request.Method.POST,
                    QuavilinUrls.getRemixUrl(quavilin.getId(), button.getButtonState() ? "1" : "0"),
                    null,
                    new QuavilinRemoveResponseListener(this, quavilin, quavilinView),
                    new RemoveErrorListener(this, hostActivity.getApplicationContext(), quavilinView)));
		}
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    protected void onSecondaryResume() {
    }

    protected void openLiveStream(Quavilin quavilin) {
        // Below API level 11 only an alert is shown. Otherwise the overlay is shown before the
        // POST, and the listeners handle the result.
        if (Build.VERSION.SDK_INT < 11) {
        	DialogUtils.showAlert(
        			hostActivity,
        			hostActivity.getString(R.string.live_stream_not_supported));
        }
        else {
            BugSenseHandler.leaveBreadcrumb("TF:PLE");
            
            toggleOverlay(true);
            
            requestQueue.add(new OAuthRequest(
                    com.android.volley.Request.Method.POST,
                    LiveUrls.getInitiatePremiumUrl(quavilin.getId()),
                    null,
                    new LiveStatusResponseListener(this, quavilin),
                    new HideBeforeErrorListener(this, hostActivity.getApplicationContext())));
        }
	}
    /**
     * Notify the host activity that the overlay visibility is changing
     * 
     * @param isVisible Whether or not the overlay should be visible
     */
    protected void toggleOverlay(boolean isVisible) {
    	// Broadcasts VISIBLE or GONE as an int extra. hostActivity must be set, so this needs
    	// onCreate to have run.
    	Intent visibilityBroadcast = new Intent("com.quavilin.android.ACTION_TOGGLE_OVERLAY");
    	visibilityBroadcast.putExtra("com.quavilin.android.EXTRA_OVERLAY_VISIBILITY", isVisible?View.VISIBLE:View.GONE);
    	hostActivity.sendBroadcast(visibilityBroadcast);
    }
  
    protected void updateFooterVisibility() {
        // Full height when the adapter has items; the compact footerHeightPx height when it is
        // empty or missing.
        setFooterFullHeight(adapter != null && adapter.getCount() > 0);
    }

	protected void onPostResume(){}

    /**
     * Click handler for the "Watch Now" button
     * 
     * @param quavilin Quavilin to watch
     */
    protected void onWatchNow(Quavilin quavilin) {
        if (Build.VERSION.SDK_INT < 11) {
        	DialogUtils.showAlert(
        			hostActivity,
        			getString(R.string.live_stream_not_supported));
        }
        else {
            toggleOverlay(true);
            
            // A paid plan (above 0) on someone else's quavilin whose status is not SHARING_OTHER
            // goes through openLiveStream, which shows the overlay a second time. Every other case
            // asks for the watch URL.
            if (quavilin.getPlan() > 0 &&
                    !SharingModes.SHARING_OTHER.equals(quavilin.getLiveSubStatus()) &&
                    !quavilin.isMyQuavilin()) {
                openLiveStream(quavilin);
            }
            else {
                requestQueue.add(new OAuthRequest(
                        com.android.volley.Request.Method.GET,
                        LiveUrls.getWatchUrl(quavilin.getId()),
                        null,
                        new WatchUrlResponseListener(this, quavilin),
                        new ReleaseAfterErrorListener(this, hostActivity.getApplicationContext())));
            }
        }
    }

    protected void addHeaderExtras() {
	}

    protected void resetList() {
		// The compact height must be set here, because setEmptyVisibility(VISIBLE) does not change
		// the footer height.
		setFooterFullHeight(false);
		setEmptyVisibility(View.VISIBLE);
	}

    protected void onLoadComplete() {
		
	}
	
	protected void loadNextPage() {
	    BugSenseHandler.leaveBreadcrumb("TF:LNP");

		// The page number goes up before the request. onScrollPositionChanged calls this only
		// while no load is running, because loadTimeline ignores calls while isLoading is set.
		pageNumber = pageNumber + 1;
		loadTimeline(false);
	}

	protected void onSetup() {
	    
	}

    protected void registerReceivers() {
		Activity activity = getActivity();
    	
		// Registered on the activity in onCreate. unregisterReceivers must remove the same five,
		// since unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		activity.registerReceiver(updateQuavilinReceiver,
				new IntentFilter("com.quavilin.android.ACTION_UPDATE_QUAVILIN"));
		activity.registerReceiver(deleteQuavilinReceiver,
				new IntentFilter("com.quavilin.android.ACTION_DELETE_QUAVILIN"));
		activity.registerReceiver(dataSetChangedReceiver,
                new IntentFilter("com.quavilin.android.ACTION_DATA_SET_CHANGED"));
		activity.registerReceiver(eventStatusReceiver,
				new IntentFilter("com.quavilin.android.ACTION_EVENT_STATUS_CHANGED"));
		activity.registerReceiver(iabReceiver,
				new IntentFilter("com.quavilin.android.ACTION_IAB_RESULT"));
		
	}

    protected void unregisterReceivers() {
		Activity activity = getActivity();
		
		// Called from onDestroy, so getActivity() must still return the activity here.
		activity.unregisterReceiver(updateQuavilinReceiver);
		activity.unregisterReceiver(deleteQuavilinReceiver);
		activity.unregisterReceiver(dataSetChangedReceiver);
		activity.unregisterReceiver(eventStatusReceiver);
		activity.unregisterReceiver(iabReceiver);
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handle twitter Oauth result
        if (requestCode == 800) {
        	// Request code 800 with RESULT_OK reads oauth_verifier from the extras, which must be
        	// present, and runs the access-token task. Other result codes are ignored.
        	switch (resultCode) {
        	case Activity.RESULT_OK:
                String verifier = data.getExtras().getString("oauth_verifier");
                
                new QuavilinTwitterAccessTokenTask(this, verifier).execute();
                break;
        	}
        }
        else if (requestCode == 379) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Request code 379 with RESULT_OK opens the Facebook share for
                    // selectedQuavilin; any other result is logged.
                    promptFacebookShare(selectedQuavilin,new FacebookShareListener(this));
                    break;
                default:Log.e(TimelineFragment2.class.getSimpleName(), "failed login to facebook or twitter");
                    break;
            }
        }
    }

	/**
	 * Item ids must match those added in onCreateContextMenu. selectedQuavilin must be set before the
	 * menu opens. Flag reasons 7, 8, 10 and 11 map to flag ids 1, 2, 4 and 5. Every other item
	 * leaves id at -1, so no flag request is sent.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Activity activity = (Activity) this.getActivity();
		int id = -1;
		
        // Read first, so a null selectedQuavilin throws before any item is handled.
        long quavilinId = selectedQuavilin.getId();
		
		switch (item.getItemId()) {
	        case 1:
	            // Delete is sent as a GET. The listener gets the activity and the id.
	            requestQueue.add(new OAuthRequest(
	                    com.android.volley.Request.Method.GET,
	                    QuavilinUrls.getDeleteUrl(quavilinId),
	                    null,
	                    new QuavilinDeleteResponseListener(this, activity, quavilinId),
	                    new RequestErrorHandler(hostActivity.getApplicationContext())));
	            activity.closeContextMenu();
	    		break;
	        // A quavilin flagged earlier only gets a toast. Otherwise the options menu is closed and
	        // a second menu is opened on the options button. The open is posted so it runs after
	        // the current menu has closed.
	        case 2:
	        	if (Quavilin.isQuavilinFlagged(quavilinId)) {
                    DialogUtils.broadcastAlert(
                    		getActivity(),
                            getString(R.string.already_flagged_quavilin_toast));
	        	} else {
	                activity.closeContextMenu();

                    View parent = activity.findViewById(R.id.optionsButton);

                    // Registering the options button lets the posted runnable open a context menu
                    // on it.
                    registerForContextMenu(parent);

                    Handler mainHandler = new Handler();
                    mainHandler.post(new ContextMenuOpenRunnable(this, activity, parent));
	        	}
	    		break;
	        case 3:
	            promptFacebookShare(selectedQuavilin,new FacebookShareCompleteListener2(this, activity));
	    		break;
	        case 4:
	            shareViaTwitter(selectedQuavilin);
	            break;
	        case 5:
	            String subject = getString(R.string.check_this_out);
	            // Joining the Spanned from Html.fromHtml to a String keeps only its text, so intro
	            // and introSignature carry the URLs as plain text. sendEmail then runs the joined
	            // text through Html.fromHtml again.
	            String intro = "You have to check this out " + Html.fromHtml("<a href=\""
	                    + AppConfig.getPageUrl(selectedQuavilin.getId()) + "\">"
	                    + AppConfig.getPageUrl(selectedQuavilin.getId()) + "</a>\n\n");
	            String introSignature = "And while you're there visit my Quavilin channel " + Html.fromHtml("<a href=\""
	                    + AppConfig.getUrl(AppConfig.getInstance().getProfileUrl()) + "\">"
	                    + AppConfig.getUrl(AppConfig.getInstance().getProfileUrl()) + "</a>");
	            
	            sendEmail(subject, intro + introSignature);
	    		break;
	        case 6:
	            // Sends "0" when the quavilin is already a keeper and "1" otherwise.
	            String status = selectedQuavilin.isFavorite() ? "0" : "1";

	            requestQueue.add(new OAuthRequest(
	                    com.android.volley.Request.Method.GET,
	                    QuavilinUrls.getMarkUrl(quavilinId, com.quavilin.android.api.ReactionType.FAVORITE, status),
	                    null,
	                    new FavoriteResponseListener(this, selectedQuavilin),
	                    new RequestErrorHandler(hostActivity.getApplicationContext())));

				break;
			case 12:
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_email_title));

                String snippet;

                // If the quavilin belongs to this user
                if (selectedQuavilin.getOwner() == AppConfig.getInstance().getUserId()) {
                    snippet = getString(R.string.share_my_quavilin);

                    // Change the snippet format if it is a premium quavilin
                    if (selectedQuavilin.isQuavilinOfPremiumChannel()) {
                        snippet = snippet.replace(
                                "{0}",
                                AppConfig.getUrl(selectedQuavilin.getOwnerUrl()));
                    }
                    else {
                        snippet = snippet.replace(
                                "{0}",
                                AppConfig.getPageUrl(selectedQuavilin.getId()));
                    }
                }
                else {
                    snippet = getString(R.string.share_email_body_no_applink);

                    if (selectedQuavilin.isQuavilinOfPremiumChannel()) {
                        // no applink for this premium account
                        snippet = snippet.replace(
                                "{0}",
                                AppConfig.getUrl(selectedQuavilin.getOwnerUrl()));
                    }
                    else {
                        snippet = snippet.replace(
                                "{0}",
                                AppConfig.getPageUrl(selectedQuavilin.getId()));
                    }
                }

				i.putExtra(android.content.Intent.EXTRA_TEXT, snippet);
				startActivity(Intent.createChooser(i, "Share this quavilin using"));
				break;
			case 7:
				id = 1;
				break;
			case 8:
				id = 2;
				break;
			case 10:
				id = 4;
				break;
			case 11:
				id = 5;
				break;
	    }
	   
		// Only the flag reasons leave id set. The flag is recorded locally first, so
		// isQuavilinFlagged reports it before the server answers.
		if (id != -1) {	    	
			Quavilin.submitFlagForQuavilin(quavilinId);

			requestQueue.add(new OAuthRequest(com.android.volley.Request.Method.GET,
					QuavilinUrls.getFlagUrl(quavilinId, id, false),
					null,
					new FeedbackResponseListener(this),
					new RequestErrorHandler(hostActivity.getApplicationContext())));
		}
		
	    // Returns the base class result instead of true.
	    return super.onContextItemSelected(item);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BugSenseHandler.leaveBreadcrumb("TF:onCreate");
        
        // Receivers registered here stay registered across pauses and stops until onDestroy.
        registerReceivers();
        
        // The id goes out with quavilin broadcasts from addToKeepers. The random int can be negative,
        // so the value can be below the current time; it only needs to differ between fragments
        // made in the same millisecond.
        fragmentId = System.currentTimeMillis() + new Random().nextInt();
        hostActivity = getActivity();
        // Each fragment has its own queue. onStop cancels the requests AllRequestsFilter accepts,
        // and onDestroy stops the queue.
        requestQueue = Volley.newRequestQueue(hostActivity);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        if (isFlagMenu) {	
        	// Cleared before the items are added, so a later menu shows the options again.
        	isFlagMenu = false;
			menu.setHeaderTitle(getResources().getString(R.string.timeline_flag_quavilin_title));
        	
			// Ids 7, 8, 10 and 11 are the ones onContextItemSelected turns into flag reasons.
			menu.add(0, 7, 0, getString(R.string.flag_options_abusive));
			menu.add(0, 8, 1, getString(R.string.flag_options_inappropriate));
			menu.add(0, 10, 2, getString(R.string.flag_options_sexually_explicit));
			menu.add(0, 11, 3, getString(R.string.flag_options_spam));
        }
        else {
			menu.setHeaderTitle(getResources().getString(R.string.timeline_quavilin_options_title));

			// The owner gets delete (id 1). Others get flag (id 2), with "ged" appended to the
			// label when the item is already flagged. Share (12) and the keepers toggle (6) are
			// added for everyone.
			if (selectedQuavilin.getOwner() == AppConfig.getInstance().getUserId()) {
				menu.add(0, 1, 0, getString(R.string.quavilin_option_delete));
			}
			else {
            	if (Quavilin.isQuavilinFlagged(selectedQuavilin.getId())) {
    				menu.add(0, 2, 0, getString(R.string.quavilin_option_flag) + "ged");	            		
            	} else {
    				menu.add(0, 2, 0, getString(R.string.quavilin_option_flag));
            	}	            	
			}

			menu.add(0, 12, 1, getString(R.string.share) + "...");
			
			if (selectedQuavilin.isFavorite()) {
				menu.add(0, 6, 2, getString(R.string.quavilin_option_remove_from_keepers));
			} else {
				menu.add(0, 6, 2, getString(R.string.quavilin_option_add_to_keepers));
			}
        }
    }
  
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		BugSenseHandler.leaveBreadcrumb("TF:onCreateView");
		
		layoutInflater = inflater;
		
		rootLayout = (FrameLayout) inflater.inflate(onFirst(), container, false);

		// The cast throws if the root of onFirst's layout is not a TimeLineLayout.
		TimeLineLayout root = (TimeLineLayout) rootLayout;
		root.setOnTimeLineTouchEvent(new PlaybackStopCallback(this));
		
		waitingHeaderImage = (ImageView) rootLayout.findViewById(R.id.waitingForHeaderToLoadProgressBar);

		listView = (ListView) rootLayout.findViewById(R.id.pheedsListView);
		
		// Must run before the pagination lookup below, which reads footerView.
		setupHeaderAndFooter();
		
		// Bind pagination progress bar
		paginationLayout = (FrameLayout) footerView.findViewById(R.id.paginationProgressBar);

		onInflateExtras(inflater);

		// The adapter is built once per fragment. When the view is recreated it is kept, and
		// onStartLoading attaches it to the new list.
		if (adapter == null) {
			adapter = new QuavilinListAdapter(this, getActivity(), 0, new ArrayList<Quavilin>(), null, null);
			adapter.setShowRemixLabels(showRemixLabels);

			listView.setAdapter(adapter);
			listView.setOnScrollListener(new FeedScrollListener(this));
		}
		
        if (!layoutListenerAdded) {
    	    listView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this));
        }
        
        if (filtersEnabled) {
        	filtersBar = new FiltersBar(getActivity(), showFilters);

            if (!activeFilter.equals(com.quavilin.android.api.QuavilinType.ALL)) {
                filtersBar.setActiveFilter(activeFilter.getMediaType());
            }
            filtersBar.setFiltersBarInterface(new ItemSelectListener(this));

            // Added after the list, so it sits on top of it in the FrameLayout; the root layout
            // also gets a reference to the bar.
            rootLayout.addView(filtersBar);

            root.setFiltersBarView(filtersBar);
        }
		
		return rootLayout;
	}
    @Override
	public void onDestroy() {
		BugSenseHandler.leaveBreadcrumb("TF:onDestroy");

		// Unregistering needs the activity that registered the receivers, so this runs before
		// super.onDestroy.
		unregisterReceivers();

    	if (refreshTimer != null) {
            refreshTimer.cancel();
    	}
			
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
        }
        
        // Clean up any images we consumed
        BitmapUtils.removeImagesInSet(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), pendingTags);

        if (requestQueue != null) {
            requestQueue.stop();
        }
        
		super.onDestroy();
	}
    /**
     * Saves the list scroll position
     */	
	@Override
	public void onPause() {
		BugSenseHandler.leaveBreadcrumb("TF:onPause()");

        // Cleared so the next loadTimeline is not skipped after the fragment returns.
        isLoading = false;

		if (listView != null){
	        View view = listView.getChildAt(0);

	        if (view != null) {
				// Saved only when the list has a first child, so an empty list keeps the earlier
				// values.
				savedPosition = listView.getFirstVisiblePosition();
		        savedOffset = view.getTop();
	        }

	        listState = listView.onSaveInstanceState();
		}
		
        if (lifecycleHelper != null) {
            lifecycleHelper.pause();
        }
        
        super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
    	BugSenseHandler.leaveBreadcrumb("TF:onResume");

		if (filtersBar != null) {
		    filtersBar.cancelCollapse();
	    }
		
	    // Hiding the keyboard is posted to run 200 ms later.
	    new Handler().postDelayed(new HideKeyboardRunnable(this), 200L);

		// onStart runs before this, and its first load sets isLoading, so this branch loads only
		// when no load is running and no data has arrived.
		if (!hasData && !isLoading) {
			// Flow on a cold start
	        showWaitingAnimation();        
	        onLoadFilters();
	        loadTimeline(true);
		} else if (listView != null && savedPosition != null && savedOffset != null) {
	        listView.setSelectionFromTop(savedPosition, savedOffset);
		}

        // listState is set only by onPause, so this part runs only after a pause. A timeline that
        // once had data but whose adapter is now empty shows the empty state.
        if (listState != null) {
        	if (hasData && adapter != null && adapter.getCount() == 0) {
        		resetList();
        	}

    		onSecondaryResume();
    	}
	}

	@Override
	public void onStart() {
		super.onStart();
		BugSenseHandler.leaveBreadcrumb("TF:onStart");

		onStartLoading();
		
		// Cleared on every start, so a pheedbacks tap works again once the user comes back.
		pheedbacksOpened = false;
	}

	@Override
	public void onStop() {
		BugSenseHandler.leaveBreadcrumb("TF:onStop()");

        // Cancels the queued requests that AllRequestsFilter accepts.
        requestQueue.cancelAll(new AllRequestsFilter(this));
		 
		super.onStop();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		BugSenseHandler.leaveBreadcrumb("TF:onViewCreated");

		super.onViewCreated(view, savedInstanceState);
	}
    @Override
    protected void onAccountReady() {
        super.onAccountReady();

        // A ready account reloads page 1 and keeps the current filter.
        refresh(false, false);
    }
    protected void onStartLoading() {
    	// The first start loads page 1 with isRefresh false. Later starts attach the existing
    	// adapter with a ListScrollListener, or load again if there is no adapter.
    	if (firstStart) {
        	firstStart = false;
        	
            showWaitingAnimation();
            onLoadFilters();
            loadTimeline(false);
    	} else {
    		// Rehooking list view and adapter
	    	if (adapter != null) {
		    	listView.setAdapter(adapter);
		        listView.setOnScrollListener(new ListScrollListener(this));
	    	}
	    	else {
	            showWaitingAnimation();        
	            onLoadFilters();
	            loadTimeline(false);
	    	}
    	}
    	
    	if (adapter != null) {
			// Redraws the rows whenever an adapter exists.
			adapter.notifyDataSetChanged();
    	}
	}
	/**
	 * Hook run before the loads started by refresh, onResume and onStartLoading.
	 */
	protected void onLoadFilters(){}

	
}
