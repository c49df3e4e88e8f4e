/*
 * Sends the fragment's shareMessage as a Twitter direct message to each id in friendNames on a
 * background thread, with a progress animation running meanwhile. onPreExecute starts the
 * animation, and the progressBar background must be an AnimationDrawable for that. onPostExecute
 * stops the animation and hides the bar. It then shows an error if any send failed, and otherwise
 * reports the invitation as sent.
 */
package com.quavilin.android.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.quavilin.android.api.ApiErrors;

import twitter4j.TwitterException;

class SendDirectMessagesTask extends AsyncTask<Void, Void, Void> {

    final FriendsFragment fragment;
    private boolean sendFailed;

    SendDirectMessagesTask(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // A TwitterException is noted and the loop goes on to the next id.
        for (String id : fragment.friendNames) {
            try {
                // Each entry must be a numeric user id string; otherwise Long.valueOf throws
                // NumberFormatException, which this catch does not cover.
                fragment.twitter.sendDirectMessage(Long.valueOf(id), fragment.shareMessage);
            } catch (TwitterException e) {

                e.printStackTrace();
                sendFailed = true;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);

        // All UI work is skipped once the fragment is destroyed, though the messages were already
        // sent.
        if (!fragment.destroyed) {

            if (fragment.progressAnimation != null) {

                fragment.progressAnimation.stop();
            }

            fragment.progressBar.setVisibility(View.INVISIBLE);
            if (sendFailed) {
                ApiErrors.showApiError(fragment.getActivity(), null);
            } else {
                fragment.onInvitationSent();
            }
        }
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        fragment.progressAnimation = (AnimationDrawable)fragment.progressBar.getBackground();
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressAnimation.start();
    }
}
