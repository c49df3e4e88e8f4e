/*
 * Shows Hashtag items as HashtagItemView rows labelled with a leading '#', and sends row taps to
 * the OnHashtagClickListener set here. Items are held by reference from setItems, and getCount and
 * getItem tolerate a null list.
 */
package com.quavilin.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavilin.android.models.Hashtag;
import com.quavilin.android.views.HashtagItemView;

import java.util.ArrayList;

public class HashtagAdapter extends BaseAdapter {

	private ArrayList<Hashtag> items;
	private Context context;
	OnHashtagClickListener listener;

	public HashtagAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Empties the list passed to setItems in place and does not notify the view.
	 */
	public void clear() {
		if(items != null) {	
			items.clear();
		}
	}
	
	public void setListener(OnHashtagClickListener listener) {
		this.listener = listener;
	}
	
	public void setItems(ArrayList<Hashtag> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hashtag hashtag = items.get(position);
		
		View v;
		
		if(convertView == null) {
			v = new HashtagItemView(context);
		} else {
			v = convertView;
		}

		HashtagItemView hashtagView = (HashtagItemView)v;
		hashtagView.nameView.setText("#" + hashtag.getName());
		hashtagView.parentView.setSelected(true);
		// A new listener on every bind, so a reused row reports the hashtag it shows now.
		hashtagView.parentView.setOnClickListener(new HashtagClickListener(this, hashtag));
		
		return v;
	}
}
