/*
 * Search screen showing either featured pheeds or a text query's results in one list, paging more
 * in as the user scrolls. loadPheeds decides per call whether to reuse held results, return early
 * or send a request. Both the response listener and the error listener end in onPheedsLoaded,
 * which updates paging and appends into the list for the current mode. All screen data sits in a
 * SearchPheedsState, which the ScreenController methods may replace with a saved one. Image size
 * and column width are static, taken from the screen width whenever a view is built.
 */
package com.quavilin.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavilin.android.R;
import com.quavilin.android.activities.QuavilinBaseActivity;
import com.quavilin.android.adapters.QuavilinGridAdapter;
import com.quavilin.android.api.SearchPheedsRequest;
import com.quavilin.android.api.SearchUrls;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.listeners.ScreenController;
import com.quavilin.android.listeners.SimpleCallback;
import com.quavilin.android.models.Quavilin;

import java.util.ArrayList;

public class SearchPheedsView extends FrameLayout implements ScreenController {

	/**
	 * Static, so every instance uses the size computed by the most recently built view.
	 */
	public static String imageSize = "360x360";
	/**
	 * Stays -1 until the first view runs computeColumnWidth.
	 */
	public static int columnWidth = -1;
	
	/**
	 * Static and volatile, so one flag covers every pheeds view; SearchPheedsClickListener sets
	 * it, and showDialog clears it.
	 */
	protected static volatile boolean fragmentOpening = false;
	/**
	 * Read and reset by the next loadPheeds call; when it was set, that call's featured reuse path
	 * skips stopRefresh.
	 */
	protected boolean fromTabBar = false;
	protected QuavilinBaseActivity activity;
	protected com.android.volley.RequestQueue requestQueue;
	protected com.android.volley.toolbox.ImageLoader imageLoader;
	protected LoadingFooterView footer;
	/**
	 * Set on a failed load, when showDialog is told not to show cached data, or when
	 * setNetworkAvilibility reports offline; while set, the scroll listener fetches no more pages.
	 */
	boolean networkUnavailable = false;
	protected SearchPheedsState state = new SearchPheedsState(this);
	/**
	 * Each cancelAll of the search request tag is paired with resetting this to false.
	 */
	protected boolean loading = false;
	
	SimpleCallback tabCallback;
	protected ImageView progressView;
	private ListView listView;
	protected SearchForBar headerBar = null;

	private boolean networkChanged = false;
	
	/**
	 * One response listener shared by every request; the error listener is built anew per request.
	 */
	private com.android.volley.Response.Listener<ArrayList<Quavilin>> responseListener = new SearchPheedsResponseListener(this);
	private SearchBarCallback barCallback = new SearchPheedsBarCallback(this);
	
	/**
	 * The context must be a QuavilinBaseActivity, cast in setupViews. The layout is inflated
	 * before setupViews looks up its views, and imageSize is computed before any request uses it.
	 */
	public SearchPheedsView(Context context, com.android.volley.RequestQueue requestQueue, com.android.volley.toolbox.ImageLoader imageLoader, final SimpleCallback tabCallback) {
		super(context);

		this.requestQueue = requestQueue;
		this.imageLoader = imageLoader;
		this.tabCallback = tabCallback;
		this.inflateLayout(context);
		this.computeColumnWidth();
		this.setupViews((QuavilinBaseActivity) context);
	}
	
	/**
	 * Returns the first size whose bound is above the width. For example, 200 fails 180 and 192,
	 * then passes 220 and gives "220x220". Widths of 640 and up get the last entry.
	 */
	public static String getImageSizeFor(int columnWidth) {
		
		String []  min =  { "180x180", "192x192", "220x220", "235x225", "312x245", "320x225" ,"360x207", "480x207", "640x360" };
		int []  values = new int[] {180, 192, 220, 235, 312, 320, 360, 480, 640};
		
		for(int i =0; i < values.length; i++) {
			if(columnWidth < (values[i])) {
				return min[i];
			}
		}
		
		return min[min.length - 1];
	}
	
