/*
 * Shows hashtag search results in a list, with a SearchForBar header and a LoadingFooterView
 * footer, fetching pages through a Volley queue. performSearch cancels any tagged request in
 * flight, picks the page from SearchState2 and queues a request. It restarts at page 1 when the
 * query changes or a fresh search is asked for. onHashtagsLoaded treats a null list as an error,
 * merges the page into state.results and advances the page. The ScreenController entry points
 * showMessage, showDialog, navigateTo and goBack all route into performSearch, and helper
 * listeners reach this view's package-private fields.
 */
package com.quavilin.android.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.quavilin.android.R;
import com.quavilin.android.activities.QuavilinBaseActivity;
import com.quavilin.android.adapters.HashtagAdapter;
import com.quavilin.android.api.SearchHashtagsRequest;
import com.quavilin.android.api.SearchUrls;
import com.quavilin.android.listeners.ScreenController;
import com.quavilin.android.listeners.SimpleCallback;
import com.quavilin.android.models.Hashtag;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Quavilin Hashtag Search view. Displays a list of hashtags for the given search string.
 */
public class HashtagSearchView extends FrameLayout implements ScreenController {
	protected QuavilinBaseActivity activity;
	protected LoadingFooterView footerView;
    protected ListView hashtagsList;
    /**
     * Holds the query, page counters, results and adapter; showDialog can swap in a saved instance
     * and getState hands it out for saving.
     */
    SearchState2 state = new SearchState2(this);
    /**
     * True from the moment a request is queued until onHashtagsLoaded runs or the request is
     * cancelled.
     */
    protected boolean isLoading = false;
    protected SearchForBar headerView = null;
    private boolean isPending = false;
    boolean isOffline = false;
    static volatile boolean searchLocked = false;
    SimpleCallback navigationListener;
	
    private Response.Listener<ArrayList<Hashtag>> responseListener = new SearchResultsListener(this);
    private SearchBarCallback retryListener = new SearchRetryListener(this);
    protected RequestQueue requestQueue;
    
