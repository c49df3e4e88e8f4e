package com.quavilin.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quavilin.android.activities.HPActivity;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.services.NotificationsQueryService;
import com.quavilin.android.services.QuavilinRemoteRequestsService;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/**
 * Starts the replacement API server that the app's api_base_url points at, resets the app's singletons between tests
 * (Robolectric keeps static fields across tests), and plays the parts of the device: waiting for replies, starting the
 * launcher, and starting a tab's activity, which a TabHost does on a device (shared/BUILD-NOTES.md).
 */
public abstract class AppTestBase {
	protected static ApiServer server;
	private final Map<Integer, Activity> tabActivities = new HashMap<>();
	private final Map<Integer, org.robolectric.android.controller.ActivityController<? extends Activity>> tabControllers = new HashMap<>();

	@BeforeClass
	public static void startServer() {
		server = ApiServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void resetAppSingletons() throws Exception {
		setStatic(AppConfig.class, "instance", null);
		setStatic(Preferences.class, "instance", null);
		bindAsDevice(QuavilinRemoteRequestsService.class);
		bindAsDevice(NotificationsQueryService.class);
		TabIndicatorsShadow.tabSelected = host -> {
			if (host.getContext() instanceof QuavilinTabsManager) {
				startTabActivity((QuavilinTabsManager) host.getContext());
			}
		};
	}

	/** A device creates a bound service and hands its binder to bindService callers; Robolectric leaves that to the test. */
	protected static void bindAsDevice(Class<? extends Service> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		Service service = Robolectric.buildService(cls, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
	}

	protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds (requests run on background threads), or fails after 30 s. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The controller of the launcher activity started last, to play the system's part (pause, resume). */
	protected static org.robolectric.android.controller.ActivityController<? extends Activity> launcherController;

	/** Starts the launcher activity as a launcher does (the manifest's MAIN/LAUNCHER entry). */
	protected static Activity startLauncher() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		launcherController = Robolectric.buildActivity(launcher, launch);
		return launcherController.setup().get();
	}

	/** Logs in through the landing screen's e-mail form; returns the intent HPActivity sends to open the tabs. */
	protected static Intent logIn(String email, String password) throws Exception {
		HPActivity hp = (HPActivity) startLauncher();
		View loginFrame = hp.findViewById(R.id.login_blak_frame);
		waitFor("the landing screen", () -> loginFrame.getVisibility() == View.VISIBLE);
		hp.findViewById(R.id.open_email_login_btn).performClick();
		((EditText) hp.findViewById(R.id.email_et)).setText(email);
		((EditText) hp.findViewById(R.id.password_et)).setText(password);
		hp.findViewById(R.id.login_btn).performClick();
		waitFor("the tabs to open", () -> shadowOf(hp).peekNextStartedActivity() != null);
		return shadowOf(hp).getNextStartedActivity();
	}

	/** Makes a user on the server and logs in as that user; returns the tabs activity on its first tab. */
	protected QuavilinTabsManager logInNewUserAndOpenTabs(String username) throws Exception {
		server.createUser(username + " Example", username + "@example.com", username + "-pass", username);
		return openTabs(logIn(username + "@example.com", username + "-pass"));
	}

	/** The controller of the tabs activity opened last, to play the system's part (pause, stop, new intent, resume). */
	protected org.robolectric.android.controller.ActivityController<QuavilinTabsManager> tabsController;

	protected QuavilinTabsManager openTabs(Intent tabsIntent) {
		tabActivities.clear();
		tabControllers.clear();
		tabsController = Robolectric.buildActivity(QuavilinTabsManager.class, tabsIntent);
		QuavilinTabsManager tabs = tabsController.setup().get();
		tabActivity(tabs);
		return tabs;
	}

	/**
	 * Leaves the app as a user does: the tab activities and the tabs activity pause and stop, and their fragments cancel
	 * their requests, so no reply arrives in the next test (whose singletons are reset).
	 */
	protected void leaveApp() {
		for (org.robolectric.android.controller.ActivityController<? extends Activity> c : tabControllers.values()) c.pause().stop();
		if (tabsController != null) tabsController.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps tab {@code index} as a user does, then plays the TabHost's part; returns the tab's activity. */
	protected Activity showTab(QuavilinTabsManager tabs, int index) {
		tabs.getTabHost().getTabWidget().getChildAt(index).performClick();
		return tabActivity(tabs);
	}

	/** The current tab's activity, started inside the tabs activity the first time it is shown, as a TabHost does. */
	protected Activity tabActivity(QuavilinTabsManager tabs) {
		Activity child = startTabActivity(tabs);
		if (child.getWindow().getDecorView().getParent() == null) {
			tabControllers.get(tabs.getTabHost().getCurrentTab()).visible();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return child;
	}

	/**
	 * Makes the current tab's activity the current activity, first starting it (created, started, resumed) if it is new;
	 * as a TabHost does inside setCurrentTab, this runs nothing else on the main looper.
	 */
	private Activity startTabActivity(QuavilinTabsManager tabs) {
		int index = tabs.getTabHost().getCurrentTab();
		Activity child = tabActivities.get(index);
		if (child == null) {
			Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
			Class<? extends Activity> cls;
			try {
				cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			child = controller.get();
			shadowOf(child).setParent(tabs);
			shadowOf(tabs).setCurrentActivity(child);
			controller.create().start().postCreate(null).resume();
			tabActivities.put(index, child);
			tabControllers.put(index, controller);
		} else {
			shadowOf(tabs).setCurrentActivity(child);
		}
		return child;
	}
}
