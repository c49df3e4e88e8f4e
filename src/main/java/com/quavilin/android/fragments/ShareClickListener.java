package com.quavilin.android.fragments;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.contacts.ContactsFetcher;
import com.quavilin.android.models.QuavilinInfo;

import java.util.ArrayList;

import twitter4j.conf.ConfigurationBuilder;

/**
 * From HomeFragment: opens the share chooser with the profile link through the fragment.
 * From FriendsFragment: collects the enabled contacts and sends invites through Facebook
 * (referrer 1) or Twitter (referrer 2). Any other referrer, or no enabled contact, does nothing.
 */
class ShareClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;
    final FriendsFragment fragment;

    ShareClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
        this.fragment = null;
    }

    ShareClickListener(FriendsFragment fragment) {

        this.homeFragment = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        if (homeFragment != null) {
            homeFragment.shareChannel();
            return;
        }

        // The list is rebuilt on every click, so contacts disabled since the last click drop out.
        // Its entries are getTimestamp values as strings, and SendDirectMessagesTask parses each
        // back with Long.valueOf.
        fragment.friendNames = new ArrayList<String>();

        for (QuavilinInfo quavilinInfo : fragment.contactsById.values()) {

            if (quavilinInfo.isEnabled()) {

                fragment.friendNames.add(String.valueOf(quavilinInfo.getTimestamp()));
            }
        }

        if (fragment.friendNames.size() != 0) {

            if (fragment.referrer == 1) {

                FragmentActivity activity = fragment.getActivity();
                // The session frame stays visible until WebDialogCompleteListener hides it.
                fragment.sessionFrame.setVisibility(View.VISIBLE);

                ContactsFetcher.getInstance().sendInvites(fragment.friendNames,
                                                    activity,
                                                    new WebDialogCompleteListener(this),
                                                    new FacebookLoginCallback(this));
            } else if (fragment.referrer == 2) {

                Activity activity = fragment.getActivity();

                // Without a Twitter client, one is built in the background from the stored token
                // and secret. With one, the direct messages are sent at once.
                if (fragment.twitter == null) {

                    Preferences preferences = Preferences.getInstance(activity);
                    String token = preferences.getTwitterAccessToken();
                    String secret = preferences.getTwitterSecret();

                    ConfigurationBuilder cb = com.quavilin.android.lib.AppConfig.twitterConfiguration(activity);
                    cb.setOAuthConsumerKey(activity.getString(R.string.tw_oauth_consumer_key));
                    cb.setOAuthConsumerSecret(activity.getString(R.string.tw_oauth_consumer_secret));

                    new TwitterInviteRequestTokenTask(this, cb, token, secret, activity).execute();
                } else {

                    fragment.sendDirectMessages();
                }
            }
        }
    }
}
