/*
 * Base activity for one tab's stack of fragments. Each fragment replaces the content of
 * R.id.simple_fragment and may be pushed onto the support back stack, while backStackDepth counts
 * those pushes by hand. onCreate pushes the subclass's root fragment, so depth starts at 1, and
 * back presses and popToRoot stop there. openFragmentFromBundle turns an integer function code
 * from a bundle into a fragment to push, after first popping a requested number of entries.
 * currentFragment follows the last fragment shown and receives back-press and keyboard
 * notifications; pops leave it unchanged.
 */
package com.quavilin.android.activities.tabs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.quavilin.android.R;
import com.quavilin.android.activities.QuavilinBaseActivity;
import com.quavilin.android.fragments.AboutFragment;
import com.quavilin.android.fragments.AccountFragment;
import com.quavilin.android.fragments.BalanceFragment;
import com.quavilin.android.fragments.BankDetailsFragment;
import com.quavilin.android.fragments.BaseFragment;
import com.quavilin.android.fragments.ChannelFragment;
import com.quavilin.android.fragments.ChannelsListFragment;
import com.quavilin.android.fragments.EditProfileFragment;
import com.quavilin.android.fragments.EarningsFragment;
import com.quavilin.android.fragments.FindFriendsFragment;
import com.quavilin.android.fragments.FriendsFragment;
import com.quavilin.android.fragments.HashtagTimelineFragment;
import com.quavilin.android.fragments.MonetizeFragment;
import com.quavilin.android.fragments.MyFriendsFragment;
import com.quavilin.android.fragments.PheedbackFragment;
import com.quavilin.android.fragments.PushNotificationsFragment;
import com.quavilin.android.fragments.ShareSettingsFragment;
import com.quavilin.android.fragments.SingleSelectionFragment;
import com.quavilin.android.fragments.SocialSharingFragment;
import com.quavilin.android.fragments.SubscriberStatsFragment;
import com.quavilin.android.fragments.TimelineFragment;
import com.quavilin.android.fragments.SocialConnectFragment;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.listeners.ThreeActionListener;

public abstract class FragmentStackActivity extends QuavilinBaseActivity {

	private static final String TAG = FragmentStackActivity.class.getName();
	/**
	 * The root entry counts too, so 1 means only the root is shown. Every push and pop here must
	 * adjust this counter in the same step as its transaction, or back handling drifts from the
	 * real stack.
	 */
	protected int backStackDepth = 0;
	final FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * Commit id that showRootFragment records for the root fragment's transaction.
	 */
	public int fragmentTransactionId;
	/**
	 * Set by every add or replace method before commit; popping does not restore the previous
	 * fragment here.
	 */
	public BaseFragment currentFragment;

//  Method to return the home / root fragment of a stack
	protected abstract Fragment createRootFragment();

	/**
	 * popBackStack is asynchronous, but the counter drops at once, so repeated calls each count.
	 * Not named popFragment: the home, search and notification stacks have a popFragment of their
	 * own (pop to root, then refresh), which would override this one and recurse through popToRoot.
	 */
	void popOneFragment() {
		backStackDepth--;
		fragmentManager.popBackStack();

	}

	/**
	 * Replaces the container's fragment, tagged with its class string, and returns the commit id.
	 * The four animations are enter, exit, pop-enter and pop-exit; the last two play when this
	 * entry is popped.
	 */
	public int addFragment(BaseFragment fragment, boolean addToBackStack, boolean animate) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		currentFragment = fragment;

