package com.quavilin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.PurchaseActivity;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.quavilin.android.activities.CreateNewQuavilinActivity;
import com.quavilin.android.activities.HPActivity;
import com.quavilin.android.activities.LinkRouterActivity;
import com.quavilin.android.activities.TwitterLoginActivity;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.core.ContactsKeeper;
import com.quavilin.android.services.NotificationsQueryService;
import com.quavilin.android.services.QuavilinRemoteRequestsService;
import com.quavilin.android.views.QuavilinView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.ApiServer;

/**
 * Starts the replacement API server that the app's api_base_url points at, resets the app's singletons between tests
 * (Robolectric keeps static fields across tests), and plays the parts of the device: waiting for replies, starting the
 * launcher, and starting a tab's activity, which a TabHost does on a device (shared/BUILD-NOTES.md). Also holds the
 * steps and look-ups more than one test class takes (the system's part for links, services and started activities,
 * the Twitter page, the address book, and reading what the screens show).
 */
public abstract class AppTestBase {
	protected static ApiServer server;
	private final Map<Integer, Activity> tabActivities = new HashMap<>();
	private final Map<Integer, org.robolectric.android.controller.ActivityController<? extends Activity>> tabControllers = new HashMap<>();
	/** The services the test bound or started as a device does; destroyed when the test leaves the app. */
	private static final List<ServiceController<? extends Service>> services = new ArrayList<>();
	/** The device's media collections. */
	private FakeMediaProvider mediaProvider;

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
		setStatic(ContactsKeeper.class, "instance", null);
		Session.setActiveSession(null);
		LoginActivity.signOut();
		bindAsDevice(QuavilinRemoteRequestsService.class);
		bindAsDevice(NotificationsQueryService.class);
		mediaProvider = Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		TabIndicatorsShadow.tabSelected = host -> {
			if (host.getContext() instanceof QuavilinTabsManager) {
				startTabActivity((QuavilinTabsManager) host.getContext());
			}
		};
	}

	/**
	 * Leaves the app, destroys the services (as a device does once the app is closed), waits for the work still running
	 * in the background (settle) and closes the windows the test opened: otherwise a reply or a layout of a list still
	 * pending runs in the next test (Robolectric keeps the main thread's Choreographer and looper, AsyncTask's queue and
	 * the app's Volley threads), after its singletons were reset.
	 */
	@After
	public void closeWindows() {
		leaveApp();
		for (ServiceController<? extends Service> s : services) s.destroy();
		services.clear();
		settle();
		mediaProvider.shutdown();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
	}

	/** A device creates a bound service and hands its binder to bindService callers; Robolectric leaves that to the test. */
	protected static void bindAsDevice(Class<? extends Service> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
		services.add(controller);
		Service service = controller.get();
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
				throw new AssertionError("timed out waiting for " + what + " (" + backgroundWork() + ")");
			}
			sleep(20);
		}
	}

	/**
	 * Waits until the work the test left running in the background has ended (the AsyncTasks, which run one after
	 * another, and the Volley requests on their way), running what it posts to the main looper, so that no reply of
	 * this test arrives in the next one. Fails after 30 s.
	 */
	private static void settle() {
		long end = System.currentTimeMillis() + 30000;
		for (int quiet = 0; quiet < 2; ) {
			boolean tasksDone = asyncTasksDone(end);
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
			quiet = tasksDone && busyVolleyThreads() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the test's background work did not end (" + backgroundWork() + ")");
			}
		}
	}

	/** Whether the AsyncTasks queued so far have run, by the deadline; runs the main looper meanwhile. */
	private static boolean asyncTasksDone(long deadline) {
		CountDownLatch queued = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
		while (queued.getCount() > 0 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(5);
		}
		return queued.getCount() == 0;
	}

	/** The Volley dispatcher threads busy with a request (an idle one waits on its queue). */
	private static int busyVolleyThreads() {
		ThreadGroup root = Thread.currentThread().getThreadGroup();
		while (root.getParent() != null) root = root.getParent();
		Thread[] threads = new Thread[root.activeCount() + 100];
		int busy = 0;
		for (int i = root.enumerate(threads, true) - 1; i >= 0; i--) {
			if ((threads[i] instanceof NetworkDispatcher || threads[i] instanceof CacheDispatcher)
					&& threads[i].isAlive() && threads[i].getState() != Thread.State.WAITING) busy++;
		}
		return busy;
	}

	/** What is still running in the background, for a failure message. */
	private static String backgroundWork() {
		return "Volley requests on their way: " + busyVolleyThreads()
				+ (asyncTasksDone(System.currentTimeMillis() + 200) ? ", AsyncTasks done" : ", an AsyncTask still running");
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Makes a user on the server: "NAME Example", NAME@example.com, password NAME-pass; returns the user's id. */
	protected static int newUser(String username) {
		return server.createUser(username + " Example", username + "@example.com", username + "-pass", username);
	}

	/** The id of the user logged in. */
	protected static int me() {
		return AppConfig.getInstance().getUserId().intValue();
	}

	/** The controller of the launcher activity started last, to play the system's part (pause, resume). */
	protected static org.robolectric.android.controller.ActivityController<? extends Activity> launcherController;

	/** Starts the launcher activity as a launcher does (the manifest's MAIN/LAUNCHER entry). */
	protected static Activity startLauncher() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		launcherController = Robolectric.buildActivity(launcher, launch);
		return launcherController.setup().get();
	}

	/** Starts the launcher and waits for the landing screen (after the version check). */
	protected static HPActivity landing() throws Exception {
		HPActivity hp = (HPActivity) startLauncher();
		waitFor("the landing screen", () -> hp.findViewById(R.id.login_blak_frame).getVisibility() == View.VISIBLE);
		return hp;
	}

	/** Fills the landing screen's e-mail form and taps log in. */
	protected static void submitLogin(HPActivity hp, String email, String password) {
		hp.findViewById(R.id.open_email_login_btn).performClick();
		((EditText) hp.findViewById(R.id.email_et)).setText(email);
		((EditText) hp.findViewById(R.id.password_et)).setText(password);
		hp.findViewById(R.id.login_btn).performClick();
	}

	/** Logs in through the landing screen's e-mail form; returns the intent HPActivity sends to open the tabs. */
	protected static Intent logIn(String email, String password) throws Exception {
		submitLogin(landing(), email, password);
		return awaitStarted("the tabs to open");
	}

	/** Makes a user on the server and logs in as that user; returns the tabs activity on its first tab. */
	protected QuavilinTabsManager logInNewUserAndOpenTabs(String username) throws Exception {
		newUser(username);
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
	 * their requests, so no reply arrives in the next test (whose singletons are reset). Activities the test already
	 * paused, stopped or destroyed are left as they are.
	 */
	protected void leaveApp() {
		for (org.robolectric.android.controller.ActivityController<? extends Activity> c : tabControllers.values()) leave(c);
		if (tabsController != null) leave(tabsController);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void leave(org.robolectric.android.controller.ActivityController<? extends Activity> c) {
		Activity a = c.get();
		if (a.isResumed()) c.pause();
		try {
			Field stopped = Activity.class.getDeclaredField("mStopped");
			stopped.setAccessible(true);
			if (!a.isDestroyed() && !stopped.getBoolean(a)) c.stop();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps tab {@code index} as a user does, then plays the TabHost's part; returns the tab's activity. */
	protected Activity showTab(QuavilinTabsManager tabs, int index) {
		tabs.getTabHost().getTabWidget().getChildAt(index).performClick();
		return tabActivity(tabs);
	}

	/** Taps the create tab and starts what the tabs asked for (result 5); the tabs and their shown tab go to the background. */
	protected CreateNewQuavilinActivity tapCreateTab(QuavilinTabsManager tabs) {
		Instrumentation device = ShadowInstrumentation.getInstrumentation();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tabs.getTabHost().getTabWidget().getChildAt(2).performClick();
		ShadowActivity.IntentForResult started = shadowOf(tabs).getNextStartedActivityForResult();
		assertEquals(5, started.requestCode);
		assertEquals(CreateNewQuavilinActivity.class.getName(), started.intent.getComponent().getClassName());
		assertNotNull(tabs.getPackageManager().resolveActivity(started.intent, 0));
		Activity shown = tabActivity(tabs);
		tabsController.pause();
		device.callActivityOnPause(shown);
		tabsController.stop();
		device.callActivityOnStop(shown);
		return Robolectric.buildActivity(CreateNewQuavilinActivity.class, started.intent).setup().get();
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

	// ---- the home timeline

	/** Logs in a new user who subscribes to the channels, and shows the refreshed home timeline. */
	protected QuavilinTabsManager homeOf(String username, int... channels) throws Exception {
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs(username);
		for (int c : channels) {
			server.subscribe(me(), c);
		}
		refresh(tabs);
		return tabs;
	}

	/** Taps the timeline's refresh button and waits until the reloaded posts replace the shown ones. */
	protected void refresh(QuavilinTabsManager tabs) {
		View button = tabActivity(tabs).findViewById(R.id.refresh_action_btn);
		waitFor("the refresh button", () -> button.getVisibility() == View.VISIBLE);
		ListView list = shownTimeline(tabs);
		Set<Object> before = shownPosts(list);
		button.performClick();
		waitFor("the reload", () -> button.getVisibility() == View.VISIBLE && Collections.disjoint(before, shownPosts(list)));
	}

	/** The post objects the shown rows are bound to (a reload binds new ones). */
	private static Set<Object> shownPosts(ListView list) {
		Set<Object> posts = Collections.newSetFromMap(new IdentityHashMap<>());
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof QuavilinView) {
				posts.add(((QuavilinView) list.getChildAt(i)).getQuavilinObject());
			}
		}
		return posts;
	}

	/** The timeline list shown in the current tab (after going back, the stack's currentFragment still names the popped one). */
	protected ListView shownTimeline(QuavilinTabsManager tabs) {
		Activity stack = tabActivity(tabs);
		waitFor("a timeline", () -> stack.findViewById(R.id.pheedsListView) != null);
		return (ListView) stack.findViewById(R.id.pheedsListView);
	}

	// ---- the system's part: activities, links, services

	/** The next activity the app started (started activities queue up, whichever context started them), or null. */
	protected static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity; returns the next one it started. */
	protected static Intent awaitStarted(String what) {
		waitFor(what, () -> shadowOf(app()).peekNextStartedActivity() != null);
		return nextStarted();
	}

	/** Waits for the app to start an activity of this class (intents started before it are passed over). */
	protected static Intent awaitStarted(Class<? extends Activity> cls) {
		return awaitStarted(cls.getSimpleName(), i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
	}

	/** Waits for the app to start an activity for this action (intents started before it are passed over). */
	protected static Intent awaitAction(String action) {
		return awaitStarted(action, i -> action.equals(i.getAction()));
	}

	private static Intent awaitStarted(String what, Predicate<Intent> which) {
		Intent[] found = new Intent[1];
		waitFor(what, () -> {
			for (Intent i; found[0] == null && (i = nextStarted()) != null; )
				if (which.test(i)) found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	/** Plays the system's part for the activity the app starts next: checks the manifest has it, then creates and shows it. */
	protected static <T extends Activity> T started(Class<T> cls) {
		Intent intent = awaitStarted(cls.getSimpleName());
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		assertNotNull(cls.getSimpleName() + " is not in the manifest", app().getPackageManager().resolveActivity(intent, 0));
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** An activity of the app covers {@code covered} (which pauses) until it finishes, as on a device. */
	protected static void coverWith(Activity covered, Class<? extends Activity> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		Instrumentation device = new Instrumentation();
		device.callActivityOnPause(covered);
		Activity cover = Robolectric.buildActivity(cls, intent).setup().get();
		waitFor(cls.getSimpleName() + " to finish", () -> {
			answerFacebookLogin(cover);
			return cover.isFinishing();
		});
		device.callActivityOnResume(covered);
	}

	/**
	 * Plays the device's part for Facebook's login screen (the SDK's LoginActivity) if {@code requester} started it for
	 * a result: runs it, then returns its answer to the requester.
	 */
	private static void answerFacebookLogin(Activity requester) {
		ShadowActivity.IntentForResult login = shadowOf(requester).peekNextStartedActivityForResult();
		if (login == null || !LoginActivity.class.getName().equals(login.intent.getComponent().getClassName())) return;
		shadowOf(requester).getNextStartedActivityForResult();
		assertTrue(login.intent.filterEquals(nextStarted()));
		Activity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		shadowOf(requester).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** The Facebook account signed in on the device (which Facebook's login answers for), and the server's entry for its token. */
	protected static void facebookSignedIn(String token, String id, String name, String username, String email) {
		server.addSocialAccount("facebook", token, id, name);
		Map<String, Object> fields = Map.of("id", id, "email", email);
		LoginActivity.signIn(token, new GraphUser() {
			@Override public String getName() { return name; }
			@Override public String getUsername() { return username; }
			@Override public Map<String, Object> asMap() { return fields; }
		});
	}

	/** The next request the app made to start a service of this class (requests for other services are passed over). */
	protected static Intent startRequest(Class<? extends Service> cls) {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(cls.getName())) {
				return intent;
			}
		}
		throw new AssertionError(cls.getSimpleName() + " was not started");
	}

	/** Creates and starts the service the app asked the system to start (the next such start request). */
	protected static <T extends Service> T startService(Class<T> cls) {
		ServiceController<T> controller = Robolectric.buildService(cls, startRequest(cls)).create().startCommand(0, 1);
		services.add(controller);
		T service = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	/** Opens a link as the system does for another app: the activity the manifest names for it gets the VIEW intent. */
	protected static Activity openLink(String uri) throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = app().getPackageManager().resolveActivity(link, 0);
		assertNotNull("no activity takes " + uri, target);
		Class<? extends Activity> cls = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, link).setup().get();
	}

	/**
	 * Opens an app link as another app does; the manifest's LinkRouterActivity hands it to WakeAppService, whose ordered
	 * broadcast the tabs' NavigationReceiver handles. Returns the current tab's activity.
	 */
	protected Activity openLink(QuavilinTabsManager tabs, String uri) throws Exception {
		openLink(uri);
		startService(WakeAppService.class);
		return tabActivity(tabs);
	}

	/** Plays the system's part for the app link the app itself just started: the manifest's LinkRouterActivity gets it. */
	protected static LinkRouterActivity routeStartedLink() {
		Intent link = nextStarted();
		assertNotNull("no link was opened", link);
		ResolveInfo target = app().getPackageManager().resolveActivity(link, 0);
		assertNotNull("nothing handles " + link, target);
		assertEquals(LinkRouterActivity.class.getName(), target.activityInfo.name);
		return Robolectric.buildActivity(LinkRouterActivity.class, link).setup().get();
	}

	/** Follows the app link the app just started, through LinkRouterActivity and WakeAppService into the tabs. */
	protected Activity followLink(QuavilinTabsManager tabs) {
		routeStartedLink();
		startService(WakeAppService.class);
		return tabActivity(tabs);
	}

	/**
	 * The Twitter sign-in page (TwitterLoginActivity) the app opened for a result from {@code requester}: plays the
	 * WebView's part (loads the authorize page and hands the redirect it answers to the page's client; Robolectric's
	 * WebView loads nothing), then hands the page's result back, as on a device.
	 */
	protected static void signInToTwitterPage(Activity requester) throws Exception {
		Intent login = awaitStarted(TwitterLoginActivity.class);
		TwitterLoginActivity page = Robolectric.buildActivity(TwitterLoginActivity.class, login).setup().get();
		WebView web = page.findViewById(R.id.twitterlogin);
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location")));
		assertTrue(page.isFinishing());
		shadowOf(requester).receiveResult(login, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	/**
	 * Plays the device's part for the purchase screen the app started from {@code requester} for a result (Robolectric
	 * only records it): runs the screen the billing service handed the app, then returns its result to the requester.
	 * Returns the request code the purchase was started under.
	 */
	protected static int answerPurchase(Activity requester) {
		waitFor("the purchase screen", () -> shadowOf(requester).getLastIntentSenderRequest() != null
				&& shadowOf(requester).getLastIntentSenderRequest() != answeredPurchase);
		answeredPurchase = shadowOf(requester).getLastIntentSenderRequest();
		Intent screen = shadowOf(requester).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(PurchaseActivity.class, screen).setup().get();
		shadowOf(requester).callOnActivityResult(answeredPurchase.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		return answeredPurchase.requestCode;
	}

	private static ShadowActivity.IntentSenderRequest answeredPurchase;

	/** The device's address book: rows of (contact id, display name, e-mail), as the contacts provider answers. */
	public static class AddressBook extends ContentProvider {
		static final List<Object[]> rows = new ArrayList<>();

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] r : rows) c.addRow(r);
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The device's address book holds these rows (contact id, display name, e-mail). */
	protected static void addressBook(Object[]... rows) {
		AddressBook.rows.clear();
		Collections.addAll(AddressBook.rows, rows);
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
	}

	/** The bytes of each item of one of the device's media collections, read through the content resolver. */
	protected static List<String> mediaCollection(Uri collection) {
		List<String> items = new ArrayList<>();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		try (Cursor cursor = resolver.query(collection, new String[] {MediaStore.MediaColumns._ID}, null, null, null)) {
			while (cursor.moveToNext()) {
				try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(collection, cursor.getLong(0)))) {
					items.add(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
				} catch (FileNotFoundException e) {
					// inserted, its file not written yet
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return items;
	}

	/** Reads what a server URL answers (200 expected). */
	protected static byte[] fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			return in.readAllBytes();
		}
	}

	// ---- the user's part and what the screens show

	/** Taps an ArrowListItem row where the user touches it (the row's inner frame). */
	protected static void tapRow(Activity a, int id) {
		a.findViewById(id).findViewById(R.id.under_lying_view).performClick();
	}

	/** Taps the view once it is shown. */
	protected static void tapWhenShown(Activity activity, int id) {
		waitFor("view " + activity.getResources().getResourceEntryName(id), () -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
		activity.findViewById(id).performClick();
	}

	/** Taps the item with the title in the menu shown as a dialog (a context menu). */
	protected static void chooseInOpenMenu(String title) {
		ListView items = openMenuItems();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
				items.performItemClick(items.getChildAt(i), i, items.getAdapter().getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no menu item " + title);
	}

	/** The items of the menu shown as a dialog. */
	protected static ListView openMenuItems() {
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue("no menu is shown", menu != null && menu.isShowing());
		return ((AlertDialog) menu).getListView();
	}

	/** The fragment a fragment stack (a tab's activity, or a screen made of one fragment) shows now. */
	protected static Fragment current(Activity a) {
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
	}

	/** Waits until the activity shows a fragment of this class with its view, and returns it. */
	protected static <T extends Fragment> T waitForFragment(Activity a, Class<T> cls) {
		waitFor(cls.getSimpleName(), () -> cls.isInstance(current(a)) && current(a).getView() != null);
		return cls.cast(current(a));
	}

	/** The message strip of the tabs screen (alerts without a title), or null when it is not shown. */
	protected static String toast(Activity tabs) {
		TextView strip = (TextView) tabs.findViewById(R.id.toast_tv);
		return strip == null || !strip.isShown() ? null : strip.getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The texts shown under the view, one a line, rows of its lists included. */
	protected static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The shown text view under the view with exactly this text, or null. */
	protected static TextView findText(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of this class in the tree under v (v included), or null. */
	protected static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The number of posts (or channels) the list under root holds (headers and footers left out). */
	protected static int posts(View root) {
		ListAdapter a = find(root, ListView.class).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	/** The texts of the rows of the list under root (post bodies, or channel names in a channel list), as scrolled through. */
	protected static List<String> rows(View root) {
		ListView list = find(root, ListView.class);
		List<String> texts = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		int headers = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0;
		for (int i = headers; i < headers + posts(list); i++) {
			View row = a.getView(i, null, list);
			TextView t = (TextView) (row.findViewById(R.id.tvBody) != null ? row.findViewById(R.id.tvBody) : row.findViewById(R.id.channel_name_tv));
			if (t != null) texts.add(t.getText().toString());
		}
		return texts;
	}

	/** The list row showing the name {@code name}, laid out as on a screen. */
	protected static View rowNamed(ListView list, String name) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			ArrayList<View> found = new ArrayList<>();
			list.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
			for (View v : found) if (((TextView) v).getText().toString().equals(name)) return list.getChildAt(i);
		}
		return null;
	}
}