    /**
     * The context must be a QuavilinBaseActivity, or the cast below throws ClassCastException;
     * inflation comes first so initViews can find the list.
     */
    public HashtagSearchView(Context context, RequestQueue pRequestQueue, SimpleCallback pNavigationListener) {
        super(context);
        
        requestQueue = pRequestQueue;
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
		// A null query is treated as empty, so it takes the early-return branch below.
		if(query == null) query = "";
		
        // Any earlier hashtag request is dropped before anything else, so at most one stays in
        // flight.
        requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_HASHTAGS_REQUEST");
        isLoading = false;
        
        // An empty query hides the list and queues nothing, leaving isLoading false.
        if(query.length() == 0) {
        	hashtagsList.setVisibility(View.GONE);
        	onSearchCleared();
        	return;
        }
        
        isLoading = true;
        
        if(isPaging) {
            footerView.show();
            footerView.startSpinner();
        } else {
            footerView.hide();
        }
        
        String url = null;
        
        if(query != null && query.length() > 0) {
        	if (headerView != null) {
                headerView.setText(this.activity.getString(R.string.search_for) + " \"" + query + "\"");
            }
        	
			// The same query (case ignored) without newSearch keeps paging at state.page when
			// paging and more exist, otherwise restarts at 1. For example, with "Cats" stored,
			// page 3 and hasMore true, paging "cats" requests page 3.
			if(query.equalsIgnoreCase(state.query) && !newSearch)  {
				if(isPaging && state.hasMore) {
					url = SearchUrls.getSearchTagsUrl(query, state.page);
				} else {
					state.hasMore = true;
					state.page = 1;
					url = SearchUrls.getSearchTagsUrl(query, state.page);
				}
			} else {
				// A different query or a forced new search starts over at page 1 with more
				// expected.
				state.hasMore = true;
				state.page = 1;
				url = SearchUrls.getSearchTagsUrl(query, state.page);
			}      	
        } else {
            if(!isPaging && !newSearch) {
                state.page = 1;
                
                hashtagsList.setVisibility(View.INVISIBLE);
                onSearchCleared();
                return;
            }
        }

        // Stored as passed, so the next call compares against this text.
        state.query = query;
       
        // headerView is created in initViews, so it is non-null once construction finishes.
        headerView.showProgress();
       
    	requestQueue.add(new SearchHashtagsRequest(0, url, null, responseListener, new SearchErrorHandler(this, activity.getApplicationContext())));
	}
	
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_hashtags_layout, this, true);
    }
    
    /**
     * Header and footer are added before setAdapter, which older ListView versions require.
     */
    private void initViews(QuavilinBaseActivity activityRef) {
        activity = activityRef;
        
        hashtagsList = (ListView) findViewById(R.id.hashtags_list_view);
        hashtagsList.setVisibility(View.GONE);
        
        headerView = new SearchForBar(activity, retryListener);
        hashtagsList.addHeaderView(headerView);
        footerView = new LoadingFooterView(activity);
        hashtagsList.addFooterView(footerView);
        hashtagsList.setFooterDividersEnabled(false);
        hashtagsList.setHeaderDividersEnabled(false);
                
        // The adapter starts on state.results; mergeHashtags fills that list and hands it to the
        // adapter again.
        state.feedLoader = new HashtagAdapter(activity);
        state.feedLoader.setListener(new HashtagSelectListener(this));
        state.feedLoader.setItems(state.results);
        hashtagsList.setAdapter(state.feedLoader);
        
        hashtagsList.setOnScrollListener(new FeedScrollListener(this, activityRef));
    }

    private void onSearchCleared() {

	}

    /**
     * Only cancels the pending request; the rows shown stay as they are.
     */
    @Override
    public void refresh() {
        if(requestQueue != null) {
            requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_HASHTAGS_REQUEST");
            isLoading = false;
        }
    }

    @Override
	public void showItem(Object item) {}

	/**
	 * Records pQuery as previousQuery, the query goBack reruns, and cancels any pending request. A
	 * null or empty query hides the list. Otherwise it shows the list, scrolls it to the top and
	 * runs a non-paging search.
	 */
	@Override
	public void showMessage(String pQuery) {
        if(requestQueue != null) {
        	requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_HASHTAGS_REQUEST");        	
        }
        isLoading = false;

        state.previousQuery = pQuery;
        
        if(pQuery == null || pQuery.length() == 0) {
        	state.query = pQuery;
			hashtagsList.setSelection(0);
			hashtagsList.setVisibility(View.GONE);
        } else {
			// Rows are cleared only when no query was stored; otherwise old rows stay until page 1
			// of the new query replaces them in mergeHashtags.
			if(StringUtils.isBlank(state.query)) {
		        state.feedLoader.clear();
		        state.feedLoader.notifyDataSetChanged();		        
			}
	        
			if(hashtagsList.getVisibility() != View.VISIBLE) {
				hashtagsList.setVisibility(View.VISIBLE);
			}
			
			// Posted, so it runs on a later pass of the UI thread's message queue rather than
			// immediately.
			hashtagsList.post(new HashtagsScrollToTopRunnable(this));
			headerView.setText(activity.getString(R.string.search_for) + " \"" + pQuery + "\"");
			performSearch(activity, pQuery, false, false);	
        }
	}
	
	/**
	 * With a saved item, the view adopts that SearchState2 and rebinds its adapter and scroll
	 * position. Then a non-empty query shows the list and searches. With no item and loading true,
	 * it calls performSearch with null, which hides the list and returns.
	 */
	@Override
	public void showDialog(String query, Object item, boolean loading, boolean onlineStatus) {
		state.previousQuery = query;
		searchLocked = false;
		isOffline = !onlineStatus;
		
		if(item != null) {
			// The item must be a SearchState2, or the cast throws ClassCastException.
			SearchState2 pState = (SearchState2) item;
			state = pState;
			
            hashtagsList.setAdapter(state.feedLoader);
	        state.feedLoader.notifyDataSetChanged();
	        hashtagsList.setSelection(state.firstVisibleItem);
	        hashtagsList.setVisibility(View.VISIBLE);
	        
	        if(!state.hasMore) {
	        	footerView.hide();
	        }
		} else if(loading) {
			performSearch(activity, null, false, false);
			return;
		}
		
		if(query == null || query.length() == 0){
        	hashtagsList.setVisibility(View.GONE);
        } else {
        	hashtagsList.setVisibility(View.VISIBLE);
        	performSearch(activity, query, false, false);
        }
	}
	
	/**
	 * On success, hasMore is true exactly when the page had rows; on error, the view is marked
	 * offline and the footer is hidden. For example, page 1 returning 20 tags leaves 20 results
	 * with page set to 2. Page 2 returning none sets hasMore false and leaves page at 2.
	 */
	protected void onHashtagsLoaded(ArrayList<Hashtag> hashtags) {
        onSearchCleared();
        
        isLoading = false;
        boolean error = false;

        // A null list means the request failed; it is replaced by an empty list so the merge below
        // still runs.
        if(hashtags == null) {
            hashtags = new ArrayList<Hashtag>();
            error = true;
        }
        
	    footerView.stopSpinner();
	    if(headerView != null) {
	    	headerView.hideProgress();
	    }
	    if(hashtagsList.getVisibility() != View.VISIBLE) {
	    	hashtagsList.setVisibility(View.VISIBLE);
	    }
	    
	    if(!error) {
	        isOffline = false;
			if (hashtags.size() > 0) {
	            state.hasMore = true;
			} else {
	            state.hasMore = false;
			}
	    } else {
	        isOffline = true;
	        headerView.hideProgress();
            footerView.hide();
	    }
	    
		// state.page is still the page just fetched, so page 1 replaces the results and later
		// pages append.
		mergeHashtags(state.results, hashtags, state.page == 1 ? true : false);

	    // The no-result text is shown only for a real empty answer, not after an error.
	    if(state.results.size() == 0 && !error) {
	    	if (headerView != null) {
	    		headerView.setText(activity.getString(R.string.search_hashtag_no_result) + " \"" + state.query + "\"");	
	    	}
	    }
	    
		// After an error the empty merge has set hasMore false, so the page is not advanced.
		if(state.hasMore) {
			state.page += 1;
		}
	}
	
	/**
	 * Clears feed first when clear is true, appends response and rebinds the adapter. It
	 * recomputes hasMore from whether response had rows, hiding the footer when none are expected.
	 */
	protected void mergeHashtags(ArrayList<Hashtag> feed, ArrayList<Hashtag>response, boolean clear) {
		if(!state.loading) {
			// state.loading marks that a page has been merged; goBack resets it.
			state.loading = true;
		}

	    if(clear) {
	        feed.clear();
	    }

        if(response.size() > 0) {
            state.hasMore = true;
        } else {
            state.hasMore = false;
        }
        
        feed.addAll(response);
		state.feedLoader.setItems(feed);
		state.feedLoader.notifyDataSetChanged();
		
		if(!state.hasMore) {
        	footerView.hide();
        }
	}

	/**
	 * Passing null takes the empty-query path: the list is hidden and no request is sent.
	 */
	@Override
	public void hideLoading() {
		performSearch(activity, null, false, false);
	}

	/**
	 * Runs pTab as the query, continuing its pages if it matches the stored query.
	 */
	@Override
	public void navigateTo(String pTab) {
        performSearch(activity, pTab, false, false);
	}

	/**
	 * Resets all paging state and reruns previousQuery from page 1.
	 */
	@Override
	public void goBack() {
		hashtagsList.setSelection(0);
		hideProgress();
		// sentinel that never matches a real query, so the next search starts fresh
		state.query = "sdsd9877@#$%90xx";
		state.loading = false;
		state.hasMore = true;
		state.page = 1;
		// The adapter is pointed at this new list only when mergeHashtags next runs.
		state.results = new ArrayList<Hashtag>();
		state.scrollState = 0;
		performSearch(activity, state.previousQuery, false, false); 
	}

	/**
	 * Gives the adapter a new empty list so no rows show; state.results keeps its contents.
	 */
	public void hideProgress() {
		if (state.feedLoader != null) {
            state.feedLoader.setItems(new ArrayList<Hashtag>());
	        state.feedLoader.notifyDataSetChanged();
		}
	}
	
	/**
	 * The returned object can be passed back to showDialog as item to restore this view.
	 */
	public Object getState() {
		return state;
	}
	
	@Override
	public ScreenController getCurrentView() {
		return this;
	}
	
	public void setFromTabBar(boolean isTabView) { 
	}

    /**
     * isOffline becomes the inverse of isAvailable. Coming online shows the header again; going
     * offline cancels the pending request and clears isLoading.
     */
    @Override
    public void setNetworkAvilibility(boolean isAvailable) {
        if(isAvailable != !isOffline) {
            isPending = false;
        }
        isOffline = isAvailable ? false : true;

        if(!isOffline) {
            headerView.setVisibility(View.VISIBLE);
        }
        
        if(isOffline) {
            requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_HASHTAGS_REQUEST");
            isLoading = false;
        }
    }
}
