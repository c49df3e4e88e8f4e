/*
 * Extends the channel list with invite rows placed before the channel rows, an optional header
 * before the channels, and the inherited footer. getSectionType sorts the state into one of four
 * layouts by which maps are empty. getItemViewType and getView both branch on that layout to turn
 * a list position into an invite index, a channel index, the header or the footer. Invite rows
 * reuse the channel row layout and ChannelViewHolder and are filled by bindInviteView. Clicking
 * one toggles it through InviteClickListener, which keeps selectedCount in step.
 */
package com.quavilin.android.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.models.QuavilinInfo;
import com.quavilin.android.models.User2;
import com.quavilin.android.views.CustomizedPictureView;
import com.quavilin.android.views.SubscribeButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChannelListWithInvitesAdapter extends ChannelListAdapter {

    /**
     * Invites shown before the channels, keyed like the channel map.
     */
    protected LinkedHashMap<Long, QuavilinInfo> invites;
    /**
     * Gives the invite row order: invite row i shows invites.get(inviteIds.get(i)).
     */
    protected ArrayList<Long> inviteIds = new ArrayList<Long>();

    public ChannelListWithInvitesAdapter(Activity a,
                                         LinkedHashMap<Long, User2> channelsMap,
                                         LinkedHashMap<Long, QuavilinInfo> invitesMap,
                                         int listType,
                                         boolean showHeader,
                                         ChannelListener listener, Boolean showFiller) {
        super(a, channelsMap, listType, showHeader, listener, showFiller);

        // A null map becomes an empty one, so later size checks never meet null.
        invites = invitesMap;
        if (invites == null) {
            invites = new LinkedHashMap<Long, QuavilinInfo>();
        }
        inviteIds = new ArrayList<Long>();
        if (invites.keySet().size() > 0) {
            inviteIds.addAll(invitesMap.keySet());
        }
        // Starts the selection count at the number of invites already enabled, and
        // InviteClickListener updates it from there.
        for (QuavilinInfo info : invites.values() ) {
            if (info.isEnabled()) {
                selectedCount += 1;
            }
        }
    }

    /**
     * Returns 1 when there are only channels, 2 when there are only invites, 3 when there are both
     * and 0 when both are empty. For example, 0 invites and 4 channels give 1.
     */
    private int getSectionType() {
        return invites.size() == 0 && channels.size() != 0 ? 1 :
                invites.size() != 0 && channels.size() == 0 ? 2
                : invites.size() == 0 || channels.size() == 0 ? 0 : 3;
    }
    /**
     * Invite rows hide the user name, subscribe button and verified badge. The invited icon
     * follows isEnabled, so the notifyDataSetChanged call after a click redraws the icon.
     */
    protected void bindInviteView(View view, int position) {
        ChannelViewHolder holder = (ChannelViewHolder) view.getTag();
        holder.parentView.setSelected(false);
        holder.verifiedIcon.setVisibility(View.GONE);
        holder.userNameView.setVisibility(View.GONE);
        holder.subscribeButton.setVisibility(View.GONE);
        QuavilinInfo quavilinInfo = invites.get(inviteIds.get(position));
        if (quavilinInfo.isEnabled()) {
            holder.invitedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.invitedIcon.setVisibility(View.GONE);
        }
        // The title takes the full-row width because no badges are shown.
        holder.channelNameView.setMaxWidth(computeMaxWidth(activity, false, false, false, true));
        holder.channelNameView.setText(quavilinInfo.getTitle());
        view.setOnClickListener(new InviteClickListener(this, quavilinInfo));
        holder.pictureView.setBackgroundColor(Color.WHITE);
        holder.pictureView.setImageBitmap(null);
        // List type 1 builds a 70x70 picture URL from the invite's getTimestamp value; other types
        // load getLink as it is.
        if (listType == 1) {
            final String pic = "http://graph.facebook.com/" + quavilinInfo.getTimestamp() + "/picture?width=70&height=70";
            holder.pictureView.loadImageWithListener(activity, pic, imageLoadListener);
        } else {
            holder.pictureView.loadImageWithListener(activity, quavilinInfo.getLink(), imageLoadListener);
        }
    }

    /**
     * inviteIds is rebuilt only when the new map has entries.
     */
    public void setInvites(LinkedHashMap<Long, QuavilinInfo> invites) {
        this.invites = invites;
        if (this.invites.keySet().size() > 0){
            inviteIds = new ArrayList<Long>();
            inviteIds.addAll(this.invites.keySet());
        }
    }

    /**
     * The header is the label placed above the channel rows.
     */
    protected View createHeaderView() {
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.seperator_header_list_item, null);
        TextView title = (TextView) view.findViewById(R.id.item_header_text_view);
        title.setText(activity.getString(R.string.already_here));
        return view;
    }

    @Override
    public int getCount() {
        // The header counts only when there are channels. For example, 2 invites, 3 channels, a
        // header and a footer give 7.
        int count = channels.size() + invites.size();
        if (channels.size() !=0 ) {
           if (hasHeader) {
                ++count;
           }
        }

        return hasFooter ? count + 1 :count;
    }

    @Override
    public int getViewTypeCount() {
        // There are four kinds of row: 0 channel, 1 footer, 2 header and 3 invite.
        return hasHeader ? 5 : 4;
    }

    @Override
    public int getItemViewType(int position) {
        // For layout 3 with 2 invites, 3 channels, a header and a footer, positions 0 and 1 are
        // invites, 2 is the header, 3 to 5 are channels and 6 is the footer. With no channels, no
        // header is produced.
        switch (getSectionType()) {
            case 1:
                if (hasHeader) {
                    return position == 0 ? 2 : position <= channels.size() ? 0 : 1;
                }
                return position < channels.size() ? 0 : 1;
            case 2:
                return  position < invites.size() ? 3 : 1;
            case 3:
               return  position < invites.size() ? 3 :
                        hasHeader && position == invites.size() ? 2 :
                                 position != invites.size() + channels.size() + (hasHeader ? 1 : 0) ? 0 : 1;
            case 0:
                return 1;
            default:
                return 0;

        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        final int type = getItemViewType(pos);
        // A view is inflated only when none is supplied. A reused view is assumed to fit, because
        // the list recycles views by the type from getItemViewType.
        if (convertView == null) {
            if (type == 0 || type == 3 ) {
                convertView = inflater.inflate(R.layout.channel_list_element_layout, parent, false);
                ChannelViewHolder holder = new ChannelViewHolder(this);
                holder.pictureView = (CustomizedPictureView) convertView.findViewById(R.id.list_item_iv);
                holder.userNameView = (TextView) convertView.findViewById(R.id.user_name_tv);
                holder.channelNameView = (TextView) convertView.findViewById(R.id.channel_name_tv);
                holder.invitedIcon = (ImageView) convertView.findViewById(R.id.invited_iv);
                holder.subscribeButton = (SubscribeButton) convertView.findViewById(R.id.subBtn);
                holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.verified_iv);
                holder.parentView = (FrameLayout) convertView.findViewById(R.id.parent_view);
                if (listener == null) {
                    holder.parentView.setEnabled(false);
                }
                convertView.setTag(holder);
            } else if (type == 2) {
                convertView = createHeaderView();
            } else {
                convertView = createFooterView();
            }
        }

        // Binding mirrors getItemViewType. In the example above, position 4 binds channel 4 - 2 -
        // 1 = 1.
        switch (getSectionType()) {
            case 1:
                if (hasHeader) {
                    if (pos == 0) {
                        //do nothing, header view
                    } else if (pos <= channels.size() ){
                        bindChannelView(convertView, pos - 1);
                    } //else, nothing, footer view
                } else {
                    if (pos < channels.size()) {
                        bindChannelView(convertView, pos);
                    } //else, nothing, footer view
                }
                break;
            case 2:
                if (pos < invites.size()) {
                    bindInviteView(convertView, pos);
                } //else, nothing, footer view
                break;
            case 3:
                if (pos < invites.size()) {
                    bindInviteView(convertView, pos);
                } else if (hasHeader && pos == invites.size()) {
                    //do nothing, header view
                } else if (pos < invites.size() + channels.size() + (hasHeader ? 1 : 0)) {
                    bindChannelView(convertView, pos - invites.size() - (hasHeader ? 1 : 0));
                } //else, nothing, footer view
            case 0: //nothing, empty list
                break;
        }

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        // Reports empty only when both maps are empty, or when either is null.
        return channels == null || invites == null || channels.isEmpty() && invites.isEmpty();
    }
}
