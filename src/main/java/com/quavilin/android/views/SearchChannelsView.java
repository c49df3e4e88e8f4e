/*
 * Shows either featured channels or channel search results in one list. Both result maps, paging
 * counters and scroll position are kept in a SearchState, which getState can hand out and showItem
 * or showDialog can restore. performSearch cancels the tagged request in flight, then either
 * reuses cached featured channels or queues a request for the next page. onChannelsLoaded, reached
 * from both the response and error listeners, merges the page into the map for the current list
 * type and advances the page. Featured paging is kept separately in featuredPage and
 * featuredHasMore, so returning from a search resumes it.
 */
package com.quavilin.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.quavilin.android.R;
import com.quavilin.android.activities.QuavilinBaseActivity;
import com.quavilin.android.adapters.ChannelListAdapter;
import com.quavilin.android.api.SearchChannelsRequest;
import com.quavilin.android.api.SearchUrls;
import com.quavilin.android.listeners.ScreenController;
import com.quavilin.android.listeners.SimpleCallback;
import com.quavilin.android.models.User2;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Quavilin Channel Search view. Displays featured quavilin channels or a list of search results.
 */

public class SearchChannelsView extends FrameLayout implements ScreenController {
	private LoadingFooterView footerView;
	QuavilinBaseActivity activity;
	ListView resultsList;
    private boolean searchPending = false;
    /**
     * Can be replaced by a saved instance in showItem or showDialog; every listener reads it
     * through this view, so they follow the swap.
     */
    SearchState state = new SearchState(this);
    /**
     * Set before a request is queued and cleared in onChannelsLoaded on both success and error,
     * or wherever the pending request is cancelled.
     * While true, scroll paging is blocked.
     */
    boolean isLoading = false;
    private ImageView progressBar;
    View popularHeader;
    SearchForBar headerView = null;
    /**
     * Static, so they are shared across instances. ChannelClickListener uses them to drop taps
     * made while a navigation is under way or within a second of the last accepted tap.
     */
    static volatile boolean isNavigating = false;
    static volatile long lastClickTime = 0;
    /**
     * Blocks scroll paging while true; set by onChannelsLoaded, showDialog and
     * setNetworkAvilibility.
     */
    boolean isOffline = false;
    SimpleCallback navigationListener;
    
    private Response.Listener<LinkedHashMap<Long, User2>> resultsListener = new ChannelsResponseListener(this);
    private SearchBarCallback retryListener = new RetryHandler(this);
    protected RequestQueue requestQueue;
    private com.android.volley.toolbox.ImageLoader imageLoader;
	
    /**
     * The context must be a QuavilinBaseActivity, or the cast below throws ClassCastException;
     * inflation comes first so initViews can find the views.
     */
    public SearchChannelsView(Context context, RequestQueue pRequestQueue, com.android.volley.toolbox.ImageLoader pImageLoader, SimpleCallback pNavigationListener) {
        super(context);
        requestQueue = pRequestQueue;
        imageLoader = pImageLoader;
        navigationListener = pNavigationListener;
        
        inflateLayout(context);
        QuavilinBaseActivity activityRef = (QuavilinBaseActivity) context;
        initViews(activityRef);
    }
    
