/*
 * Runnable that makes the account fragment refresh its invite-friends item when run.
 */
package com.quavilin.android.fragments;

class ListRefreshRunnable implements Runnable
{
	final AccountFragment fragment;
	
	ListRefreshRunnable(AccountFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		fragment.refreshItem(fragment.inviteFriendsItem);
	}
}
