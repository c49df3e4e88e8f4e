/*
 * A search result tile that inflates quavilin_search_item into this FrameLayout. It fills the tile
 * with a username, a type icon and a background image fetched by Volley's NetworkImageView. The
 * constructors keep the context for inflation, then inflate and bind in that order. The background
 * image loads only once both an ImageLoader and a URL are present.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavilin.android.R;

public class QuavilinSearchItem extends FrameLayout {

	private Context context;
	private ImageLoader imageLoader;
	private NetworkImageView backgroundImage;
	private ImageView quavilinTypeIcon;
	private TextView usernameView;
	private String backgroundUrl = null;
	
	public QuavilinSearchItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}

	public QuavilinSearchItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public QuavilinSearchItem(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	public void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.quavilin_search_item, this, true);
	}

	public void initialize() {
		inflateLayout();
		bindViews();
	}
	
	public void setUsername(final String username, int maxWidth) {
    	usernameView.setMaxWidth(maxWidth);
    	// The text shown, and the text returned by getUserNameText, carries an @ before the name.
    	usernameView.setText("@" + username);
	}
	
	public void bindViews() {
        backgroundImage = (NetworkImageView) findViewById(R.id.ivBackground);
        // The image height is set to SearchPheedsView.columnWidth as read at bind time. Later
        // changes to that value do not resize this tile.
        backgroundImage.getLayoutParams().height = SearchPheedsView.columnWidth;
        
        usernameView = (TextView) findViewById(R.id.tvUsername);
        quavilinTypeIcon = (ImageView) findViewById(R.id.ivQuavilinType);
	}

	public String getUserNameText() {
		return usernameView.getText().toString();
	}

	public void setBackgroundUrl(String imageUrl) {
		this.backgroundUrl = imageUrl;
		// setImageLoader starts no load, so it must be called before setBackgroundUrl. A null URL
		// is stored but loads nothing. The colour resource is the placeholder NetworkImageView
		// shows while the image loads.
		if (imageLoader != null && backgroundUrl != null) {
			backgroundImage.setDefaultImageResId(R.color.timeLineBG);
            backgroundImage.setImageUrl(backgroundUrl, imageLoader);
		}
	}
	
	public void setImageLoader(ImageLoader imageLoader)  {
		this.imageLoader = imageLoader;
	}

	public void setQuavilinTypeIcon(int resId) {
		quavilinTypeIcon.setImageResource(resId);
	}

}
