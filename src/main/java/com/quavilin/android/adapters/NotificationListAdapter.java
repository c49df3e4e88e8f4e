/*
 * List adapter that draws a notification feed as grouped rows, using Volley to load owner icons
 * and preview images through a shared bitmap cache. Each row's group gives its view type and,
 * through its priority, the index of the notification to show. Type 0 rows show the basic
 * notification, type 1 rows add a preview image and type icon, and type 4 rows are a view-more
 * button. Video previews without a usable URL are looked up once by VimeoThumbnailTask and kept in
 * previewUrls for reuse, and the view tag guards against a late result landing on a recycled row.
 */
package com.quavilin.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.quavilin.android.R;
import com.quavilin.android.lib.task.VimeoThumbnailTask;
import com.quavilin.android.listeners.LifecycleListener;
import com.quavilin.android.models.ActionState;
import com.quavilin.android.models.BitmapCache;
import com.quavilin.android.models.NotificationList;
import com.quavilin.android.models.QuavilinNotificationsObject;

import java.util.LinkedHashMap;

public class NotificationListAdapter extends ScreenAwareAdapter {
	
	Context context;
	LayoutInflater inflater;
	NotificationList feed;
	SelectionListener listener;
	LifecycleListener actionHandler;
	/**
	 * Cache of looked-up thumbnail URLs, filled by NotificationPreviewUrlCallback and read before
	 * starting a new lookup.
	 */
	LinkedHashMap<String, String> previewUrls = new LinkedHashMap<String, String>(); // key: video id, value: preview url
	RequestQueue requestQueue;
	ImageLoader imageLoader;
	