		if (animate)
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_rtl, R.anim.slide_out_rtl, R.anim.slide_in_ltr, R.anim.slide_out_ltr);
		fragmentTransaction.replace(R.id.simple_fragment, fragment, fragment.getClass().toString());

		// Depth grows only with a real back-stack entry, so it stays equal to the number of
		// entries pushed.
		if (addToBackStack) {
			fragmentTransaction.addToBackStack((String) null);
			backStackDepth++;
		}

		return fragmentTransaction.commit();
	}

	/**
	 * Same as addFragment, but it enters with slide_in_ltr and returns no commit id; account
	 * fragments opened upon creation use it.
	 */
	public void replaceFragment(BaseFragment fragment, boolean addToBackStack, boolean animate) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		currentFragment = fragment;

		if (animate)
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_ltr, R.anim.slide_out_rtl, R.anim.slide_in_ltr, R.anim.slide_out_ltr);
		fragmentTransaction.replace(R.id.simple_fragment, fragment, fragment.getClass().toString());

		if (addToBackStack) {
			fragmentTransaction.addToBackStack((String) null);
			backStackDepth++;
		}

		fragmentTransaction.commit();
	}

	/**
	 * Same as addFragment with do_nothing_animation on enter; openFragmentFromBundle uses it for
	 * the monetize and channel screens after it has popped entries.
	 */
	public void addFragmentNoEnterAnimation(BaseFragment fragment, boolean addToBackStack, boolean animate) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		currentFragment = fragment;

		if (animate)
			fragmentTransaction.setCustomAnimations(R.anim.do_nothing_animation, R.anim.slide_out_rtl, R.anim.slide_in_ltr,
					R.anim.slide_out_ltr);
		fragmentTransaction.replace(R.id.simple_fragment, fragment, fragment.getClass().toString());

		if (addToBackStack) {
			fragmentTransaction.addToBackStack((String) null);
			backStackDepth++;
		}

		fragmentTransaction.commit();
	}

	/**
	 * Animated: animations are blocked by broadcast, then PopToRootRunnable pops to depth 1 after
	 * 100 ms and unblocks them. Not animated: pops happen at once. Example: depth 4 gives three
	 * pops, leaving 1; depth 1 pops nothing.
	 */
	public void popToRoot(boolean animate) {
		if (animate) {
			setAnimationsBlocked(true);
			new Handler().postDelayed(new PopToRootRunnable(this), 100);
		} else {
			// don't animate
			while (backStackDepth > 1) {
				popOneFragment();
			}
		}
	}

	/**
	 * Reads the function code (0 when missing, which matches no case) and a pop count that
	 * defaults to 0. It pops first, then pushes the chosen fragment with the whole bundle as its
	 * arguments. Example: count 2 and code 6 pop twice, then show MonetizeFragment with no enter
	 * slide.
	 */
	public void openFragmentFromBundle(Bundle bundle) {
		int fn = bundle.getInt("com.quavilin.android.FUNCTION");
		int popBackStack = bundle.getInt("com.quavilin.android.EXTRA_POP_BACK_STACK", 0);
		if (popBackStack > 0) {
			// The count is not checked against backStackDepth, so callers must keep it below the
			// depth or the root entry is popped as well.
			for (int i = 0; i < popBackStack; i++) {
				popOneFragment();
			}
		}
		// Codes without a case, such as 12 to 16 or 22, open nothing, though the requested pops
		// have already run.
		switch (fn) {
			case 1: {
				SingleSelectionFragment f = new SingleSelectionFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 2: {
				FindFriendsFragment f = new FindFriendsFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 3: {
				MyFriendsFragment f = new MyFriendsFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 4: {
				FriendsFragment f = new FriendsFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 5: {
				ChannelsListFragment f = new ChannelsListFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 6: {
				MonetizeFragment f = new MonetizeFragment();
				f.setArguments(bundle);
				if (popBackStack > 0) {
					addFragmentNoEnterAnimation(f, true, true);
				} else {
					addFragment(f, true, true);
				}
				break;
			}
			case 7: {
				BalanceFragment f;
				// Plan 0 uses EarningsFragment,
				// any other plan SubscriberStatsFragment.
				if (AppConfig.getInstance().getPlan() == 0)
					f = new EarningsFragment();
				else
					f = new SubscriberStatsFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 8: {
				BankDetailsFragment f = new BankDetailsFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 9: {
				// Opens nothing when the channel topic, by id (0 if missing) or by owner URL, is
				// already in getChannelNames(); a missing owner URL is checked by id alone.
				long channelId = bundle.getLong("com.quavilin.android.EXTRA_CHANNEL_ID", 0L);
				if (!getChannelNames().contains(QuavilinBaseActivity.channelTopic(channelId))) {
					String ownerUrl = bundle.getString("com.quavilin.android.EXTRA_OWNER_URL");
					if (ownerUrl == null
							|| !getChannelNames().contains(QuavilinBaseActivity.channelTopic(ownerUrl))) {
						ChannelFragment f = new ChannelFragment();
						f.setArguments(bundle);
						if (popBackStack > 0) {
							addFragmentNoEnterAnimation(f, true, true);
						} else {
							addFragment(f, true, true);
						}
					}
				}
				break;
			}
			case 10: {
				PheedbackFragment f = new PheedbackFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 11: {
				EditProfileFragment f = new EditProfileFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 17: {
				SocialConnectFragment f = new SocialConnectFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 18: {
				PushNotificationsFragment f = new PushNotificationsFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 19: {
				ShareSettingsFragment f = new ShareSettingsFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 20: {
				SocialSharingFragment f = new SocialSharingFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 21: {
				// Does not open a second timeline for a quavilin whose topic is already listed.
				final long quavilinId = bundle.getLong("com.quavilin.android.EXTRA_QUAVILIN_ID", 0L);
				if (!getChannelNames().contains(QuavilinBaseActivity.quavilinTopic(quavilinId))) {
					TimelineFragment f = new TimelineFragment();
					f.setArguments(bundle);
					addFragment(f, true, true);
				}
				break;
			}
			case 23: {
				AboutFragment f = new AboutFragment();
				f.setArguments(bundle);
				addFragment(f, true, true);
				break;
			}
			case 24: {
				// On an AccountTabStack this becomes its accountFragment, the fragment that
				// AccountStackLoadRunnable later hands bundles to.
				AccountFragment f = new AccountFragment();
				if (this instanceof AccountTabStack)
					((AccountTabStack) this).accountFragment = f;
				f.setArguments(bundle);
				// Any value other than -1 for EXTRA_OPEN_UPON_CREATION selects replaceFragment;
				// when the extra is missing, addFragment is used.
				if (bundle.getInt("com.quavilin.android.EXTRA_OPEN_UPON_CREATION", -1) != -1) {
					replaceFragment(f, true, true);
				} else {
					addFragment(f, true, true);
				}
				break;
			}
			case 25: {
				String hashtag = bundle.getString("com.quavilin.android.EXTRA_HASHTAG_NAME");
				// A missing hashtag still opens the timeline; only a hashtag whose topic is
				// already listed is skipped.
				if (hashtag == null
						|| !getChannelNames().contains(QuavilinBaseActivity.hashTopic(hashtag))) {
					HashtagTimelineFragment f = new HashtagTimelineFragment();
					f.setArguments(bundle);
					addFragment(f, true, true);
				}
				break;
			}
		}
	}

	/**
	 * Publishes the flag as a broadcast; whatever receives ACTION_TOGGLE_ANIMATIONS_BLOCKED
	 * applies it.
	 */
	public void setAnimationsBlocked(boolean animationsBlocked) {
		Intent intent = new Intent("com.quavilin.android.ACTION_TOGGLE_ANIMATIONS_BLOCKED");
		intent.putExtra("com.quavilin.android.EXTRA_ANIMATIONS_BLOCKED", animationsBlocked);
		sendBroadcast(intent);
	}

	protected void showRootFragment() {
		// Pushed onto the back stack without animation, so depth becomes 1 as the stack's floor.
		fragmentTransactionId = addFragment((BaseFragment) createRootFragment(), true, false);
	}

	/**
	 * Menu clicks reach the current fragment only when it is a ChannelFragment; for any other
	 * fragment they are dropped.
	 */
	public void handlePopupItemClick(MenuItem item) {
		if (currentFragment instanceof ChannelFragment) {
			((ChannelFragment) currentFragment).handlePopupItemClick(item);
		}
	}

	public int getBackStackDepth() {
		return backStackDepth;
	}

	/**
	 * Hiding the keyboard marks the current fragment active; onKeyboardShown below marks it
	 * inactive.
	 */
	@Override
	protected void onKeyboardHidden() {
		super.onKeyboardHidden();
		if (currentFragment != null)
			currentFragment.markActive();
	}

	@Override
	protected void onKeyboardShown() {
		super.onKeyboardShown();
		if (currentFragment != null)
			currentFragment.markInactive();
	}

	/**
	 * The current fragment first gets onReselect. At depth 1 the root stays, and the parent
	 * activity, which must implement ThreeActionListener, gets onTertiary; at greater depth one
	 * entry is popped, as popOneFragment would do.
	 */
	@Override
	public void onBackPressed() {
		if (currentFragment != null) {
			currentFragment.onReselect();
		}
		if (backStackDepth == 1) {
			((ThreeActionListener) getParent()).onTertiary();
		} else {
			backStackDepth--;
			fragmentManager.popBackStack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentstackactivity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		showRootFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {

	}
}
