/*
 * Invite action used by two screens, chosen by the constructor; exactly one of the two fragment
 * fields is non-null. With HomeFragment it only asks the host to open the invite screen. With
 * MyFriendsFragment it turns the adapter's selected keys into three comma-joined strings:
 * TYPE_THREE ids, TYPE_FOUR ids, and the first email of each TYPE_ONE phone contact. With more
 * than 50 TYPE_THREE keys it first shows a confirm dialog. Otherwise it fetches contacts when
 * there are any ids, or processes the names and emails directly. An empty selection shows the skip
 * dialog instead.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.models.CompositeKey;
import com.quavilin.android.models.PhoneContact;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * From HomeFragment: opens the Invite friends fragment. From MyFriendsFragment: sends invites to
 * contacts selected by user.
 * @see SkipDialogListener, InviteMaxOkListener, InviteMaxCancelListener, InviteSendListener
 **/
class InviteClickListener implements View.OnClickListener {
	final HomeFragment homeFragment;
	final MyFriendsFragment fragment;

	InviteClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
		fragment = null;
	}
	
	/**
	 * Leaves homeFragment null, so onClick falls through to the invite-sending path.
	 */
	InviteClickListener(MyFriendsFragment f) {homeFragment = null; fragment = f;}
	
	@Override
	public void onClick(View v) {
		if (homeFragment != null) {
			// Create the Invite friends fragment and add it
			Bundle args = new Bundle();
			// Function code 3 and the from-settings flag travel together in the bundle that
			// HomeFragment broadcasts.
			args.putInt("com.quavilin.android.FUNCTION", 3);
			args.putBoolean("com.quavilin.android.EXTRA_FROM_SETTINGS", true);
			homeFragment.addFragment(args);
			return;
		}
		// With no adapter, the tap does nothing at all.
		if (fragment.friendsAdapter != null) {
			// Every dialog listener for this flow undoes this with setOverlayVisible(false).
			fragment.setOverlayVisible(true);
			
		    HashSet<CompositeKey> selections = fragment.friendsAdapter.getSelectedFriends();
		    if (selections != null && selections.size() != 0) {
		    	String ids = "";
		    	String names = "";
		    	String emails = "";
		    	int count = 0;
		    	int totalFb = 0;
		    	for (CompositeKey key : selections) {
		    		if (CompositeKey.TYPE_THREE.equals(key.getType())) {
		    			// at most 50 ids are sent, the rest are only counted
		    			if (count < 50) {
		    				// A comma is added only once the string already holds an id, so three
		    				// keys give "a,b,c".
		    				ids += ids.length() > 0 ? "," : "";
		    				ids += key.getId();
		    				count++;
		    			}
		    			// totalFb counts every TYPE_THREE key, even past the cap. For example, 60
		    			// such keys leave 50 ids joined and totalFb at 60.
		    			totalFb++;
		    		} else if (CompositeKey.TYPE_FOUR.equals(key.getType())) {
		    			names += names.length() > 0 ? "," : "";
		    			names += key.getId();
		    		} else if (CompositeKey.TYPE_ONE.equals(key.getType())){
		    			// TYPE_ONE keys must carry a PhoneContact payload. Only its first email is
		    			// used, and contacts without emails are skipped.
		    			PhoneContact pc = (PhoneContact) key.getPayload();
		    			ArrayList<String> contactEmails = pc.getEmails();
		    			if (contactEmails != null && contactEmails.size() > 0) {
		    				emails += emails.length() > 0 ? "," : "";
		    				emails += contactEmails.get(0); 
		    			}
		    		}
		    	}
		    	AppConfig appConfig = AppConfig.getInstance();
		    	String msg = fragment.getString(R.string.my_friends_invite_message).replace("{0}", AppConfig.getUrl(appConfig.getProfileUrl()));
		    	if (ids.length() > 0) {
		    		// When more than 50 ids were selected, sending waits for the user: the
		    		// dialog's listeners receive the already capped ids.
		    		if (totalFb > 50) {
                        String title = fragment.getString(R.string.invite_facebook_max_title);
                        String body = fragment.getString(R.string.invite_facebook_max_body);
                        DialogUtils.showConfirmDialog(fragment.getActivity(), title, body, new InviteSendListener(this, msg, ids, names, emails), "OK", new InviteMaxOkListener(this), fragment.getString(R.string.cancel), new InviteMaxCancelListener(this));
		    		} else {
		    			fragment.fetchContacts(msg, ids, names, emails);
		    		}
		    	} else {
		    		// Without any TYPE_THREE ids, nothing needs to be fetched, so names and emails
		    		// go straight to processing.
		    		fragment.processSelection(names, emails, msg);
		    	}
		    } else {
		    	// The overlay is hidden before the skip dialog is shown, so that dialog runs
		    	// without it.
		    	fragment.setOverlayVisible(false);
		    	DialogUtils.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.my_friends_skip_title),
		    			fragment.getString(R.string.my_friends_skip_body), 
		    			new SkipDialogListener(this), fragment.getString(R.string.my_friends_skip_confirm), 
		    			null, 
		    			fragment.getString(R.string.cancel), null);
		    }
		
		}

	}
}
