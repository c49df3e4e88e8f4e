package com.quavilin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTestBase {

	@Test
	public void freshInstallStartsFromLauncherAndShowsLoggedOutLanding() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof QuavilinApplication);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View loginFrame = activity.findViewById(R.id.login_blak_frame);
		waitFor("the version check to finish", () -> loginFrame.getVisibility() == View.VISIBLE);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.fbJoinBtn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.twitJoinBtn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.emailJoinBtn).getVisibility());
		assertTrue(((TextView) activity.findViewById(R.id.emailJoinBtn)).getText().length() > 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.open_email_login_btn).getVisibility());

		if (Boolean.getBoolean("start.print")) {
			System.out.println("First screen (" + launcher.getSimpleName() + "):");
			printTexts(activity.getWindow().getDecorView());
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
