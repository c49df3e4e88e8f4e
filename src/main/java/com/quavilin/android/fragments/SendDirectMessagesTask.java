package com.quavilin.android.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;

import twitter4j.TwitterException;

/**
 * Sends the invite message as a direct message to each id in friendNames, with the animated
 * progress bar shown meanwhile.
 */
class SendDirectMessagesTask extends AsyncTask<Void, Void, Void> {

    final FriendsFragment fragment;

    SendDirectMessagesTask(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {

            // A single TwitterException ends the loop, so ids after it get no message.
            for (String id : fragment.friendNames) {
                fragment.twitter.sendDirectMessage(Long.valueOf(id), fragment.shareMessage);
            }
        } catch (TwitterException e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);

        if (!fragment.destroyed) {

            if (fragment.progressAnimation != null) {

                fragment.progressAnimation.stop();
            }

            fragment.progressBar.setVisibility(View.INVISIBLE);
            fragment.onInvitationSent();
        }
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        // The progress bar's background must be an AnimationDrawable. onPostExecute stops it
        // again.
        fragment.progressAnimation = (AnimationDrawable)fragment.progressBar.getBackground();
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressAnimation.start();
    }
}
