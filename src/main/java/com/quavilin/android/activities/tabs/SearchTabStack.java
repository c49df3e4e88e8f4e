/*
 * Search tab container with a SearchFragment root. It tells the fragment when the keyboard shows
 * or hides, and gives back presses and keyboard hiding special handling at the stack root.
 */
package com.quavilin.android.activities.tabs;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quavilin.android.fragments.SearchFragment;

public class SearchTabStack extends FragmentStackActivity {

    SearchFragment searchFragment;

    @Override
    protected Fragment createRootFragment() {
        this.searchFragment = new SearchFragment();
        return this.searchFragment;
    }

    public void popFragment() {
        popToRoot(false);
        new Handler().postDelayed(new SearchStackRefreshRunnable(this), 200);
    }

    @Override
    public void hideKeyboard(View view) {
        // At depth one the fragment hides the keyboard itself and is told it is first; deeper
        // stacks use the inherited behaviour.
        if (backStackDepth == 1) {
            searchFragment.hideKeyboard(view);
            searchFragment.onFirst();
        } else {
            super.hideKeyboard(view);
        }
    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        if (searchFragment != null) {
            searchFragment.markActive();
        }
    }

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();
        if (searchFragment != null) {
            searchFragment.markInactive();
        }
    }

    @Override
    public void onBackPressed() {
        // At the root, back resets the search instead of leaving, unless isPheedsTabActive() is
        // true, in which case the inherited handling runs.
        if (backStackDepth == 1 && !searchFragment.isPheedsTabActive()) {
            searchFragment.resetSearch(false);
        } else {
            super.onBackPressed();
        }
    }
}