	/**
	 * Performs a search request against the Quavilin API
	 * 
	 * @param isPaging true if the operation is loading more pages of results, false if it's a new query
	 * @param newSearch true reset the number of pages and perform a new search, false continue querying existing results if available
	 */
	void performSearch(Activity activity, String query, boolean isPaging, boolean newSearch) {
        // Cancelled before the query is checked, so even a call that returns early drops the
        // pending response.
        requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_CHANNELS_REQUEST");
        isLoading = false;
        
		if(query == null) query = "";

        // Only search results need a query; an empty query on the featured list carries on and
        // fetches featured channels.
        if(query.length() == 0 && state.listType == ChannelListType.SearchResultChannels) {
        	resultsList.setVisibility(View.GONE);
        	onResultsCleared();
        	return;
        }
        
        if(isPaging) {
            footerView.show();
            footerView.startSpinner();
        } else {
            footerView.hide();
        }
        
        // The featured URL is the default; the search branch replaces it.
        String url = SearchUrls.getFeaturedUrl(state.page);
        
		if(state.listType == ChannelListType.SearchResultChannels) {
			if (headerView != null) {
	            headerView.setVisibility(View.VISIBLE);
				headerView.setText(this.activity.getString(R.string.search_for) + " \"" + query + "\"");	
			}
			
			// The same query (case ignored) without newSearch continues at state.page, which
			// onChannelsLoaded advanced. For example, after page 2 of "music" loaded, the request
			// is for page 3. A different query or newSearch restarts at page 1.
			if(query.equalsIgnoreCase(state.lastQuery) && !newSearch)  {
				url = SearchUrls.getSearchChannelsUrl(state.page, query);
			} else {
				state.hasMore = true;
				state.page = 1;
				url = SearchUrls.getSearchChannelsUrl(state.page, query);
				state.hasMore = true;
			}
		} else if (!isPaging && !newSearch) { // Featured results
            headerView.setVisibility(View.GONE);
            // Cached featured channels are shown with no request, and featuredPage becomes the
            // paging point for later scrolls.
            if(state.channels.size() != 0) {
				resultsList.setVisibility(View.VISIBLE);
				state.page = state.featuredPage;
				state.adapter.setChannels(state.channels);
				state.adapter.notifyDataSetChanged();
				resultsList.setSelection(0);
				hideProgress();
				headerView.hideProgress();
		        onResultsCleared();
		        
				return;
			}
		} 

        // Reached for search results, featured paging or a forced featured load, or featured
        // channels with nothing cached.
        headerView.showProgress();
		// The next call compares against lastQuery, and the no-result message shows it.
		state.lastQuery = query;
		
		isLoading = true;
		
		requestQueue.add(new SearchChannelsRequest(0, url, null, resultsListener, new ChannelsErrorListener(this, activity.getApplicationContext())));
	}
	
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_channels_layout, this, true);
    }
    
    /**
     * Resets the static tap guards, adds header and footer before setAdapter as older ListView
     * versions require, and binds the adapter to state.searchChannels.
     */
    private void initViews(QuavilinBaseActivity activityRef) {
    	lastClickTime = 0;
    	isNavigating = false;
    	
    	activity = activityRef;
        popularHeader = findViewById(R.id.popular_header);
        popularHeader.setOnClickListener(new HeaderClickListener(this));

        resultsList = (ListView) findViewById(R.id.search_channels_list_view);
        resultsList.setVisibility(View.GONE);
        
        headerView = new SearchForBar(activityRef, retryListener);
        resultsList.addHeaderView(headerView);
        footerView = new LoadingFooterView(activityRef);
        resultsList.addFooterView(footerView);
        resultsList.setFooterDividersEnabled(false);
        
        progressBar = (ImageView)findViewById(R.id.search_channels_progressBar);
        
		state.adapter = new ChannelListAdapter(activityRef, new LinkedHashMap<Long, User2>(), false, false);
        state.adapter.setShowDivider(true);
        state.adapter.setListener(new ChannelClickListener(this));
        state.adapter.setChannels(state.searchChannels);
        resultsList.setAdapter(state.adapter);
        resultsList.setOnScrollListener(new ResultsScrollListener(this, activityRef));
    }

    private void onResultsCleared() { }

    /**
     * Only cancels the pending request; the list is left as is.
     */
    @Override
    public void refresh() {
        if(requestQueue != null) {
            requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_CHANNELS_REQUEST");
            isLoading = false;
        }
    }
    
    /**
     * SearchState.updateChannelFromIntent updates the listed channel whose id the intent carries.
     */
    public void handleIntent(Intent intent) {
    	state.updateChannelFromIntent(intent);
    }

    /**
     * Restores the view from a previously saved search state.
     * 
     * @param item saved SearchState; nothing happens when null
     */
	@Override
	public void showItem(Object item) {
		if(item != null) {
			SearchState pState = (SearchState) item;
			state = pState;
			
	        resultsList.setAdapter(state.adapter);
	        state.adapter.notifyDataSetChanged();
	        // scrollPosition is kept current by ResultsScrollListener, so the list reopens where
	        // it was left.
	        resultsList.setSelection(state.scrollPosition);
	        resultsList.setVisibility(View.VISIBLE);
	        
	        if(ChannelListType.FeaturedChannels.equals(state.listType)) {
	        	headerView.setVisibility(View.GONE);
	        }
	        
	        if(!state.hasMore) {
	        	footerView.hide();
	        }
		}
	}

	@Override
	public void showMessage(String pQuery) {
		// isBlank counts whitespace-only text as empty, while the checks below use length, so for
		// "  " the header shows and a search still runs.
		if(StringUtils.isBlank(pQuery)) {
			popularHeader.setVisibility(View.VISIBLE);
		} else {
			popularHeader.setVisibility(View.GONE);
		}
		
		// An empty query leaves listType as it was, so a featured list stays featured.
		if(pQuery != null && pQuery.length() > 0) {
			state.listType = ChannelListType.SearchResultChannels;
		}
		
        if(requestQueue != null) {
        	requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_CHANNELS_REQUEST");        	
        }
        
        isLoading = false;
        // RetryHandler and goBack rerun this value.
        state.query = pQuery;
        
        if(pQuery == null || pQuery.length() == 0) {
        	state.lastQuery = pQuery;
			resultsList.setSelection(0);
			resultsList.setVisibility(View.GONE);
        } else {
			// Rows are cleared only when no search query was sent before; featured loads store an
			// empty lastQuery, so the first search after featured clears the featured rows at
			// once.
			if(StringUtils.isBlank(state.lastQuery)) {
		        state.adapter.clear();
		        state.adapter.notifyDataSetChanged();		        
			}
	        
			if(resultsList.getVisibility() != View.VISIBLE) {
				resultsList.setVisibility(View.VISIBLE);
			}
			
	        // Posted, so it runs on a later pass of the UI thread's message queue rather than
	        // immediately.
	        resultsList.post(new ScrollToTopRunnable(this));
			headerView.setText(activity.getString(R.string.search_for) + " \"" + pQuery + "\"");
			performSearch(activity, pQuery, false, false);	
        }
	}
	
	/**
	 * A saved item is adopted, and with loading set the search header is hidden. With no item and
	 * loading true, it switches to featured channels and returns. Otherwise listType becomes
	 * search results for a non-empty query, or whenever loading is false. Then an empty query
	 * clears the list and a non-empty one searches.
	 */
	@Override
	public void showDialog(String query, Object item, boolean loading, boolean onlineStatus) {
		isNavigating = false;
		lastClickTime = 0;
		isOffline = !onlineStatus;
		state.query = query;
		
		if(item != null) {
			// The item must be a SearchState, or the cast throws ClassCastException.
			SearchState pState = (SearchState) item;
			state = pState;
			
	        resultsList.setAdapter(state.adapter);
	        state.adapter.notifyDataSetChanged();
	        resultsList.setSelection(state.scrollPosition);
	        resultsList.setVisibility(View.VISIBLE);
	        
	        if(loading) {
	        	headerView.setVisibility(View.GONE);
	        }
	        
	        if(!state.hasMore) {
	        	footerView.hide();
	        }
		} else if(loading) {
			state.listType = ChannelListType.FeaturedChannels;
			performSearch(activity, null, false, false);
			return;
		}
		
		if(StringUtils.isBlank(query)) {
			popularHeader.setVisibility(View.VISIBLE);
		} else {
			popularHeader.setVisibility(View.GONE);
		}
		
		// The full-screen progress bar is hidden for a null query, or for an empty one when not
		// loading.
		if(query == null || (query.length() == 0 && !loading)) {
			hideProgress();
		}
		
		// For example, "" with loading false still switches to search results, which the branch
		// below clears; "" with loading true keeps the restored listType.
		if((query != null && query.length() > 0) || !loading) {
			state.listType = ChannelListType.SearchResultChannels;
		}
		
		if(state.listType == ChannelListType.SearchResultChannels) {
			if(query == null || query.length() == 0) {
				headerView.setVisibility(View.GONE);				
				if(footerView != null){
					footerView.hide();
				}
				
				if(state.adapter.hasChannels()) {
		            clearResults();
		            hideProgress();
				}
			} else {
				performSearch(activity, query, false, false);	
			}			
		}
	}
	
	/**
	 * null means the request failed. On success, hasMore is true exactly when rows came back, and
	 * featured lists copy it into featuredHasMore. The page is merged, replacing the map on page
	 * 1, and state.page advances when more may follow, with featuredPage kept in step for featured
	 * lists. For example, featured page 1 with 15 channels leaves 15 in channels, and page and
	 * featuredPage become 2.
	 */
	protected void onChannelsLoaded(LinkedHashMap<Long, User2> channels) {
        onResultsCleared();
        
        isLoading = false;
        boolean error = false;

        if(channels == null) {
            channels = new LinkedHashMap<Long, User2>();
            error = true;
        }
        
        hideProgress();
	    footerView.stopSpinner();
	    if(headerView != null) {
	    	headerView.hideProgress();
	    }
	    
	    if(resultsList.getVisibility() != View.VISIBLE) {
	    	resultsList.setVisibility(View.VISIBLE);
	    }
	    
	    // Featured results go into channels and search results into searchChannels; mergeChannels
	    // points the adapter at whichever is filled.
	    LinkedHashMap<Long, User2> stateChannels = state.channels;
	    
	    if(state.listType == ChannelListType.SearchResultChannels) {
	    	stateChannels = state.searchChannels;
	    }
	    
	    if(!error) {
	        isOffline = false;
	        
			if (channels.size() > 0) {
	            state.hasMore = true;
			} else {
	            state.hasMore = false;
			}
	        
			if(state.listType == ChannelListType.FeaturedChannels) {
				state.featuredHasMore = state.hasMore;
			}
	    } else {
	        isOffline = true;
	        headerView.hideProgress();
            footerView.hide();
	    }
	    
		// state.page is still the page just fetched, so page 1 replaces the map and later pages
		// add to it.
		mergeChannels(stateChannels, channels, state.page == 1 ? true : false);

	    // The no-result text is shown only for a real empty answer, not after an error.
	    if(stateChannels.size() == 0 && !error) {
	    	if (headerView != null) {
	    		headerView.setText(activity.getString(R.string.search_channels_no_result) + " \"" + state.lastQuery + "\"");
	    	}
	    }
	    
		// After an error the empty merge has set hasMore false, so the page does not advance and
		// scroll paging stops until a new search or goBack resets hasMore.
		if(state.hasMore) {
			state.page += 1;
			
			if(state.listType == ChannelListType.FeaturedChannels) {
				state.featuredPage = state.page;
			}
		}
	}
	
	/**
	 * Marks the state loaded, which scroll paging requires, and clears the target map when asked.
	 * putAll adds the new channels, so an id already present keeps its place and takes the new
	 * value. hasMore, mirrored into featuredHasMore for featured lists, follows whether any rows
	 * came back.
	 */
	protected void mergeChannels(LinkedHashMap<Long, User2> stateChannels, LinkedHashMap<Long, User2> newChannels, boolean clear) {
		if(!state.loaded) {
			state.loaded = true;
		}

	    if(clear) {
	        stateChannels.clear();
	    }

        if(newChannels.size() > 0) {
            state.hasMore = true;
        } else {
            state.hasMore = false;
        }
        
		if(state.listType == ChannelListType.FeaturedChannels) {
			state.featuredHasMore = state.hasMore;
		}
        
		stateChannels.putAll(newChannels);
		
		state.adapter.setChannels(stateChannels);
		state.adapter.notifyDataSetChanged();
		
		if(!state.hasMore) {
        	footerView.hide();
        }
	}

	/**
	 * Returns to featured channels and restores their page and hasMore. performSearch then shows
	 * the cached map or fetches it.
	 */
	@Override
	public void hideLoading() {
        state.listType = ChannelListType.FeaturedChannels;
        state.page = state.featuredPage;
        state.hasMore = state.featuredHasMore;
        
        performSearch(activity, null, false, false);
    }

	/**
	 * Runs pTab as a forced new search. On the featured list the query is unused, and newSearch
	 * skips the cached-featured shortcut, so a featured page is requested.
	 */
	@Override
	public void navigateTo(String pTab) {
        performSearch(activity, pTab, false, true);
	}

	/**
	 * Drops both result maps and resets paging for both list types, then reruns state.query.
	 */
	@Override
	public void goBack() {
		resultsList.setSelection(0);
		state.loaded = false;
		state.hasMore = true;
		// sentinel that never matches a real query, so the next search starts fresh
		state.lastQuery =  "sdsd9877@#$%90xx";
		state.page = 1;
		state.channels = new LinkedHashMap<Long, User2>();
		state.searchChannels = new LinkedHashMap<Long, User2>();
		state.scrollState = 0;
		state.featuredPage = 1;
		state.featuredHasMore = true;
		
		performSearch(activity, state.query, false, false);
	}

    /**
     * INVISIBLE keeps the bar's space in the layout.
     */
    public void hideProgress() {
    	progressBar.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Resets to page 1 and empties the adapter; loaded turns false, so scroll paging waits for the
     * next merge. The state maps themselves are not cleared.
     */
    public void clearResults() {
        state.page = 1;
    	
        if(state.adapter != null) {
        	state.loaded = false;
            state.adapter.setChannels(new LinkedHashMap<Long, User2>());
            state.adapter.notifyDataSetChanged();        	
        }
    }

	public Object getState() {
		return state;
	}
	
	@Override
	public ScreenController getCurrentView() { return this; }
	
	public void setFromTabBar(boolean isTabView) { 
	}

	/**
	 * isOffline becomes the inverse of isAvailable. Going offline cancels the pending request and
	 * clears isLoading, since Volley delivers nothing for a cancelled request.
	 */
	@Override
	public void setNetworkAvilibility(boolean isAvailable) {
		if(isAvailable != !isOffline) {
			searchPending = false;
		}
		isOffline = isAvailable ? false : true;

		if(isOffline) {
            requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_CHANNELS_REQUEST");
            isLoading = false;
		}
	}
}
