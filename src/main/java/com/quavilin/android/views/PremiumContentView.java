package com.quavilin.android.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.listeners.SubscribeCallback;
import com.quavilin.android.lib.utils.TimeAgoFormatter;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.models.User2;

import java.util.HashMap;
import java.util.Map;

/**
 * Premium quavilin card showing the owner's URL, icon, post age and a subscribe button.
 */
public class PremiumContentView extends FrameLayout {

	private CustomizedPictureView profileImage;
	private TextView urlText;
	private TextView dateText;
	private Context context;
	private SubscribeButton subscribeButton;
	private Activity activity;
	
	public PremiumContentView(Context context) {
		super(context);
		this.context = context;
		
		this.inflateLayout(this.context);
		this.bindViews();
	}
	
	private void bindViews() {
		profileImage = (CustomizedPictureView)findViewById(R.id.profileImage);
		urlText = (TextView)findViewById(R.id.tvUrl);
		dateText = (TextView)findViewById(R.id.tvDate);
		subscribeButton = (SubscribeButton)findViewById(R.id.hashtag_subscribe_button);
	}
	
	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.quavilin_premium_content_view, this, true);
	}
	
	private void setDateText(String dateText) {
		this.dateText.setText(dateText);
	}
	
	private void setImageUrl(String url) {
		profileImage.loadImage(context, url);
	}
	
	/**
	 * Builds a User2 from the quavilin's owner fields under the keys the map constructor reads, so
	 * the subscribe button acts on the owner's channel.
	 */
	private void setSubscribeChannel(Quavilin quavilin) {
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("id", quavilin.getOwner());
		map.put("url", quavilin.getOwnerUrl());
		map.put("plan", quavilin.getOwnerPlan());
		map.put("monthly", quavilin.getOwnerMonthly());
		map.put("bgimage", quavilin.getOwnerBg());
		map.put("iconimage", quavilin.getOwnerIcon());
		map.put("perm_level", quavilin.getOwnerPermLevel());
		User2 user = new User2(map);
		
		subscribeButton.setChannel(user);		
		// setActivityContext must run before setQuavilinObject. A non-null activity must implement
		// SubscribeCallback, or this cast throws ClassCastException.
		subscribeButton.setOnButtonClickedListener((SubscribeCallback) activity);
	}
	
	private void setUrlText(String url) {
		this.urlText.setText(url);
	}

	public void setActivityContext(Activity activity) {
		this.activity = activity;

	}
	
	public void setQuavilinObject(Quavilin nQuavilin) {
		setUrlText(nQuavilin.getOwnerUrl());
		setDateText(TimeAgoFormatter.getTimeAgo(nQuavilin.getCreatedAt()));
		
		// The owner icon loads with the context passed to the constructor.
		setImageUrl(nQuavilin.getOwnerIcon());
		
		setSubscribeChannel(nQuavilin);
		

	}
}
