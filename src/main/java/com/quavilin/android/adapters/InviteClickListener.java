/*
 * Toggles an invite's enabled flag when its row is clicked and moves the adapter's selectedCount
 * up or down to match. It then reports the new count to the listener, if any, and calls
 * notifyDataSetChanged so the invited icon is redrawn.
 */
package com.quavilin.android.adapters;

import android.view.View;

import com.quavilin.android.models.QuavilinInfo;

class InviteClickListener implements View.OnClickListener {
    public InviteClickListener(ChannelListWithInvitesAdapter adapter, QuavilinInfo quavilinInfo) {
        this.adapter = adapter;
        this.invite = quavilinInfo;
    }

    final ChannelListWithInvitesAdapter adapter;
    final QuavilinInfo invite;
    @Override
    public void onClick(View v) {
        invite.setEnabled(!invite.isEnabled());
        if (invite.isEnabled()) {
            ++adapter.selectedCount;
        } else {
            --adapter.selectedCount;
        }
        if (adapter.listener != null) {
            adapter.listener.onSelectionChanged(adapter.selectedCount);
        }
        adapter.notifyDataSetChanged();
    }
}
