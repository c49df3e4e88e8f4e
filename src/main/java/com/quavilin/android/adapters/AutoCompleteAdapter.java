/*
 * Feeds suggestion rows, each showing a QuavilinContent's name, URL and icon, to a list view.
 * getView inflates a row once, caches its child views in an AutoCompleteHolder tag and rebinds
 * that holder for every position. Each bind attaches a fresh AutoCompleteClickListener that
 * forwards the row's item to the listener stored here.
 */
package com.quavilin.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.lib.content.QuavilinContent;
import com.quavilin.android.views.CustomizedPictureView;

import java.util.ArrayList;

/**
 * Adapter for QuavilinContent suggestions. Row clicks go to the listener set with
 * setItemClickListener.
 */
public class AutoCompleteAdapter extends BaseAdapter {

	private ArrayList<QuavilinContent> items = new ArrayList<QuavilinContent>();

	/** The context. */
	private Context context;

	/** The inflater. */
	private LayoutInflater inflater;

	/**
	 * Package-private so AutoCompleteClickListener can read it when a row is tapped; while it is
	 * null, taps do nothing.
	 */
	OnAutoCompleteItemClickListener itemClickListener;

	public AutoCompleteAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public void setItemClickListener(OnAutoCompleteItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Keeps the caller's list by reference and does not call notifyDataSetChanged. The list must
	 * not be null, because getCount calls size on it.
	 */
	public void setItems(ArrayList<QuavilinContent> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the QuavilinContent at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		QuavilinContent item = items.get(position);
		if (v == null) {
			v = inflater.inflate(R.layout.auto_complete_list_item, null);

			final AutoCompleteHolder holder = new AutoCompleteHolder(this);
			holder.picture = (CustomizedPictureView) v
					.findViewById(R.id.list_item_iv);
			holder.fullNameView = (TextView) v.findViewById(R.id.full_name_tv);
			holder.urlView = (TextView) v.findViewById(R.id.url_tv);

			// apply holder to view
			v.setTag(holder);
		}

		AutoCompleteHolder holder = (AutoCompleteHolder) v.getTag();
		holder.fullNameView.setText(item.name);
		holder.urlView.setText(item.url);
		holder.picture.loadImage(context, item.icon);

		// A new listener on every bind, so a recycled row reports the item it shows now rather
		// than the one it showed before.
		v.setOnClickListener(new AutoCompleteClickListener(this, item));

		return v;
	}
}
