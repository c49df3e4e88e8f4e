/*
 * Posted through runOnUiThread by QuavilinStatusUpdateTask so that updateCounter on the captured
 * row runs on the UI thread; the view must be a LiveQuavilinView or the cast throws.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.views.LiveQuavilinView;

class RefreshQuavilinViewRunnable implements Runnable
{
    final QuavilinStatusUpdateTask task;
    final View view;

    RefreshQuavilinViewRunnable(QuavilinStatusUpdateTask task, View view)
    {
        this.task = task;
        this.view = view;
    }

    @Override
    public void run()
    {
         ((LiveQuavilinView)view).updateCounter();
    }
}
