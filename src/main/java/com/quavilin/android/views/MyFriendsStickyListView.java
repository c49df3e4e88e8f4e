/*
 * A sticky-header list that turns taps on the pinned header into clicks on a view supplied by its
 * FriendsAdapter. On a down inside the header area, at or to the right of that view's left edge,
 * onInterceptTouchEvent marks the view pressed and redraws that strip. On up or cancel, it clears
 * the press and clicks the view if the release is still inside the area. The pressed field carries
 * this state between the two events, and all other touches go to the superclass.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.quavilin.android.adapters.FriendsAdapter;

public class MyFriendsStickyListView extends StickyListHeadersListView {
	private boolean pressed;
	
	public MyFriendsStickyListView(Context context) {
		super(context, null);
		init();
	}
	
    public MyFriendsStickyListView(Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    public MyFriendsStickyListView(Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		pressed = false;		
		blockTouchesOnPinnedHeader = false;
	}

	private View getClickableView() {
		// The wrapped adapter must be a FriendsAdapter or null, because it is cast without a
		// check.
		FriendsAdapter adapter = (FriendsAdapter) getWrappedAdapter();
		View pinnedHeader = (adapter != null) ? adapter.getPinnedHeader() : null;		
		return pinnedHeader;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = false;
		int action = ev.getAction();
		
		if (pinnedHeaderBottom == -1) { // No pinned header is shown
			handled = super.onInterceptTouchEvent(ev);
		} else {
			if ((action == MotionEvent.ACTION_DOWN) && (ev.getY() <= pinnedHeaderBottom)) { 
				View clickableView = getClickableView();
				
				if ((clickableView != null) && (ev.getX() >= clickableView.getLeft())) {
					pressed = true;
					clickableView.setPressed(true);
			        clickableView.invalidate();

			        // Redraw the old container so we can show the click feedback
					invalidate(clickableView.getLeft(), 0, getWidth(), pinnedHeaderBottom);
					// handled is still false here, so the down is not intercepted and the
					// superclass is skipped for it.
					return handled;
				}
			} else if (pressed && ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL))) {
				pressed = false;
				
				View clickableView = getClickableView();
				if (clickableView != null) {
					clickableView.setPressed(false);
			        clickableView.invalidate();
			        
					// Redraw the old container so the click feedback disappears
					invalidate(clickableView.getLeft(), 0, getWidth(), pinnedHeaderBottom);

					if ((ev.getY() <= pinnedHeaderBottom) && (ev.getX() >= clickableView.getLeft())) {
						clickableView.performClick();	
					}
					// Returning true intercepts the release. A cancel, or a release outside the
					// area, still clears the press but does not click.
					return true;
				}
			}
			handled = super.onInterceptTouchEvent(ev);
		}

		return handled;
	}
}
