package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.models.Quavilin;
import com.quavilin.android.views.LiveQuavilinView;

class BindQuavilinViewRunnable implements Runnable
{
    final QuavilinStatusUpdateTask task;
    final View view;
    final Quavilin quavilin;

    BindQuavilinViewRunnable(QuavilinStatusUpdateTask task, View view, Quavilin quavilin)
    {
        this.task = task;
        this.view = view;
        this.quavilin = quavilin;
    }

    /**
     * Runs on the UI thread and binds the quavilin captured by the timer tick to the live row.
     */
    @Override
    public void run()
    {
         ((LiveQuavilinView)view).setQuavilinObject(quavilin);
    }
}
