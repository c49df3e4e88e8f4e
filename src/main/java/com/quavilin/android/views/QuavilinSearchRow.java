package com.quavilin.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavilin.android.R;
import com.quavilin.android.listeners.QuavilinCallback;
import com.quavilin.android.models.Quavilin;

/**
 * Two-column row of search results. The right cell can be hidden when only one quavilin fills the
 * row.
 */
public class QuavilinSearchRow extends LinearLayout {

	private View root;
	private QuavilinSearchItem leftItem;
	private QuavilinSearchItem rightItem;

	private Context context;

	/**
	 * Read by the click listeners at click time; a null quavilin makes that cell's click do nothing.
	 */
	Quavilin leftQuavilin, rightQuavilin;
	QuavilinCallback itemClickListener;

	public QuavilinSearchRow(Context context) {
		super(context);
		this.context = context;
		setupViews(context);
	}

	protected void setupViews(Context context) {
		inflateLayout(context);
		bindItems(context);
	}

	protected void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.quavilin_search_row, this, true);
	}

	protected void bindItems(Context context) {
		leftItem = (QuavilinSearchItem) root.findViewById(R.id.itemLeft);
		leftItem.setOnClickListener(new LeftItemClickListener(this));

		rightItem = (QuavilinSearchItem) root.findViewById(R.id.itemRight);
		rightItem.setOnClickListener(new RightItemClickListener(this));

		// Each cell's height is SearchPheedsView.columnWidth; the params objects are changed in
		// place.
		ViewGroup.LayoutParams lParams = leftItem.getLayoutParams();
		lParams.height = SearchPheedsView.columnWidth;

		ViewGroup.LayoutParams rParams = rightItem.getLayoutParams();
		rParams.height = SearchPheedsView.columnWidth;
	}

	public QuavilinSearchItem getLeftItem() { return leftItem; }
	public QuavilinSearchItem getRightItem() { return rightItem; }

	public void setEmptyRightQuavilin(boolean isEmpty) {
		if (isEmpty) {
			// GONE also removes the cell from layout, unlike INVISIBLE.
			rightItem.setVisibility(View.GONE);
		} else {
			rightItem.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Must be set before any click on a cell holding a quavilin; the listeners call it without a null
	 * check.
	 */
	public void setQuavilinItemClickListener(QuavilinCallback listener) {
		itemClickListener = listener;
	}

}
