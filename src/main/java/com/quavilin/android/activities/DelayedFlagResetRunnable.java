package com.quavilin.android.activities;

/**
 * Runnable that moves the media pager to the third page and optionally clears the transition flag.
 */
class DelayedFlagResetRunnable implements Runnable {

    final CreateNewQuavilinActivity activity;
    final boolean resetFlag;


    DelayedFlagResetRunnable(CreateNewQuavilinActivity activity, boolean resetFlag) {
        this.activity = activity;
        this.resetFlag = resetFlag;
    }


    @Override
    public void run() {
        activity.mediaPager.setCurrentItem(2, true);
        // With resetFlag false, transitioning stays set for another listener to clear.
        if (resetFlag) {
            activity.transitioning = false;
        }
    }

}