	public NotificationListAdapter(Context context){
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestQueue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache(BitmapCache.getDefaultCacheSize()));
	}
	
	public void setListener(SelectionListener clickListener){
		this.listener = clickListener;
	}
	
	public void setActionHandler(LifecycleListener actionHandler){
		this.actionHandler = actionHandler;
	}
	
	public void setFeed(NotificationList notificationList){
		this.feed = notificationList;
	}
	
	/**
	 * True when the feed has notifications and groups and the last group is not a view-more entry
	 * (type 4).
	 */
	public boolean hasViewMoreItem(){
		if ((feed != null) && (feed.getNotifications() != null)  
				&& (feed.getGroups() != null) && (feed.getNotifications().size() > 0) && (feed.getGroups().size() > 0)
				&& (((ActionState) feed.getGroups().get(feed.getGroups().size()-1)).getType() != 4))
			return true;
		return false;		
	}
	
	@Override
	public void setFooterVisible(boolean visible){
		// unsupported
	}
	
	@Override
	public int getCount(){
		// Rows map one to one onto groups, so a group without notifications still takes a row.
		return feed == null ? 0 : feed.getGroups().size();
	}
	
	@Override
	public Object getItem(int position){
		switch (feed.getGroups().get(position).getType()) {
		case 1:
		case 2:
		case 3:
		case 4: break;
		}
		return 0;
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public int getViewTypeCount(){
		// Android requires each view type to be between 0 and this count minus one; group types
		// are returned as view types as they are, so they must stay in 0 to 4.
		return 5;
	}
	
	@Override
	public int getItemViewType(int position){
		return feed.getGroups().get(position).getType();
	}
	
	@Override
	public boolean isEmpty(){
		if ((feed == null) || (feed.getGroups().isEmpty())){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		int type = getItemViewType(position);
		View view = null;
		
		// A convertView is reused only for a row of the same view type, so its tag already holds
		// the matching holder.
		if (convertView == null){
			switch (type) {
			case 0: 
				view = inflater.inflate(R.layout.notification_list_element_without_image, null);
				ViewHolder holder = new ViewHolder();
				holder.networkImage = (NetworkImageView) view.findViewById(R.id.iconImageView);
				holder.icon = (ImageView) view.findViewById(R.id.quavilinIconImageView);
				holder.titleView = (TextView) view.findViewById(R.id.ChannelNameView);
				holder.subtitleView = (TextView) view.findViewById(R.id.dateView);
				holder.titleView.setLinkTextColor(Color.BLACK);
				holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
				view.setTag(holder);
				break;
			case 1: 
				view = inflater.inflate(R.layout.notification_list_element_with_image, null);
				ExtendedViewHolder extendedViewHolder = new ExtendedViewHolder();
				extendedViewHolder.networkImage = (NetworkImageView) view.findViewById(R.id.iconImageView);
				extendedViewHolder.icon = (ImageView) view.findViewById(R.id.quavilinIconImageView);
				extendedViewHolder.titleView = (TextView) view.findViewById(R.id.ChannelNameView);
				extendedViewHolder.subtitleView = (TextView) view.findViewById(R.id.dateView);
				extendedViewHolder.extraNetworkImage = (NetworkImageView) view.findViewById(R.id.quavilinImageView);
				extendedViewHolder.extraIcon = (ImageView) view.findViewById(R.id.quavilinOverlayImageView);
				extendedViewHolder.titleView.setLinkTextColor(Color.BLACK);
				extendedViewHolder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
				view.setTag(extendedViewHolder);
				break;
			case 4:
				view = (Button) inflater.inflate(R.layout.view_more_layout, null);
				break;
			}
		}else{
			view = convertView;
		}
		
		// The group's priority is used as an index into the notification list, also for view-more
		// rows.
		QuavilinNotificationsObject notification = feed.getNotifications().get(feed.getGroups().get(position).getPriority());
			
		switch (type) {
		case 0:
			bindNotificationRow(view, (ViewHolder) view.getTag(), notification);
			break;
		case 1:
			ExtendedViewHolder extendedHolder = (ExtendedViewHolder)view.getTag();
			bindNotificationRow(view, (ViewHolder) extendedHolder, notification);
			bindPreview(extendedHolder, notification);
			break;
		case 4:
			bindViewMore(view, position);
			break;
		default:
			break;
		}
		
		return view;
	}
	
	// Base Notification Row
	
	private void bindNotificationRow(View view, ViewHolder holder, QuavilinNotificationsObject notification){
		holder.titleView.setText(notification.getSpannableBody(context));
		holder.subtitleView.setText(notification.getDateString());
		// Status 2 gets the plain background; any other status gets the unread background.
		view.setBackgroundResource(notification.getStatus() == 2 ? R.drawable.plain_white_rectangle : R.drawable.plain_unread_notification_rectangle);
		
		// Type 111 shows the bundled app icon in place of an owner image.
		if (notification.getType() == 111){
			holder.icon.setImageResource(R.drawable.notifications_quavilin);
			holder.icon.setVisibility(View.VISIBLE);
			holder.networkImage.setVisibility(View.GONE);
		}else{
			if (notification.getOwnerIcon() != null){
					
				holder.networkImage.setDefaultImageResId(R.drawable.plain_white_rectangle);
				// The owner icon is loaded from the URL as given.
				String ownerIcon = notification.getOwnerIcon();
				holder.networkImage.setImageUrl(ownerIcon, imageLoader);
				
				holder.icon.setVisibility(View.GONE);		
				holder.networkImage.setVisibility(View.VISIBLE);
				holder.networkImage.setOnClickListener(new AddFragmentClickListener(this, context, notification.getActorID(), 
						notification.getOwnerUrl(), notification.getOwnerName(), notification.getOwnerIcon(), notification));
			}else{
				// Without an owner icon the URL and click listener are cleared, so a recycled row
				// does not keep the previous row's image or tap action.
				holder.networkImage.setDefaultImageResId(R.drawable.plain_white_rectangle);
				holder.networkImage.setImageUrl(null, imageLoader);
				holder.networkImage.setOnClickListener(null);
				holder.icon.setVisibility(View.GONE);
				holder.networkImage.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// Extended Notification Row
	
	private void bindPreview(ExtendedViewHolder holder, QuavilinNotificationsObject notification){
		
		String previewUrl = null;
		// The preview is cleared first so a recycled row never shows the last row's image while
		// the new one loads.
		holder.extraNetworkImage.setDefaultImageResId(R.color.white);
		holder.extraNetworkImage.setImageUrl(null, imageLoader);
		// Marks the row this holder now shows, so a late thumbnail for an earlier row is dropped.
		holder.extraNetworkImage.setTag(notification);
		
		if (notification.getVideoID() != null){
			// A missing URL or one containing "None" counts as absent; the cached URL is used if
			// there is one, otherwise a thumbnail lookup is started and the image is set when it
			// returns.
			if ((notification.getPreviewURL() == null) || notification.getPreviewURL().contains("None")){
				if (previewUrls.containsKey(notification.getVideoID())){
					notification.setPreviewURL(previewUrls.get(notification.getVideoID()));
					holder.extraNetworkImage.setImageUrl(notification.getPreviewURL(), imageLoader);
				}else{
					new VimeoThumbnailTask(new NotificationPreviewUrlCallback(this, notification, notification, holder)).execute(notification.getVideoID());
				}
			}else{
				previewUrl = notification.getPreviewURL();
			}
		}else{
			if (notification.getRightImageURL() != null)
				previewUrl = notification.getRightImageURL();
		}
		
		// The string values "null" and "none" in any case are treated as no preview.
		if ((previewUrl != null) && (!previewUrl.equalsIgnoreCase("null")) && (!previewUrl.equalsIgnoreCase("none")) && (imageLoader != null))
			holder.extraNetworkImage.setImageUrl(previewUrl, imageLoader);
		
		ItemClickListener listener = new ItemClickListener(this, notification);
		// With a type icon the tap target is the icon; without one the icon is hidden and the
		// preview image takes the tap.
		if (notification.getQuavilinTypeResource() > -1){
			holder.extraIcon.setImageResource(notification.getQuavilinTypeResource());
			holder.extraIcon.setVisibility(View.VISIBLE);
			holder.extraIcon.setOnClickListener(listener);
		}else{
			holder.extraIcon.setVisibility(View.GONE);
			holder.extraNetworkImage.setOnClickListener(listener);
		}
	}
	
	// View More
	
	private View bindViewMore(View view, int pos){
		Button button = ((Button) view);
		// The count shown is weight minus priority plus one; for example weight 7 and priority 3
		// give "5 more".
		String text = String.valueOf(feed.getGroups().get(pos)
				.getWeight()
				- feed.getGroups().get(pos).getPriority() + 1);
		text += " more";
		button.setText(text);

		button.setOnClickListener(new ExpandItemsClickListener(this, pos));
		return button;
	}
	
}
