/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.Request), which is served as no jar. It reaches
 * no Facebook service: the "me" request answers the account whose token the session holds (the account
 * signed in on the device, LoginActivity), or null for a session that is not open.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** The answer comes on the main thread, as the SDK delivers it. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(session != null && session.isOpened() ? LoginActivity.user(session.getAccessToken()) : null, new Response());
            }
        });
    }
}
