package com.quavilin.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quavilin.android.activities.tabs.AccountTabStack;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.fragments.AccountFragment;
import com.quavilin.android.fragments.EditProfileFragment;
import com.quavilin.android.views.SwitchListItem;

import java.time.Duration;

/** Opens the account tab (tab 4) of a new user and taps through its screens as the user does. */
public abstract class AccountTabTestBase extends AppTestBase {
	QuavilinTabsManager tabs;
	AccountTabStack stack;

	void openAccountTab(String user) throws Exception {
		openAccountTab(logInNewUserAndOpenTabs(user));
	}

	void openAccountTab(QuavilinTabsManager loggedIn) {
		tabs = loggedIn;
		stack = (AccountTabStack) showTab(tabs, 4);
		waitForScreen(AccountFragment.class);
	}

	/** The fragment the stack shows now. */
	Fragment shown() {
		return current(stack);
	}

	<T extends Fragment> T waitForScreen(Class<T> cls) {
		return waitForFragment(stack, cls);
	}

	View view(int id) {
		return shown().getView().findViewById(id);
	}

	String text(int id) {
		return text(shown().getView(), id);
	}

	/** A list row takes its clicks on its inner frame. */
	void tapRow(int id) {
		tapRow(stack, id);
		settle();
	}

	void back() {
		stack.onBackPressed();
		settle();
	}

	/** Runs the main looper, delayed tasks included (the screens post some of their set-up). */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
	}

	/** The message strip of the tabs screen (alerts without a title). */
	String toast() {
		return toast(tabs);
	}

	String getString(int id) {
		return stack.getString(id);
	}

	/** The user taps the field, which takes the focus (Robolectric's activity reports it only when told), and types. */
	void typeInto(EditText field, String text) {
		field.requestFocus();
		shadowOf(stack).setCurrentFocus(field);
		field.setText(text);
	}

	CompoundButton ghostSwitch() {
		return ((SwitchListItem) view(R.id.set_ghost)).getSwitch();
	}

	CompoundButton privateSwitch() {
		return ((SwitchListItem) view(R.id.Set_To_Private_Item)).getSwitch();
	}

	void waitForProfile() {
		EditProfileFragment profile = waitForScreen(EditProfileFragment.class);
		waitFor("the profile", () -> ((TextView) profile.getView().findViewById(R.id.full_name_edit_text)).getText().length() > 0);
	}

	/** Rows of a single selection screen: the check mark shows on the chosen one. */
	boolean checked(int index) {
		View row = ((ViewGroup) view(R.id.items_container_ll)).getChildAt(index);
		return row.findViewById(R.id.v_iv).getVisibility() == View.VISIBLE;
	}

	void tapChoice(int index) {
		((ViewGroup) view(R.id.items_container_ll)).getChildAt(index).performClick();
	}
}
