/*
 * On tap, replaces one feed group entry with a run of new ActionState entries and then refreshes
 * the list.
 */
package com.quavilin.android.adapters;

import android.view.View;

import com.quavilin.android.models.ActionState;

class ExpandItemsClickListener implements View.OnClickListener {
    final NotificationListAdapter owner;
    final int position;

    ExpandItemsClickListener(NotificationListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int tmp = position;
        // Inserts weight minus priority plus one entries that carry the values priority through
        // weight, which pushes the tapped entry to last + 1, where it is removed. Example:
        // position 5, priority 2 and weight 4 give last 7, with 2, 3 and 4 placed at positions 5
        // to 7.
        int last = tmp
                + owner.feed.getGroups().get(position).getWeight()
                - owner.feed.getGroups().get(position)
                        .getPriority();
        int weight = owner.feed.getGroups().get(position).getPriority();

        for (; tmp <= last; tmp++) {
            ActionState actionState = new ActionState(1, weight, 0);
            owner.feed.getGroups().add(tmp, actionState);
            weight++;
        }

        owner.feed.getGroups().remove(last + 1);
        owner.notifyDataSetChanged();
    }
}
