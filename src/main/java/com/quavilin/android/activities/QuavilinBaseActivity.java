/*
 * Base activity that records its lifecycle state for getStatusCode, owns a Volley request queue,
 * and manages broadcast receivers and keyboard watching. onCreate builds the queue and registers
 * the subscribe receiver. onResume registers the alert and GCM receivers and starts watching the
 * content view for the keyboard, and onPause unregisters those two receivers. onStop cancels all
 * queued requests, and onDestroy drops the subscribe receiver and stops the queue. Helper classes
 * in this package read and write its fields directly, e.g. keyboardVisible and requestQueue.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.registry.ActivityListenerRegistry;
import com.quavilin.android.lib.subscription.SubscriptionHandler;
import com.quavilin.android.listeners.ReceiverProvider;
import com.quavilin.android.listeners.StatusCodes;
import com.quavilin.android.listeners.SubscribeCallback;
import com.quavilin.android.views.SubscribeButton;

import java.util.ArrayList;

public class QuavilinBaseActivity extends FragmentActivity implements StatusCodes, SubscribeCallback{
	
    public static boolean sActive = false;
    /**
     * Boxed, and getStatusCode maps a null value to STATE_INITIAL.
     */
    protected Integer state = StatusCodes.STATE_INITIAL;
    protected RequestQueue requestQueue;
    protected boolean destroyed = false;
    protected boolean stopped = false;
    protected boolean paused = false;
    public BroadcastReceiver subscribeReceiver;
    /**
     * Created together with the activity and registered only between onResume and onPause; Android
     * throws IllegalArgumentException when unregistering a receiver that is not registered, so
     * these calls must stay paired.
     */
    protected BroadcastReceiver gcmReceiver = new GcmRegistrationReceiver(this);
	protected boolean keyboardVisible = false;
    private BroadcastReceiver alertReceiver = new ShowAlertReceiver(this);
    protected ArrayList<String> channelNames = new ArrayList<String>();
    /**
     * Remembered so that watchKeyboard can detach the previous listener; onResume calls it on
     * every resume, and without this each resume would add another listener.
     */
    private View keyboardRoot;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;


    /**
     * Topic names are a fixed prefix plus the id or name, e.g. channelTopic(42) gives
     * "CHANNEL_42"; both channelTopic overloads use the same prefix, so id 42 and the name "42"
     * give the same topic.
     */
    public static String channelTopic(long channelId) {
        return "CHANNEL_" + channelId;
    }

    public static String quavilinTopic(long channelId) {
        return "QUAVILIN_" + channelId;
    }

    public static String channelTopic(String channelName) {
        return "CHANNEL_" + channelName;
    }

    public static String hashTopic(String hashtag) {
        return "HASH_" + hashtag;
    }

    public void setState(int state) {
        this.state = state;
    }

	protected void watchKeyboard(View rootView) {
        if (keyboardListener != null) {
            ListUtils.removeOnGlobalLayoutListener(keyboardRoot, keyboardListener);
        }
        keyboardRoot = rootView;
        keyboardListener = new KeyboardVisibilityListener(this, rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
	}

	/**
	 * Hooks for subclasses; KeyboardVisibilityListener calls them only when the keyboard state
	 * changes.
	 */
	protected void onKeyboardShown() {
		// no-op
	}

	protected void onKeyboardHidden() {
		// no-op
	}

    public void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(View view){
        InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm2.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    @Override
    public void onSubscribe(SubscribeButton button) {
        SubscriptionHandler.onSubscribeClicked(this, button);
    }

    /**
     * Registers only once, and only for subclasses that implement ReceiverProvider;
     * unregisterSubscribeReceiver resets the field to null so the receiver can be registered again
     * later.
     */
    public void registerSubscribeReceiver() {
        if (subscribeReceiver == null && this instanceof ReceiverProvider) {
            subscribeReceiver = ((ReceiverProvider) this).getReceiver();
            IntentFilter filter = new IntentFilter("com.quavilin.com.ACTION_SUBSCRIBE");
            registerReceiver(subscribeReceiver, filter);
        }
    }

    protected void unregisterSubscribeReceiver() {
        if (subscribeReceiver != null) {
            unregisterReceiver(subscribeReceiver);
            subscribeReceiver = null;
        }
    }

    public ArrayList<String> getChannelNames() {
        return channelNames;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// these two request codes go to the registered listeners and are announced by broadcast
    	if (requestCode == 31337 || requestCode == 8001) {
    		// These results go to the registry and out as a broadcast with the result code, and
    		// they skip the superclass handling.
    		ActivityListenerRegistry.getInstance().onActivityResult(requestCode, resultCode, data);
			Intent i = new Intent("com.quavilin.android.ACTION_IAB_RESULT");
			i.putExtra("com.quavilin.android.EXTRA_RESULT_CODE", resultCode);
			sendBroadcast(i);

        } else {
	    	super.onActivityResult(requestCode, resultCode, data);
    	}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setState(STATE_CREATED);
        registerSubscribeReceiver();
        destroyed = false;

        // onStop and onDestroy use the queue without a null check, so it has to be created here,
        // before either of them can run.
        requestQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setState(STATE_DESTROYED);
        destroyed = true;
        unregisterSubscribeReceiver();
        requestQueue.stop();
    }

    @Override
    protected void onPause() {
        setState(STATE_PAUSED);
		// Mirrors the registrations made in onResume; a pause that follows a resume always finds
		// both receivers registered.
		unregisterReceiver(alertReceiver);
        unregisterReceiver(gcmReceiver);
		paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setState(STATE_RESUMED);
        stopped = false;
        paused = false;
		registerReceiver(alertReceiver, new IntentFilter("com.quavilin.android.ACTION_SHOW_ALERT_REQUESTED"));
        registerReceiver(gcmReceiver, new IntentFilter("com.quavilin.android.ACTION_GCM_REGISTERED"));
        // The window's content view is the one measured against its root to detect the keyboard.
        watchKeyboard(getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Override
    protected void onStart() {
        super.onStart();
        setState(STATE_STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setState(STATE_STOPPED);
        stopped = true;
        // The match-all filter cancels every pending request, so Volley delivers no responses
        // after stop; the queue itself keeps running until onDestroy stops it.
        requestQueue.cancelAll(new CancelAllRequestFilter(this));
    }

    @Override
    public int getStatusCode() {
        return state == null ? STATE_INITIAL : state;
    }
}
