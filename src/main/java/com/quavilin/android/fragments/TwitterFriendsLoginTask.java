/*
 * Obtains a Twitter OAuth request token off the main thread and starts TwitterLoginActivity with
 * the token's authorization URL. The activity passed as the first parameter is used only to build
 * the intent. The token is stored on the fragment's requestToken. The login result comes back to
 * FriendsFragment.onActivityResult under request code 322.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.quavilin.android.R;
import com.quavilin.android.activities.TwitterLoginActivity;

import twitter4j.TwitterException;

class TwitterFriendsLoginTask extends AsyncTask<Object, Object, Object> {
    
    final TwitterFriendsResponseListener responseListener;

    TwitterFriendsLoginTask( TwitterFriendsResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    protected Object doInBackground(Object ... params ) {
        // Without an activity no intent is built, so onPostExecute launches nothing.
        if ( params[0] == null) {
            return null;
        }
        Intent loginIntent = null;
        Activity fragmentActivity = ( Activity) params[0];
        try {
            this.responseListener.fragment.requestToken = this.responseListener.fragment.twitter
                    .getOAuthRequestToken( this.responseListener.fragment.getString(
                            R.string.tw_oauth_callback));
            // Checked after the network call, so a task cancelled by FriendsFragment.onDestroy
            // stops before building the intent.
            if ( isCancelled()) {
                return null;
            }
            loginIntent = new Intent( fragmentActivity,
                    TwitterLoginActivity.class);
            loginIntent.putExtra( "auth_url", this.responseListener.fragment
                    .requestToken.getAuthorizationURL());
            return loginIntent;
        } catch ( TwitterException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Launches only if the task was not cancelled and the fragment is not destroyed.
        if ( result != null && !isCancelled() && !this.responseListener.fragment.destroyed) {
            this.responseListener.fragment.startActivityForResult(( Intent) result, 322);
        }
    }
}
