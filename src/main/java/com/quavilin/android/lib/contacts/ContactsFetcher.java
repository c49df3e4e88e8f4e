package com.quavilin.android.lib.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.messaging.MessageSendCallback;
import com.quavilin.android.listeners.SessionCallback;
import com.quavilin.android.listeners.UserLoginCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Facebook helper: login (with read or publish permissions), the Facebook user of this session,
 * profile picture URLs, and the feed and requests dialogs, through the Facebook SDK.
 *
 * The Facebook SDK of this build is a stand-in (stubs/lib) that reaches no Facebook service: its
 * login screen answers for the Facebook account signed in on the device, and its dialogs complete
 * for an open session.
 */
public class ContactsFetcher {

    private static final List<String> READ_PERMISSIONS = Arrays.asList("email");

    private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");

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
     * The user's Graph API picture at the given size, under R.string.fb_graph_base_url; without
     * https, that base's plain http form.
     */
    public static String getImageUrl(GraphUser user, int width, int height, boolean https) {
        String base = QuavilinApplication.getAppContext().getString(R.string.fb_graph_base_url);
        if (!https) {
            base = base.replaceFirst("^https:", "http:");
        }
        return base + user.asMap().get("id") + "/picture?width=" + width + "&height=" + height;
    }

    /**
     * Uses the open active session, or opens a new one through Facebook's login (with publish
     * permissions when askPublishActions); an open session without publish permission asks for it
     * when askPublishActions. The login's result comes through the activity's onActivityResult. If
     * fetchUser, the user is loaded; the outcome goes to callback.onFacebookUser, with the expiry as
     * absolute epoch ms.
     */
    public void login(Activity activity, final boolean fetchUser, boolean askPublishActions, final UserLoginCallback callback) {
        Session.StatusCallback status = new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if (session.isOpened() && exception == null) {
                    deliver(session, fetchUser, callback);
                } else {
                    callback.onFacebookUser(false, null, null, null);
                }
            }
        };
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            if (askPublishActions && !session.getPermissions().containsAll(PUBLISH_PERMISSIONS)) {
                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, PUBLISH_PERMISSIONS).setCallback(status));
            } else {
                deliver(session, fetchUser, callback);
            }
            return;
        }
        session = new Session(activity);
        Session.setActiveSession(session);
        Session.OpenRequest request = new Session.OpenRequest(activity).setCallback(status);
        if (askPublishActions) {
            session.openForPublish(request.setPermissions(PUBLISH_PERMISSIONS));
        } else {
            session.openForRead(request.setPermissions(READ_PERMISSIONS));
        }
    }

    private static void deliver(final Session session, boolean fetchUser, final UserLoginCallback callback) {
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
     * Reports the active session without showing any UI, and whether it is open.
     */
    public static void requestSession(Context context, SessionCallback callback) {
        Session session = Session.getActiveSession();
        callback.onSession(session, session != null && session.isOpened());
    }

    /**
     * Feed dialog sharing link. The completion goes to listener, then to callback (onSent for a
     * post, then onFinished).
     */
    public void showFeedDialog(Activity activity, String link, final WebDialog.OnCompleteListener listener, final MessageSendCallback callback) {
        Bundle params = new Bundle();
        params.putString("link", link);
        new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params).setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
                listener.onComplete(values, error);
                if (error == null && values != null && values.getString("post_id") != null) {
                    callback.onSent();
                }
                callback.onFinished();
            }
        }).build().show();
    }

    /**
     * Requests dialog inviting the given Facebook ids with the app's invite message. Without an open
     * session the callback is told so the token can be refreshed, and no dialog shows.
     */
    public void sendInvites(ArrayList<String> facebookIds, Activity activity, WebDialog.OnCompleteListener listener, MessageSendCallback callback) {
        Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) {
            callback.onTokenExpired();
            return;
        }
        String message = activity.getString(R.string.my_friends_invite_message).replace("{0}", AppConfig.getUrl(AppConfig.getInstance().getProfileUrl()));
        fetch(activity, TextUtils.join(",", facebookIds), message, listener, null);
    }

    /**
     * Requests dialog to facebookIds (comma-separated, at most 50) with message. A sent request
     * gives a "request" value to listener; a cancel goes to cancelListener.
     */
    public static void fetch(Activity activity, String facebookIds, String message, WebDialog.OnCompleteListener listener, DialogInterface.OnCancelListener cancelListener) {
        Bundle params = new Bundle();
        params.putString("message", message);
        params.putString("to", facebookIds);
        WebDialog dialog = new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params).setOnCompleteListener(listener).build();
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    /**
     * Makes sure the helper is loaded before Facebook sharing is toggled.
     */
    public static void fetch() {
        getInstance();
    }
}
