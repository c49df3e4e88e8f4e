/*
 * Backs a sticky-header friends list with toggle selection. addFriends merges keys into a sorted
 * set and snapshots it into the items array that getCount, getItem and getView read.
 * selectedFriends holds the chosen keys and is shared with FriendClickListener. TYPE_TWO rows show
 * a quavilin icon, get no click listener and are skipped by selectAll. A single header shows the
 * totals and a select-all button. When there are no items and showNoFriends is set, one
 * placeholder row is shown.
 */
package com.quavilin.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.listeners.IntCallback;
import com.quavilin.android.listeners.ViewCallback;
import com.quavilin.android.models.CompositeKey;
import com.quavilin.android.models.KeyComparator;

import java.util.Collection;
import java.util.HashSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * The adapter for friends lists
 */
public class FriendsAdapter extends BaseAdapter implements SectionIndexer,
        com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter {

    private static final Object lock = new Object();
    /**
     * The only section label. getHeaderId(int) returns it for every position, so one header covers the whole
     * list.
     */
    private static final Character sectionLabel = 'X';

    // items to show
    private TreeSet<CompositeKey> allFriends = new TreeSet<CompositeKey>(
            new KeyComparator());
    /**
     * Snapshot of allFriends in comparator order, taken by addFriends; it stays null until the
     * first call.
     */
    private Object[] items;
    /**
     * Package-private so FriendClickListener can toggle entries; getSelectedFriends returns this
     * same set.
     */
    HashSet<CompositeKey> selectedFriends = new HashSet<CompositeKey>();

    private LayoutInflater inflater;
    private Context context;
    /**
     * Select-all button of the most recently bound header; it is null until getHeaderView runs.
     */
    private View pinnedHeader;

    private static final Integer VIEW_TYPE_ITEM = 0;
    private static final Integer VIEW_TYPE_NO_FRIENDS = 1;

    /**
     * Only read when there are no items; it then turns getCount into a single placeholder row.
     */
    private boolean showNoFriends;
    
    /**
     * Receives the select-all button view on tap; the adapter itself leaves the selection
     * unchanged on that tap.
     */
    ViewCallback headerClickListener;
    /**
     * Given the new selection size after each row toggle and after selectAll.
     */
    IntCallback selectionCountListener;

    public FriendsAdapter(Context context) {
        this.context = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        showNoFriends = false;        
    }

    /**
     * Clears the image, quavilin icon, texts and click listener of a row being recycled. Views
     * without a FriendViewHolder tag are left alone.
     */
    public static void recycle(ListView listView, View v) {
        FriendViewHolder viewHolder = (FriendViewHolder) v.getTag();

        // The check icon is not reset here; getView hides it when it reuses a row.
        if (viewHolder != null) {
            viewHolder.thumbnail.setImageBitmap(null);
            viewHolder.quavilinIcon.setVisibility(View.INVISIBLE);
            viewHolder.nameView.setText("");
            viewHolder.urlView.setText("");

            v.setOnClickListener(null);
        }
    }

    /**
     * Counts the TYPE_TWO rows, which cannot be selected. items must be non-null, and
     * getHeaderView checks this before calling.
     */
    private int countSpecialItems() {
        int count = 0;

        for (int i = 0; i < items.length; i++) {
            CompositeKey key = (CompositeKey) items[i];
            if (CompositeKey.TYPE_TWO.equals(key.getType())) {
                count += 1;
            }
        }

        return count;
    }

    public HashSet<CompositeKey> getSelectedFriends() {
        return selectedFriends;
    }

    public void setSelectionCountListener(IntCallback selectionCountListener) {
        this.selectionCountListener = selectionCountListener;
    }
    
    public void setHeaderClickListener(ViewCallback headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    /**
     * Duplicates under KeyComparator are dropped by the sorted set, and the snapshot is rebuilt
     * without notifying the view. This method can clear showNoFriends but never sets it.
     */
    public void addFriends(Collection<CompositeKey> keys) {
        allFriends.addAll(keys);

        this.items = allFriends.toArray();

        if (items.length > 0) {
            showNoFriends = false;
        }
    }

    /**
     * Clears the selection and, when selected is true, adds every item that is not TYPE_TWO, which
     * requires items to be non-null. It does not call notifyDataSetChanged.
     */
    public void selectAll(boolean selected) {
        selectedFriends.clear();

        if (selected) {
            for (int i = 0; i < items.length; i++) {
                CompositeKey key = (CompositeKey) items[i];
                if (!CompositeKey.TYPE_TWO.equals(key.getType())) {
                    selectedFriends.add((CompositeKey) items[i]);
                }
            }
        }

        if (selectionCountListener != null) {
            selectionCountListener.onInt(selectedFriends.size());
        }
    }

    /**
     * Includes TYPE_TWO items, so it can exceed the number of selectable rows.
     */
    public int getFriendCount() {
        return items == null ? 0 : items.length;
    }

    // section header stuff
    @Override
    public long getHeaderId(int position) {
        return (long) sectionLabel;
    }

    /**
     * Rebinds the one shared header on every call: the counts, a fresh HeaderClickListener, and
     * the enabled state, selected state and label of the button.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        FriendsHeaderHolder headerHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_friends_sticky_header,
                    parent, false);

            headerHolder = new FriendsHeaderHolder(this, convertView);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (FriendsHeaderHolder) convertView.getTag();
        }

        pinnedHeader = headerHolder.selectAllButton;
        headerHolder.peopleCountView.setText(getFriendCount() + " "
                + context.getString(R.string.my_friends_people) + " ");

        headerHolder.selectedCountView.setText("("
                + selectedFriends.size() + " "
                + context.getString(R.string.my_friends_selected) + ")");

        headerHolder.selectAllButton.setOnClickListener(new HeaderClickListener(this));

        // The button is enabled only if some item is not TYPE_TWO. Example: 5 items, 2 of them
        // TYPE_TWO, give specialItems 2, and since 5 > 2 the button is enabled.
        int specialItems = items == null ? 0 : countSpecialItems();
        int selectable = getFriendCount();

        headerHolder.selectAllButton.setEnabled(selectable > 0
                && selectable > specialItems);
        
        // Marked selected when every selectable row is chosen. With those 5 items, 3 selected
        // friends give 3 + 2 == 5. This relies on selectedFriends holding only non-TYPE_TWO items
        // from the list.
        headerHolder.selectAllButton.setSelected(
                (selectedFriends.size() + specialItems) == selectable
                && selectable > 0
                );

        // The unselect label needs both states. With 2 items that are both TYPE_TWO, 0 + 2 == 2
        // marks the button selected, but it is disabled, so it still reads select all.
        if (headerHolder.selectAllButton.isSelected()
                && headerHolder.selectAllButton.isEnabled()) {
            headerHolder.selectAllButton.setText(context
                    .getString(R.string.my_friends_unselect_all));
        } else {
            headerHolder.selectAllButton.setText(context
                    .getString(R.string.my_friends_select_all));
        }

        return convertView;
    }
    
    public void setShowNoFriends(boolean showNoFriends) {
        this.showNoFriends = showNoFriends;
    }
    
    public View getPinnedHeader() {
        return pinnedHeader;
    }

    // normal item stuff
    @Override
    public int getCount() {
        // No items gives 1 if showNoFriends is set and 0 otherwise; any items give one row per
        // item.
        return items == null || items.length == 0 ? showNoFriends ? 1 : 0
                : items.length;
    }

    @Override
    public Object getItem(int position) {
        // The placeholder row has no backing item, and getView does not call this for it.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getCount() == 1 && showNoFriends ? VIEW_TYPE_NO_FRIENDS
                : VIEW_TYPE_ITEM;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[] { sectionLabel };
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        Integer viewType = getItemViewType(position);
        FriendViewHolder viewHolder = null;

        if (VIEW_TYPE_ITEM.equals(viewType)) {
            CompositeKey key = (CompositeKey) getItem(position);
            int keyType = key.getType();

            if (v == null) {
                v = inflater
                        .inflate(R.layout.my_friends_list_element, parent, false);

                viewHolder = new FriendViewHolder(v);
                v.setTag(viewHolder);
            } else {
                // Get the recycled view
                viewHolder = (FriendViewHolder) v.getTag();
                // Reset needed because the steps below only ever turn icons on. Without it, a
                // recycled row would keep the check or quavilin icon of its previous friend.
                viewHolder.thumbnail.setImageBitmap(null);
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                viewHolder.quavilinIcon.setVisibility(View.INVISIBLE);
                
                // Cleared so that a TYPE_TWO row, which gets no listener below, cannot toggle the
                // friend this view showed before.
                v.setOnClickListener(null);
            }

            if (CompositeKey.TYPE_TWO.equals(keyType)) {
                viewHolder.quavilinIcon.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNotBlank(key.getTitle())) {
                viewHolder.nameView.setText(key.getTitle());
            }

            // Uses the summary when present; otherwise TYPE_THREE and TYPE_FOUR rows get an invite
            // hint, and other types set no URL text.
            if (StringUtils.isNotBlank(key.getSummary())) {
                viewHolder.urlView.setText(key.getSummary());
            } else {
                if (CompositeKey.TYPE_THREE.equals(keyType)) {
                    viewHolder.urlView.setText(context
                            .getString(R.string.my_friends_invite_via_fb));
                } else if (CompositeKey.TYPE_FOUR.equals(keyType)) {
                    viewHolder.urlView.setText(context
                            .getString(R.string.my_friends_invite_via_tw));
                }
            }

            // The description is used as the thumbnail URL; a blank one falls back to a built
            // default 180x180 image URL.
            if (StringUtils.isNotBlank(key.getDescription())) {
                viewHolder.thumbnail.loadImageWithListener(context,
                        key.getDescription(), new com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener());
            } else {
                viewHolder.thumbnail.loadImageWithListener(context, UiUtils
                        .buildDefaultImageUrl(true, "180x180", false),
                        new com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener());
            }

            if (selectedFriends.contains(key)) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            }

            // The listener captures this key, so a tap toggles the friend that is bound now.
            if (!CompositeKey.TYPE_TWO.equals(keyType)) {
                v.setOnClickListener(new FriendClickListener(this, key));
            }
        } else if (v == null) {
            // the 'no friends' view requires no data binding
            v = inflater.inflate(R.layout.no_friends_layout, parent, false);
        }

        return v;
    }

    /**
     * Item rows and the placeholder row are separate types, so each layout is only recycled into
     * its own kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
