/*
 * Full-screen image gallery that pages through a list of image URLs in a GalleryViewPager. The
 * shared urls list comes from one of three sources: saved instance state, a single media URL
 * intent extra, or an album response that loadMediaList parses. In each case the pager adapter is
 * set only after urls is filled. The title reads "n of total", and the bottom bar appears only
 * when there is more than one URL. onDestroy evicts the gallery's bitmaps from the image loader's
 * memory cache.
 */
package com.quavilin.android.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavilin.android.R;
import com.quavilin.android.api.AlbumRequests;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.views.GalleryViewPager;
import com.quavilin.android.views.TransparentNavigationView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGalleryActivity extends QuavilinBaseActivity {

	TransparentNavigationView navigationBar;
	private LinearLayout bottomBar;
	
	private ImageView progressBar;
	private AnimationDrawable progressAnimation;
	
	private DefaultResponseListener mediaListener;
	
	private ImageGalleryPagerAdapter adapter;
	/**
	 * Both come from intent extras in onCreate; a null mediaUrl selects loading the whole album
	 * for quavilinId.
	 */
	private String quavilinId, mediaUrl;

	
	GalleryViewPager viewPager;
	ImageView leftButton;
	ImageView rightButton;
	/**
	 * Starts as the EXTRA_POSITION intent extra (default 0). Saved state, or a matching preview id
	 * in loadMediaList, can overwrite it.
	 */
	int currentPosition;
	/**
	 * Stays null until onCreate or loadMediaList fills it; fadeOut, fadeIn and onDestroy read its
	 * size.
	 */
	ArrayList<String> urls;
	
	boolean controlsHidden = false;
	
	private View.OnClickListener leftClickListener = new ImageGalleryPrevClickListener(this);
	private View.OnClickListener rightClickListener = new ImageGalleryNextClickListener(this);

	private View.OnClickListener backClickListener = new ImageGalleryCloseClickListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new ImageGalleryPageChangeListener(this);

	/**
	 * Walks the "medias" array in order, collecting each "url". currentPosition becomes the index
	 * whose "id" equals the EXTRA_PREVIEW_ID extra (default -1), and a later match overrides an
	 * earlier one. Example: ids 7, 9, 12 with preview id 9 give position 1 and the title "2 of 3".
	 * With no match, currentPosition keeps its intent value.
	 */
	void loadMediaList(ApiResponse response) {
		
		try
		{
			// Boxed Long compared with the primitive from getLong is unboxed, so == compares the
			// values.
			Long mediaId = getIntent().getLongExtra("com.quavilin.android.EXTRA_PREVIEW_ID", -1);
			urls = new ArrayList<String>();
			
	        JSONObject jsonObject = new JSONObject(response.toString());
	        JSONArray medias  = jsonObject.getJSONArray("medias");
	        for (int i = 0; i < medias.length(); ++i) {
	        	JSONObject mObj = medias.getJSONObject(i);
	            urls.add(mObj.getString("url"));
	            
	            if(mediaId == mObj.getLong("id"))
	            	currentPosition = i;
	        }
	        
	        viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(currentPosition);
			navigationBar.getTitle().setText(String.valueOf(currentPosition + 1) + " of " + urls.size());
			if(urls.size() > 1)
				bottomBar.setVisibility(View.VISIBLE);
		}
		catch(JSONException e)
		{
			// On a parse error the adapter is never set, and urls may hold only the entries read
			// before the failure.
			e.printStackTrace();
		}
	}
	
	/**
	 * true only restarts the background animation and does not set visibility; false hides the
	 * view and stops the animation.
	 */
	void setProgressVisible(boolean isVisible) {
		progressAnimation = (AnimationDrawable) progressBar.getBackground();
		
		if(isVisible) 
			progressAnimation.start();
		else {
			progressBar.setVisibility(View.INVISIBLE);
			progressAnimation.stop();
		}
	}

	private void createMediaListener()
	{
		mediaListener = new ImageGalleryLoadListener(this, this);
	}
	
	/**
	 * Fades from opaque to transparent over 500 ms; fillAfter keeps the bars transparent after the
	 * animation ends.
	 */
	final void fadeOut() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);        

        navigationBar.startAnimation(animation); 
        // The bottom bar is animated only in the case where it was made visible, more than one
        // URL.
        if(urls.size() > 1)
        	bottomBar.startAnimation(animation);
	}
	/**
	 * Mirror of fadeOut, 500 ms from transparent back to opaque with fillAfter.
	 */
	final void fadeIn() {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);        

        navigationBar.startAnimation(animation); 
        if(urls.size() > 1)
        	bottomBar.startAnimation(animation);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gallery_activity);

		createMediaListener();
		
		progressBar = (ImageView) findViewById(R.id.main_progress_bar);
		bottomBar = (LinearLayout)findViewById(R.id.bottom_bar);
		viewPager = (GalleryViewPager)findViewById(R.id.view_pager);
		adapter = new ImageGalleryPagerAdapter(this);
		quavilinId = getIntent().getStringExtra("com.quavilin.android.EXTRA_QUAVILIN_ID");
    	mediaUrl = getIntent().getStringExtra("com.quavilin.android.EXTRA_MEDIA_URL");
    	currentPosition = getIntent().getIntExtra("com.quavilin.android.EXTRA_POSITION", 0);
		
		leftButton = (ImageView) findViewById(R.id.gallery_left_btn);
		leftButton.setOnClickListener(leftClickListener);
		rightButton = (ImageView) findViewById(R.id.gallery_right_btn);
		rightButton.setOnClickListener(rightClickListener);
		
		navigationBar = (TransparentNavigationView) findViewById(R.id.navigation_bar);
		navigationBar.getBackButton().setVisibility(View.VISIBLE);
		
		navigationBar.getTitle().setText("");
		navigationBar.getBackButton().setOnClickListener(backClickListener);
		bottomBar.setBackgroundResource(R.drawable.photo_nav);
		bottomBar.setPadding(0, 0, 0, 0);
		
		bottomBar.setOnClickListener(new ImageGalleryNoopClickListener(this));
		navigationBar.setOnClickListener(new ImageGalleryIgnoreClickListener(this));
		
		AlphaAnimation animation = new AlphaAnimation(0.0f, 0.0f);
        animation.setDuration(0);
        animation.setFillAfter(true);
        
		// Restores the list and position only when a URL list was saved, so the album is not
		// requested again.
		if(savedInstanceState != null && savedInstanceState.getStringArrayList("com.quavilin.android.EXTRA_URLS_ARRAY") != null)
		{
			urls = savedInstanceState.getStringArrayList("com.quavilin.android.EXTRA_URLS_ARRAY");
			currentPosition = savedInstanceState.getInt("com.quavilin.android.EXTRA_POSITION");
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(currentPosition);
			navigationBar.getTitle().setText(String.valueOf(currentPosition + 1) + " of " + urls.size());
			if(urls.size() > 1)
				bottomBar.setVisibility(View.VISIBLE);
		}
		else
		{
			// Without a media URL the whole album for quavilinId is loaded through mediaListener.
			// Otherwise the gallery shows that single image, with an empty title and no bottom
			// bar.
			if(mediaUrl == null)
				new AlbumRequests(this).getAlbumImages(quavilinId, mediaListener);
			else
			{
				// Single-image mode: the title keeps the empty text set above and the bottom bar
				// stays as laid out.
				urls = new ArrayList<String>();
				urls.add(mediaUrl);
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(0);
			}
		}
		// Attached after the synchronous setCurrentItem calls; in the album path the adapter is
		// set later, from loadMediaList.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onDestroy() {
		// Evict the bitmaps shown by this gallery from the image memory cache
		try{
			com.nostra13.universalimageloader.cache.memory.MemoryCacheAware<String, Bitmap> imageCache = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache();
		    HashMap<Integer, ImageView> imageViews = adapter.getImageViews();
	
		    // Pairs each URL index with the adapter's stored view at the same index and skips
		    // indexes with no view.
		    for (int i = 0; i < urls.size(); i++) {
		    	// The loop stops at once when no image views are stored.
		    	if(imageViews.isEmpty())
		    		break;
		        String url = urls.get(i);
		        if(url != null)
		        {
			        ImageView imageView = imageViews.get(i);
			        if(imageView != null)
			        {
			        	com.nostra13.universalimageloader.core.assist.ImageSize targetSize = com.nostra13.universalimageloader.utils.ImageSizeUtils.defineTargetSizeForView(imageView, 0, 0);
				        if(targetSize != null)
				        {
				            // The cache key combines the URL with the view's target size, so only
				            // entries cached at that size are removed.
				            String key = com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.generateKey(url, targetSize);
				            if(key != null)
				            	imageCache.remove(key);
				        }
			        }
		        }
		    }
		}
		catch(Exception e)
		{
			// Any exception, such as urls still null when the album never arrived, is printed so
			// that super.onDestroy still runs.
			e.printStackTrace();
		}
		
	    super.onDestroy();        
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the pager's live page rather than the currentPosition field, which page changes
		// may not have updated.
		outState.putInt("com.quavilin.android.EXTRA_POSITION", viewPager.getCurrentItem());
		// A null list is stored as null, so the restore check in onCreate fails and the album is
		// requested again.
		outState.putStringArrayList("com.quavilin.android.EXTRA_URLS_ARRAY", urls);
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus starts the spinner animation; losing focus hides the spinner and stops it.
        setProgressVisible(hasFocus);
    }

}
