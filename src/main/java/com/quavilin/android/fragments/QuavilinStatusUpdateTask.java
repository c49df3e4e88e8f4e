/*
 * Runs once a second on the adapter's refresh timer thread, walking the list's visible children
 * and acting only on LiveQuavilinView rows. For each, it checks whether the row's tag still names
 * the quavilin's current state, and posts a BindQuavilinViewRunnable when it does not. For a
 * quavilin that is live now, or upcoming and not waiting, it also posts a
 * RefreshQuavilinViewRunnable to update the counter. Views are changed only through runnables
 * posted with runOnUiThread, never directly from this thread.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.view.View;

import com.quavilin.android.models.Quavilin;
import com.quavilin.android.views.LiveQuavilinView;

import java.util.TimerTask;

class QuavilinStatusUpdateTask extends TimerTask
{
    final QuavilinListAdapter adapter;

    QuavilinStatusUpdateTask(QuavilinListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run()
    {
        // With no rows there is nothing to check; the timer keeps running and the next tick tries
        // again.
        if (adapter.getCount() == 0)
            return;
        for (int i = 0; i < adapter.fragment.listView.getChildCount(); i++) {
            View child = adapter.fragment.listView.getChildAt(i);
            if (child == null || !(child instanceof LiveQuavilinView))
                continue;
            LiveQuavilinView liveQuavilinView = (LiveQuavilinView) child;
            Quavilin quavilin = liveQuavilinView.getQuavilinObject();
            boolean doBind = false;
            // A live row is rebound when its view tag does not name the state the quavilin is now in.
            if (!"com.quavilin.android.TAG_WAITING".equals(child.getTag()) && quavilin.isWaiting())
                doBind = true;
            else if (!"com.quavilin.android.TAG_COUNTING".equals(child.getTag()) && quavilin.isUpcoming() && !quavilin.isWaiting())
                doBind = true;
            else if (!"com.quavilin.android.TAG_LIVE_NOW".equals(child.getTag()) && quavilin.isLiveNow())
                doBind = true;
            else if (!"com.quavilin.android.TAG_OVER".equals(child.getTag()) && quavilin.isOver())
                doBind = true;
            // With no activity the bind is skipped; a row still out of date is caught again at the
            // next tick.
            if (adapter.fragment.getActivity() != null && doBind)
                adapter.fragment.getActivity().runOnUiThread(new BindQuavilinViewRunnable(this, child, quavilin));
            // && binds tighter than ||, so this means live now, or upcoming and not waiting.
            if (quavilin.isLiveNow() || quavilin.isUpcoming() && !quavilin.isWaiting()) {
                Activity context = adapter.fragment.getActivity();
                // A null activity means the fragment is detached. The timer is cancelled and the
                // tick ends, so the remaining children are not visited.
                if (context == null) {
                    if (adapter.fragment.refreshTimer != null) {
                        adapter.fragment.refreshTimer.cancel();
                    }
                    return;
                }
                context.runOnUiThread(new RefreshQuavilinViewRunnable(this, child));
            }
        }
    }
}
