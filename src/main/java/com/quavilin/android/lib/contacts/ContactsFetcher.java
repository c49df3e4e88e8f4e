package com.quavilin.android.lib.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.quavilin.android.lib.messaging.MessageSendCallback;
import com.quavilin.android.listeners.SessionCallback;
import com.quavilin.android.listeners.UserLoginCallback;

import java.util.ArrayList;

/**
 * Facebook helper: login, the Facebook user of this session, profile picture URLs, and the feed
 * and requests dialogs.
 *
 * The Facebook SDK of this build is a stand-in (stubs/lib) that reaches no Facebook service: a session
 * is open only when one was set (login then uses it, else reports failure); requestSession reports
 * "not authorized", and each dialog reports a FacebookException (or an expired token) instead of showing.
 */
public class ContactsFetcher {

    private static final String NO_SESSION = "No open Facebook session";

    private static ContactsFetcher instance;

    private GraphUser facebookUser;

    public static synchronized ContactsFetcher getInstance() {
        if (instance == null) {
            instance = new ContactsFetcher();
        }
        return instance;
    }

    /**
     * On logout: drops the session and the Facebook user.
     */
    public void clear() {
        Session.setActiveSession(null);
        facebookUser = null;
    }

    public void setFacebookUser(GraphUser user) {
        facebookUser = user;
    }

    public GraphUser getFacebookUser() {
        return facebookUser;
    }

    /**
     * The user's Graph API picture at the given size.
     */
    public static String getImageUrl(GraphUser user, int width, int height, boolean https) {
        Object id = user.asMap().get("id");
        return (https ? "https" : "http") + "://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height;
    }

    /**
     * Uses the open active session, or opens a new one (with publish permissions when
     * askPublishActions) and, if fetchUser, loads the user; the outcome goes to
     * callback.onFacebookUser, with the expiry as absolute epoch ms. No login UI runs here, so
     * without an open session the outcome is a failure.
     */
    public void login(Activity activity, boolean fetchUser, boolean askPublishActions, final UserLoginCallback callback) {
        final Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) {
            Session.setActiveSession(new Session(activity));
            callback.onFacebookUser(false, null, null, null);
            return;
        }
        final Long expires = session.getExpirationDate().getTime();
        if (!fetchUser) {
            callback.onFacebookUser(true, null, session.getAccessToken(), expires);
            return;
        }
        Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                callback.onFacebookUser(user != null, user, session.getAccessToken(), expires);
            }
        }).executeAsync();
    }

    /**
     * Reports the cached session without showing any UI, and whether it is authorized.
     */
    public static void requestSession(Context context, SessionCallback callback) {
        callback.onSession(Session.getActiveSession(), false);
    }

    /**
     * Feed dialog sharing link. The completion goes to listener, then to callback.
     */
    public void showFeedDialog(Activity activity, String link, WebDialog.OnCompleteListener listener, MessageSendCallback callback) {
        listener.onComplete(null, new FacebookException(NO_SESSION));
        callback.onFinished();
    }

    /**
     * Requests dialog inviting the given Facebook ids. Without a valid token the callback is told
     * so the token can be refreshed, and no dialog shows.
     */
    public void sendInvites(ArrayList<String> facebookIds, Activity activity, WebDialog.OnCompleteListener listener, MessageSendCallback callback) {
        callback.onTokenExpired();
    }

    /**
     * Requests dialog to facebookIds (comma-separated, at most 50) with message. A sent request
     * gives a "request" value to listener; a cancel goes to cancelListener.
     */
    public static void fetch(Activity activity, String facebookIds, String message, WebDialog.OnCompleteListener listener, DialogInterface.OnCancelListener cancelListener) {
        listener.onComplete(null, new FacebookException(NO_SESSION));
    }

    /**
     * Makes sure the helper is loaded before Facebook sharing is toggled.
     */
    public static void fetch() {
        getInstance();
    }
}
