/*
 * Stand-in for StickyListHeaders 1.x (com.emilsjolander.components.stickylistheaders, the version in
 * which the list view still extends ListView), which is served as no jar. It reaches no outside
 * service. Only the members this app uses, with the two fields the app's subclass reads made
 * protected.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that shows each section's header above the section's first row and keeps the header of
 * the first visible row pinned at the top, pushed up by the next section's header as it arrives.
 */
public class StickyListHeadersListView extends ListView {

    /**
     * When set, a touch that starts on the pinned header is kept from the rows the header covers. A
     * subclass that handles touches on the header itself clears it.
     */
    protected boolean blockTouchesOnPinnedHeader = true;

    /**
     * Bottom y of the pinned header, or -1 when no header is pinned.
     */
    protected int pinnedHeaderBottom = -1;

    private StickyListHeadersAdapter wrappedAdapter;
    private View pinnedHeader;
    private boolean touchOnPinnedHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedHeader = null;
        pinnedHeaderBottom = -1;
        if (adapter instanceof StickyListHeadersAdapter) {
            wrappedAdapter = (StickyListHeadersAdapter) adapter;
            adapter = new SectionAdapter(wrappedAdapter);
        } else {
            wrappedAdapter = null;
        }
        super.setAdapter(adapter);
    }

    /**
     * The adapter given to setAdapter, or null if it was no StickyListHeadersAdapter.
     */
    public StickyListHeadersAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Rows added with addHeaderView come before the adapter's rows and have no section header.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (wrappedAdapter == null || getChildCount() == 0 || position < 0
                || position >= wrappedAdapter.getCount()) {
            pinnedHeaderBottom = -1;
            return;
        }

        pinnedHeader = wrappedAdapter.getHeaderView(position, pinnedHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedHeader.getMeasuredHeight();
        pinnedHeader.layout(0, 0, width, height);

        int top = Math.max(getPaddingTop(), getChildAt(0).getTop());
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() >= top + height) {
                break;
            }
            if (child instanceof SectionRow && ((SectionRow) child).showsHeader) {
                top = child.getTop() - height;
                break;
            }
        }
        pinnedHeaderBottom = top + height;

        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), top);
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchOnPinnedHeader = blockTouchesOnPinnedHeader && pinnedHeaderBottom != -1
                    && ev.getY() <= pinnedHeaderBottom;
        }
        if (touchOnPinnedHeader) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchOnPinnedHeader = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * One list row: the section header, when the row starts a section, above the adapter's view.
     */
    private static class SectionRow extends LinearLayout {
        View header;
        View item;
        boolean showsHeader;

        SectionRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void show(View newHeader, View newItem) {
            removeAllViews();
            showsHeader = newHeader != null;
            if (showsHeader) {
                header = newHeader;
                addView(newHeader);
            }
            item = newItem;
            addView(newItem);
            // The row carries the item's tag, so list listeners that read the tag see the item's.
            setTag(newItem.getTag());
        }
    }

    /**
     * Passes everything to the wrapped adapter and puts each section's header into its first row.
     */
    private class SectionAdapter extends BaseAdapter {
        final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView
                    : new SectionRow(getContext());
            View item = adapter.getView(position, row.item, row);
            boolean sectionStart = position == 0
                    || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
            row.show(sectionStart ? adapter.getHeaderView(position, row.header, row) : null, item);
            return row;
        }
    }
}
