/*
 * Handles a tap on the popular-channels header of SearchChannelsView. It broadcasts an
 * add-fragment request with function and request-type extras, hides the keyboard and hides the
 * header until showMessage or showDialog shows it again.
 */
package com.quavilin.android.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class HeaderClickListener implements View.OnClickListener {
	final SearchChannelsView owner;
	
	HeaderClickListener(SearchChannelsView pOwner) {
		owner = pOwner;
	}
	
	@Override
	public void onClick(View view) {
        Bundle extras = new Bundle();
        extras.putInt("com.quavilin.android.FUNCTION", 5);
        extras.putInt("com.quavilin.android.EXTRA_REQUEST_TYPE", 4);
                
        Intent i = new Intent("ACTION_ADD_FRAGMENT");
        i.putExtras(extras);
        owner.getContext().sendBroadcast(i);
		owner.activity.hideKeyboard(owner);	
        owner.popularHeader.setVisibility(View.GONE);
	}
}
