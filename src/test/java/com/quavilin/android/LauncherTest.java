/*
 * Checks that a fresh start of the application ends on the logged-out landing screen, with the
 * three join buttons and the email login button visible and the email join button showing some
 * label. It also prints that screen's text when asked to.
 */
package com.quavilin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTestBase {

	@Test
	public void freshInstallStartsFromLauncherAndShowsLoggedOutLanding() throws Exception {
		assertTrue(app() instanceof QuavilinApplication);

		Activity activity = landing(); // the launcher, once the version check has finished

		assertEquals(View.VISIBLE, activity.findViewById(R.id.fbJoinBtn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.twitJoinBtn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.emailJoinBtn).getVisibility());
		assertTrue(((TextView) activity.findViewById(R.id.emailJoinBtn)).getText().length() > 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.open_email_login_btn).getVisibility());

		// Boolean.getBoolean reads a JVM system property, so the printout appears only when the
		// run sets start.print to true, and it never changes the result.
		if (Boolean.getBoolean("start.print")) {
			System.out.println("First screen (" + activity.getClass().getSimpleName() + "):");
			// The (?m)^ pattern matches the start of every line, so each printed line of screen
			// text is indented by two spaces.
			System.out.print(texts(activity.getWindow().getDecorView()).replaceAll("(?m)^", "  "));
		}
	}
}
