/*
 * A LinearLayout that inflates the reject reason layout into itself and then looks up its text and
 * number views. setText fills the text view, and the getters expose both views so callers can fill
 * them.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.R;

public class RejectReasonView extends LinearLayout {
	
	protected TextView textView;
	protected TextView numberView;
	
	public RejectReasonView(Context context) {
		super(context);
		
		// Inflation must come before bindViews, because the lookups search the inflated children;
		// the other order would leave both fields null.
		inflateLayout(context);
		bindViews();
	}
	
	protected void bindViews() {
		textView = (TextView) findViewById(R.id.text_view);
		numberView = (TextView) findViewById(R.id.number_view);
	}
	
	protected void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
		    Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.reject_reason_layout_new, this, true);
	}
	
	public TextView getNumberView() {
		return this.numberView;
	}
	
	public TextView getTextView() {
		return this.textView;
	}
	
	public void setText(String text) {
		this.textView.setText(text);
	}
}
