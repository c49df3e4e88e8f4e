/*
 * Holds the sticky header's people count, selected count and select-all button. They are found
 * once when FriendsAdapter inflates the header and read back from the view's tag on later binds.
 */
package com.quavilin.android.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavilin.android.R;

public class FriendsHeaderHolder {
    final FriendsAdapter owner;

    public TextView peopleCountView;
    public TextView selectedCountView;
    public Button selectAllButton;

    public FriendsHeaderHolder(FriendsAdapter owner, View v) {
        this.owner = owner;
        peopleCountView = (TextView) v.findViewById(R.id.tv_people);
        selectedCountView = (TextView) v.findViewById(R.id.tv_selected);
        selectAllButton = (Button) v.findViewById(R.id.btn_select);
    }
}
