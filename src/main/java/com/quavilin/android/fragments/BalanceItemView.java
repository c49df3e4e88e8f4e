/*
 * A row view for the balance screen with a left label, a right label and a separator, inflated
 * from balance_item_layout.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavilin.android.R;

public class BalanceItemView extends FrameLayout {
final BalanceFragment fragment;
// Item views
private TextView leftTextView;
private TextView rightTextView;
private FrameLayout separatorView;
	
public BalanceItemView(BalanceFragment fragment, Context context) {
super(context);
	this.fragment = fragment;
// Uses the fragment's layoutInflater, which initViews sets, so the row can only be built after
// initViews has assigned it.
fragment.layoutInflater.inflate(R.layout.balance_item_layout, this, true);
this.leftTextView = (TextView) this
.findViewById(R.id.balance_item_layout_left_tv);
this.rightTextView = (TextView) this
.findViewById(R.id.balance_item_layout_right_tv);
this.separatorView = (FrameLayout) this
.findViewById(R.id.balance_item_seperator_fl);

	}
	
	public TextView getLeftTextView() {
		return leftTextView;
	}
	
	public TextView getRightTextView() {
		return rightTextView;
	}

	public void setSeperatorVisibilty(int visibility) {
		separatorView.setVisibility(visibility);
	}

}