	/**
	 * A null query counts as empty. append asks for the next page and shows the footer spinner.
	 * force skips reuse of a same-query search and of held featured pheeds.
	 */
	void loadPheeds(final Activity activity, String query, boolean append, final boolean force) {
		
		boolean mustHideProgessBar = true;
		
		if(fromTabBar) {
			mustHideProgessBar = false;
		}
		
		fromTabBar = false;
		// Cancelling the tag first keeps a response from an earlier call from being delivered
		// after this one.
		requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_PHEEDS_REQUEST");
		loading = false;
        if (query == null) {
            query = "";
        }
		
		networkUnavailable = false;
		
		// An empty query in search mode hides the list and returns without a request.
		if(query.length() == 0 && state.mode == PheedsMode.SearchResultPheeds) {
					listView.setVisibility(View.GONE);
					
					hideSpinner();
					stopRefresh();

					return;
		} else {
			
			if (append) {
			    footer.show();
				footer.startSpinner();
			} else {
				footer.hide();
			}
		}
		
		// The featured URL is the default; search mode below either replaces it or returns.
		String newUrl = SearchUrls.getFeaturedPheedsUrl(state.page, imageSize);
		
		if (state.mode == PheedsMode.SearchResultPheeds) {
			
			if (this.headerBar != null) {
                this.headerBar.setVisibility(View.VISIBLE);
                this.headerBar.setText(this.activity.getString(R.string.search_for)	+ " \"" + query + "\"");
			}
			
			// Same query, ignoring case, and unforced: only an append with more pages goes on.
			// Anything else returns without a request, showing the no-result text if nothing
			// matched. A first page that never arrived (failed or cancelled: nothing held, hasMore
			// still true) is requested again.
			boolean firstPageMissing = state.hasMore && state.searchPheeds.isEmpty();
			if(query.equalsIgnoreCase(state.lastQuery) && !force && !firstPageMissing) {
				if(append && state.hasMore) {
					newUrl = SearchUrls.getSearchPheedsByQueryUrl(query, state.page, imageSize);
					
				} else {
					
					if(query.equalsIgnoreCase(state.lastQuery)) {
						// Nothing held for the same query, so the bar shows the no-result text
						// instead of searching again.
						if(state.searchPheeds.size() == 0) {
							if(headerBar != null) {
								headerBar.setText(this.activity.getString(R.string.search_pheeds_no_result) + " \"" + state.lastQuery + "\"");
							}
						}
					}
					
					hideSpinner();
					stopRefresh();
					return;
				}
				
			} else {
				// Reached for a new query, a forced load or a first page that never arrived.
				// clearResults sets page to 0, so page must be put back to 1 after it for the URL.
				state.hasMore = true;
				state.searchPheeds.clear();
				clearResults();
				state.page = 1;
				newUrl = SearchUrls.getSearchPheedsByQueryUrl(query, state.page, imageSize);
				state.hasMore = true;
			}
				
		} else {
			
			// A plain featured load with featured pheeds already held shows them again at their
			// saved page and scroll position, without a request.
			if(!append && !force) {
				this.headerBar.setVisibility(View.GONE);

				// featured pheeds already loaded, show them again
				if(state.featuredPheeds.size() != 0) {
					listView.setVisibility(View.VISIBLE);
					// A search may have moved state.page, so the saved featured page is restored.
					state.page = state.featuredPage;
					state.adapter.setPheeds(state.featuredPheeds);
					state.adapter.notifyDataSetChanged();
					listView.setSelection(state.firstVisibleItem);
					hideSpinner();
					
					// mustHideProgessBar is false when the call came through setFromTabBar.
					if(mustHideProgessBar) {
						stopRefresh();
					}
					
					return;
				}
				
			} 

		}
		
		// Progress is shown only once a request is certain; each early return above leaves the bar
		// as it was.
		headerBar.showProgress();
		// lastQuery is recorded when the request is sent, so repeating the same query returns
		// early above once its first page has arrived.
		state.lastQuery = query;
		loading = true;
		// A new SearchPheedsErrorListener is created for each request, bound to the application
		// context.
		requestQueue.add(new SearchPheedsRequest(0, newUrl, null, responseListener, new SearchPheedsErrorListener(this, activity.getApplicationContext()), this.activity.getApplicationContext()));
	}
	
	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.search_pheeds_layout, this, true);
	}
	
	private void setupViews(QuavilinBaseActivity activity) {
		
		this.activity = activity;
		
		listView = (ListView) findViewById(R.id.search_pheeds_list_view);
		listView.setVisibility(View.GONE);
		
		// Header and footer rows are added before setAdapter; on older Android versions ListView
		// refuses addHeaderView after an adapter is set.
		headerBar = new SearchForBar(this.activity, barCallback);
		listView.addHeaderView(headerBar);
		
		footer = new LoadingFooterView(this.activity);
		listView.addFooterView(footer);
		listView.setFooterDividersEnabled(false);

		progressView = (ImageView) findViewById(R.id.search_pheeds_progressBar);
		
		state.adapter = new QuavilinGridAdapter(this.activity, imageLoader);
		state.adapter.setPheeds(state.searchPheeds);
		listView.setAdapter(state.adapter);
		
		state.adapter.setClickListener(new SearchPheedsClickListener(this));
		listView.setOnScrollListener(new SearchPheedsScrollListener(this, activity));

		// The spinner runs from construction until a load result or an early return in loadPheeds
		// hides it.
		showSpinner();
	}
	
	

	/**
	 * Empties only what the adapter shows; the held state lists are untouched. Clearing
	 * initialized stops scroll paging until the next result arrives.
	 */
	private void clearResults() {
		state.page = 0;
		if (state.adapter != null) {
			state.initialized = false;
			state.adapter.setPheeds(new ArrayList<Quavilin>());
			state.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Computes two columns with 24dp taken from the screen width. For a 1080px screen where 24dp
	 * is 72px, (1080 - 72) / 2 = 504, and getImageSizeFor(504) gives "640x360".
	 */
	private void computeColumnWidth() {

		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = 0;

		// Display.getSize needs API 13; older versions read the width directly.
		if (Build.VERSION.SDK_INT >= 13) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth();
		}

		
		// Integer division, so an odd remainder pixel is dropped.
		columnWidth = (width - UiUtils.dpToPx(getContext(), 24)) / 2;
		
		imageSize =  getImageSizeFor(columnWidth);
	}
	
	/**
	 * Broadcast only; any receiver that stops a pull-to-refresh indicator lives elsewhere.
	 */
	private void stopRefresh() {
		getContext().sendBroadcast(new Intent("com.quavilin.android.ACTION_STOP_REFRESH"));
	}
	
	/**
	 * Only cancels pending search requests; it does not start a new load.
	 */
	@Override
	public void refresh() {
		if(requestQueue != null) {
			requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_PHEEDS_REQUEST");
			loading = false;
		}
	}
	
	/**
	 * The item must be a SearchPheedsState, or the cast throws; null does nothing. It rebinds the
	 * saved adapter, restores the scroll row and hides the footer when no more pages remain.
	 */
	@Override
	public void showItem(Object item) {
        if(item != null) {
        	this.state = (SearchPheedsState) item;
            listView.setAdapter(state.adapter);
        	state.adapter.notifyDataSetChanged();
        	listView.setSelection(state.firstVisibleItem);
        	listView.setVisibility(View.VISIBLE);
        	
        	if(PheedsMode.FeaturedPheeds.equals(state.mode)) {
        		headerBar.setVisibility(View.GONE);
        	}

        	
        	if(state.hasMore == false) {
        		footer.hide();
        	}
        }
	}
	
	/**
	 * A non-empty message switches to search mode, while null or empty keeps the current mode. It
	 * stores the query without loading and clears shown results if the adapter holds any.
	 */
	@Override
	public void showMessage(String message) {
        if(message != null && message.length() > 0) {
          state.mode = PheedsMode.SearchResultPheeds;
        }
        
        if(requestQueue != null) {
        	requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_PHEEDS_REQUEST");
        	loading = false;
        }

        if(this.headerBar != null) {
        	this.headerBar.hideProgress();
        }

        this.state.query = message;

        this.headerBar.setVisibility(View.VISIBLE);
        this.headerBar.setText(activity.getString(R.string.search_for)	+ " \"" + message + "\"");

        // Checked after setText, so an empty query ends with the bar hidden whatever text it got.
        if(message == null || message.length() == 0) {
        	this.headerBar.setVisibility(View.GONE);
        } else {
        	footer.setVisibility(View.VISIBLE);
        }
        
        if(footer != null) {
        	footer.hide();
        }
        
        if(state.adapter.hasPheeds()) {
        	clearResults();
        	progressView.setVisibility(View.INVISIBLE);
        }

	}
	
	/**
	 * showCached false marks the network unavailable. A saved state item is restored first. With
	 * no item in offline mode, it reloads featured pheeds and returns.
	 */
	@Override
	public void showDialog(String query, Object item, boolean isOfflineMode, boolean showCached) {
		
		networkUnavailable = !showCached;
		// Clears the click lock so the next quavilin click can open a fragment again.
		fragmentOpening = false;
		state.query = query;
		
		if (item != null) {
            if ((SearchPheedsState) item != null) {
                state = (SearchPheedsState) item;
                listView.setAdapter(state.adapter);
                state.adapter.notifyDataSetChanged();
                listView.setSelection(state.firstVisibleItem);
                listView.setVisibility(View.VISIBLE);

                if(isOfflineMode) { 
                	this.headerBar.setVisibility(View.GONE);
                }
                
                if(state.hasMore == false) {
                	footer.hide();
                }
            }
        } else if(isOfflineMode){
			this.headerBar.setVisibility(View.GONE);
			state.mode = PheedsMode.FeaturedPheeds;
			loadPheeds(activity, null, false, false);

			return;
		}
		
		// For example, online with an empty query still switches to search mode, then the branch
		// below clears the results and sends no request.
		if((query != null && query.length() > 0) || !isOfflineMode) {
			state.mode = PheedsMode.SearchResultPheeds;
		} 
		
		if(state.mode == PheedsMode.SearchResultPheeds) {
			
			if(query == null || query.length() == 0) {
				this.headerBar.setVisibility(View.GONE);
				
				if(footer != null) {
		        	footer.hide();
		        }

				if(state.adapter.hasPheeds()) {
		        	clearResults();
		        	hideSpinner();
		        }
				
			} else {
				loadPheeds(activity, query,  false, false);
			}
		} 
	}
	
	
	/**
	 * Null means the request failed. In that case the page stays put and an empty list is
	 * appended, so nothing is added.
	 */
	protected void onPheedsLoaded(final ArrayList<Quavilin> pheeds) {
		
		stopRefresh();
		loading = false;
		boolean error = false;

		ArrayList<Quavilin> contentList;

		if (pheeds == null) {
			error = true;
			contentList = new ArrayList<Quavilin>();
		} else {
			contentList = pheeds;
		}
		
		hideSpinner();
		
		footer.stopSpinner();
		
		if (this.headerBar != null) {
			this.headerBar.hideProgress();
		}

		if (this.listView.getVisibility() != View.VISIBLE) {
            this.listView.setVisibility(View.VISIBLE);
		}
		
		// The target list is chosen by the mode at arrival time, not the mode at request time.
		ArrayList<Quavilin> target = state.featuredPheeds;
		
		if(state.mode == PheedsMode.SearchResultPheeds) {
			target = state.searchPheeds;
		}
		
		if(!error) {
			networkUnavailable = false;
			// An empty page sets hasMore false, which ends paging and makes appendPheeds hide the
			// footer.
			state.hasMore = contentList.size() > 0;
			// page advances when a result arrives, so a failed or cancelled page is requested again.
			state.page++;
			
			// Featured paging is copied aside so hideLoading can restore it after a search.
			if(state.mode == PheedsMode.FeaturedPheeds) {
				state.featuredHasMore = state.hasMore;
				state.featuredPage = state.page;
			} 
		} else {
			
			networkUnavailable = true;
			headerBar.hideProgress();
			footer.hide();
		}

		appendPheeds(target,contentList);

		// The no-result text appears only after a successful load that left the current list
		// empty.
		if (target.size() == 0 && !error) {
			if(headerBar != null) {
				headerBar.setText(activity.getString(R.string.search_pheeds_no_result) + " \"" + state.lastQuery + "\"");
			}
		}
	}

	/**
	 * Marks the state initialized so the scroll listener may page. Items are appended only while
	 * hasMore holds; otherwise the footer is hidden.
	 */
	protected void appendPheeds(ArrayList<Quavilin> target, ArrayList<Quavilin> contentList) {
		
		if (!state.initialized) {
			state.initialized = true;
		}

		
		if(state.hasMore) {
			target.addAll(contentList);
			state.adapter.setPheeds(target);
			state.adapter.notifyDataSetChanged();
		} else {
			footer.hide();
		}
		
	}

	/**
	 * Switches to featured mode and restores its saved paging before reloading, so held featured
	 * pheeds are shown again without a request.
	 */
	@Override
	public void hideLoading() {
		state.mode = PheedsMode.FeaturedPheeds;
		state.page = state.featuredPage;
		state.hasMore = state.featuredHasMore;
		loadPheeds(activity, null, false, false);
	}
	
	@Override
	public void navigateTo(String query) {
		loadPheeds(activity, query, false, false);
	}
	
	/**
	 * Resets every paging field and gives both lists new empty objects. The featured reuse path
	 * then finds nothing held, and a same-query search no longer returns early, so the reload
	 * starts from page 1.
	 */
	@Override
	public void goBack() {
		listView.setSelection(0);
		state.initialized = false;
		// a value no query matches, so the next load starts a new search
		state.lastQuery = "sdsd9877@#$%90xx";
		state.hasMore = true;
		state.page = 1;
		state.featuredPheeds = new ArrayList<Quavilin>();
		state.searchPheeds   = new ArrayList<Quavilin>();
		state.featuredPage = 1;
		state.featuredHasMore = true;
		state.scrollState = 0;
		loadPheeds(activity, state.query, false, false);
	}

	/**
	 * The progress image's background must be an AnimationDrawable.
	 */
	public void showSpinner() {
		progressView.setVisibility(View.VISIBLE);
		final AnimationDrawable frameAnimation = (AnimationDrawable) progressView .getBackground();
		frameAnimation.start();
	}

	/**
	 * Hides the image without stopping its animation.
	 */
	public void hideSpinner() {
		progressView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Returns the live state object, which showItem or showDialog can later take back.
	 */
	public Object getState() {
		return state;
	}
	
	@Override
	public ScreenController getCurrentView() {
		return this;
	}
	
	public void setFromTabBar(boolean fromTabBar) {
		this.fromTabBar = fromTabBar;
	}
	
	/**
	 * Going offline cancels pending search requests and clears loading; coming online only clears
	 * the flag and starts no load.
	 */
	@Override
	public void setNetworkAvilibility(boolean isOnline) {
		if(isOnline != !networkUnavailable && !networkUnavailable) {
			networkChanged = false;
		}
		
		networkUnavailable = isOnline ? false : true;
		
		if(networkUnavailable) {
			this.requestQueue.cancelAll("com.quavilin.android.TAG_SEARCH_PHEEDS_REQUEST");
			loading = false;
		}
	}
}
