/*
 * Container for the create-new tab; it supplies no root fragment and returns null instead.
 */
package com.quavilin.android.activities.tabs;

import android.support.v4.app.Fragment;

public class CreateNewTabStack extends FragmentStackActivity {

    @Override
    protected Fragment createRootFragment() {
        return null;
    }
}
