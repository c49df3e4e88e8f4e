/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.widget.WebDialog), which is served as no jar.
 * It reaches no Facebook service and shows nothing: a dialog for an open session completes as Facebook
 * does once the user has sent it, with values made from its own parameters (the feed: a post id; the
 * requests dialog: a request id and the ids it went to, "to[0]", "to[1]", ...). Without an open session
 * it reports a FacebookException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {

    /**
     * Told when a Facebook web dialog (feed, requests) finishes: values holds the dialog's result on
     * success, error is set on failure or cancel.
     */
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private static long nextId = 1000001L;

    private final String action;
    private final Session session;
    private final Bundle parameters;
    private final OnCompleteListener listener;

    WebDialog(Context context, String action, Session session, Bundle parameters, OnCompleteListener listener) {
        super(context);
        this.action = action;
        this.session = session;
        this.parameters = parameters;
        this.listener = listener;
    }

    /** The answer comes on the main thread, after show returns, as the dialog's would. */
    @Override
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (session == null || !session.isOpened()) {
                    listener.onComplete(null, new FacebookException("No open Facebook session"));
                    return;
                }
                Bundle values = new Bundle();
                if (action.equals("feed")) {
                    values.putString("post_id", String.valueOf(nextId++));
                } else {
                    values.putString("request", String.valueOf(nextId++));
                    String[] to = parameters.getString("to", "").split(",");
                    for (int i = 0; i < to.length; i++) {
                        values.putString("to[" + i + "]", to[i]);
                    }
                }
                listener.onComplete(values, null);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String action;
        private final Session session;
        private final Bundle parameters;
        private OnCompleteListener listener;

        Builder(Context context, String action, Session session, Bundle parameters) {
            this.context = context;
            this.action = action;
            this.session = session;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, action, session, parameters, listener);
        }
    }

    /** The feed dialog: parameters such as "link". */
    public static class FeedDialogBuilder extends Builder {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, "feed", session, parameters);
        }
    }

    /** The requests dialog: parameters "message" and "to" (comma-separated Facebook ids). */
    public static class RequestsDialogBuilder extends Builder {
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, "apprequests", session, parameters);
        }
    }
}
