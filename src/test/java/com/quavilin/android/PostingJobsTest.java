/*
 * Drives the create screen through text, photo, video and voice posts, and checks each one through
 * its home timeline row and the media the test server serves back for it. Each test logs in a
 * fresh user and fills the screen. publish then taps ✓, hands every service intent the code
 * started to one MediaUploadService controller, and replays the screen's result into the tabs so
 * home refreshes. The camera, gallery and microphone are played by writing bytes to the paths the
 * code asked for and answering its media store query. The upload queue singleton and the service
 * controller live for the whole test, and forgetUploads clears both afterwards.
 */
package com.quavilin.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavilin.android.activities.CreateNewQuavilinActivity;
import com.quavilin.android.activities.FullScreenVideoPreviewActivity;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.lib.upload.model.ImageUpload;
import com.quavilin.android.lib.upload.model.UploadQueue;
import com.quavilin.android.lib.upload.service.MediaUploadService;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.views.QuavilinView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

/** Posting from the create tab, and the background upload. */
@RunWith(RobolectricTestRunner.class)
public class PostingJobsTest extends AppTestBase {
	/**
	 * Moves the tab's inner activity through restart, start and resume by hand, next to the
	 * tabsController calls that move the tabs screen itself.
	 */
	private final Instrumentation device = ShadowInstrumentation.getInstrumentation();
	/**
	 * Set by openCreateScreen or by the test itself; backToTabs and waitForHomePost read it, so it
	 * must be set before publish.
	 */
	private QuavilinTabsManager tabs;
	/**
	 * Null until the first MediaUploadService intent arrives; later intents reach the same
	 * controller, so the service keeps its state between starts as one running service would.
	 */
	private ServiceController<MediaUploadService> uploadService;
	/**
	 * Counts every intent drained during the test, upload or not, and serves as the startId, so
	 * each startCommand gets a new, rising id.
	 */
	private int startedServices;

	/**
	 * Runs after each test so one test's uploads cannot show up in the next.
	 */
	@After
	public void forgetUploads() throws Exception {
		if (uploadService != null) {
			uploadService.destroy();
		}
		// The queue is a static singleton; without this reset the next test's getInstance would
		// still hold this test's current upload.
		setStatic(UploadQueue.class, "instance", null);
	}

	@Test
	public void postsTextWithLinkAndReadsItBackInTheTimeline() throws Exception {
		CreateNewQuavilinActivity create = openCreateScreen("texter");
		((EditText) create.findViewById(R.id.create_new_quavilin_et)).setText("Read this http://example.com/page");
		publish(create);
		Quavilin post = waitForHomePost("Read this http://example.com/page");
		// A text post with a link reads back as type 5; the other tests expect 2 for photos, 3 for
		// video and 4 for voice.
		assertEquals(5, post.getType());
		Spanned shown = (Spanned) findText(tabActivity(tabs).getWindow().getDecorView(), post.getBody()).getText();
		// Exactly one clickable span means the URL, and nothing else in the body, was made into a
		// link.
		assertEquals(1, shown.getSpans(0, shown.length(), ClickableSpan.class).length);
	}

	@Test
	public void blankTextIsRefusedWithTheCodesMessageAndBackAsksBeforeDroppingTheDraft() throws Exception {
		CreateNewQuavilinActivity create = openCreateScreen("blank");
		((EditText) create.findViewById(R.id.create_new_quavilin_et)).setText("   ");
		create.findViewById(R.id.right_action_btn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Please write something", shadowOf(dialog).getMessage().toString());
		assertFalse(create.isFinishing());
		assertEquals(0, runStartedServices());

		// Back with a draft asks first, so the screen must not finish yet.
		create.onBackPressed();
		assertEquals("Your quavilin will not be saved", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertFalse(create.isFinishing());
	}

	@Test
	public void postsPhotosFromCameraAndGalleryEachUploadedAtOnceLeavingOutARemovedOne() throws Exception {
		CreateNewQuavilinActivity create = openCreateScreen("photographer");
		create.findViewById(R.id.create_new_tab_photo_fl).performClick();
		// Three solid colours make three distinct JPEGs, so the served set shows which photos
		// reached the server and which one was left out.
		byte[] camera = jpeg(0xff0000), gallery = jpeg(0x0000ff), removed = jpeg(0x00ff00);

		clickButton(create, create.getString(R.string.take_photo));
		// The camera's part: the photo goes to the file the code named in EXTRA_OUTPUT, and only
		// then is RESULT_OK delivered.
		Intent capture = awaitAction(MediaStore.ACTION_IMAGE_CAPTURE);
		Files.write(Paths.get(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), camera);
		shadowOf(create).receiveResult(capture, Activity.RESULT_OK, new Intent());
		// The photo uploads as soon as it is added, before publishing, so one finished upload is
		// expected here.
		waitForPhotoUploads(1);
		// Each pick gets its own number, so its own file and content URI; it waits for number + 1
		// uploads because the camera photo counts too.
		pickFromGallery(create, gallery, 1);
		pickFromGallery(create, removed, 2);
		assertEquals("3 of 3", ((TextView) create.findViewById(R.id.bottom_bar_tv)).getText().toString());
		// The strip shows the last photo added, so remove drops that one and the count falls from
		// 3 of 3 to 2 of 2.
		create.findViewById(R.id.gallery_remove_btn).performClick();
		assertEquals("2 of 2", ((TextView) create.findViewById(R.id.bottom_bar_tv)).getText().toString());

		((EditText) create.findViewById(R.id.create_new_quavilin_et)).setText("Two photos");
		publish(create);
		Quavilin post = waitForHomePost("Two photos");
		assertEquals(2, post.getType());
		// Byte arrays compare by identity, so each is turned into a string; a set leaves the
		// album's order unchecked.
		Set<String> served = new HashSet<>();
		for (String url : post.getAlbumMedias()) {
			served.add(Arrays.toString(fetch(url)));
		}
		assertEquals(new HashSet<>(Arrays.asList(Arrays.toString(camera), Arrays.toString(gallery))), served);
	}

	@Test
	public void postsARecordedShortVideoThatLoops() throws Exception {
		CreateNewQuavilinActivity create = openCreateScreen("filmer");
		create.findViewById(R.id.create_new_tab_video_fl).performClick();
		clickButton(create, create.getString(R.string.record_video));
		Intent capture = awaitAction(MediaStore.ACTION_VIDEO_CAPTURE);
		String path = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// Any bytes would do; the test only checks that the server returns them unchanged.
		byte[] clip = "\0\0\0\u0018ftypmp42 a short clip".getBytes(StandardCharsets.ISO_8859_1);
		Files.write(Paths.get(path), clip);
		// The shadow retriever answers only metadata registered this way, so the clip's 4000 ms
		// length is registered for its path.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
		shadowOf(create).receiveResult(capture, Activity.RESULT_OK, new Intent());
		// ISO-8859-1 maps each byte to one char, so the clip round-trips exactly through a String
		// for comparison with the media collection's entry.
		String recorded = new String(clip, StandardCharsets.ISO_8859_1);
		waitFor("the clip among the device's videos", () -> mediaCollection(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).equals(List.of(recorded)));

		create.findViewById(R.id.create_new_play_video_btn).performClick();
		// The preview must ask to loop and resolve to an activity in the manifest; setup then
		// checks that the preview screen can be built from that intent.
		Intent preview = awaitStarted(FullScreenVideoPreviewActivity.class);
		assertTrue(preview.getBooleanExtra("com.quavilin.android.EXTRA_SHOULD_LOOP", false));
		assertNotNull(create.getPackageManager().resolveActivity(preview, 0));
		Robolectric.buildActivity(FullScreenVideoPreviewActivity.class, preview).setup();

		((EditText) create.findViewById(R.id.create_new_quavilin_et)).setText("My clip");
		publish(create);
		Quavilin post = waitForHomePost("My clip");
		assertEquals(3, post.getType());
		assertTrue(post.isLoop());
		// The server must serve back exactly the recorded bytes.
		assertArrayEquals(clip, fetch(post.getMediaUrl()));
	}

	@Test
	public void postsARecordedVoiceClip() throws Exception {
		CreateNewQuavilinActivity create = openCreateScreen("speaker");
		byte[] voice = "#!AMR\n a short voice clip".getBytes(StandardCharsets.ISO_8859_1);
		recordVoice(create, voice);
		String clip = new String(voice, StandardCharsets.ISO_8859_1);
		waitFor("the clip among the device's audio", () -> mediaCollection(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI).equals(List.of(clip)));
		((EditText) create.findViewById(R.id.create_new_quavilin_et)).setText("My voice");
		publish(create);
		Quavilin post = waitForHomePost("My voice");
		// Type 4 is the voice post; its media must come back byte for byte.
		assertEquals(4, post.getType());
		assertArrayEquals(voice, fetch(post.getMediaUrl()));
	}

	@Test
	public void losingTheConnectionDuringTheUploadIsReportedWithTheCodesMessage() throws Exception {
		CreateNewQuavilinActivity create = openCreateScreen("offline");
		((EditText) create.findViewById(R.id.create_new_quavilin_et)).setText("Never sent");
		// Taps ✓ but never runs the upload service, then takes the network away before the tabs
		// get the result.
		tapPublish(create);
		ConnectivityManager network = (ConnectivityManager) create.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		backToTabs();
		List<String> shown = new ArrayList<>();
		// Gathers every dialog shown as title: message, so a failed check prints them all.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			shown.add(shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
		}
		assertTrue(shown.toString(), shown.contains("Error: Failed to save quavilin, please try again"));
		// After the failure the upload progress view must be hidden.
		assertEquals(View.GONE, tabActivity(tabs).findViewById(R.id.uploading_quavilin_view).getVisibility());
	}

	@Test
	public void publishingReturnsToHomeWhereTheUploadShowsItsProgressUntilThePostIsListed() throws Exception {
		tabs = logInNewUserAndOpenTabs("mover");
		Activity home = tabActivity(tabs);
		// Home is paused and stopped as the system does when another tab takes over.
		device.callActivityOnPause(home);
		device.callActivityOnStop(home);
		showTab(tabs, 1);
		CreateNewQuavilinActivity create = tapCreateTab(tabs);
		((EditText) create.findViewById(R.id.create_new_quavilin_et)).setText("Back home");
		publish(create);
		// Publishing switches back to tab 0 and reuses the same home activity rather than creating
		// a new one.
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		assertSame(home, tabActivity(tabs));

		View progress = home.findViewById(R.id.uploading_quavilin_view);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// The progress text changes over time, so the looper clock has to advance until the almost
		// done text appears.
		waitOnClock("the upload view to say it is almost done", () -> findText(progress, home.getString(R.string.create_new_almost_done)) != null);
		waitForHomePost("Back home");
		// The progress view hides once the post is listed.
		assertEquals(View.GONE, progress.getVisibility());
	}

	// ---- the device's part

	/** Logs in and taps the create tab. */
	private CreateNewQuavilinActivity openCreateScreen(String user) throws Exception {
		tabs = logInNewUserAndOpenTabs(user);
		return tapCreateTab(tabs);
	}

	/** Taps ✓, runs the upload service on what the screen sent, and comes back to the tabs. */
	private void publish(CreateNewQuavilinActivity create) {
		// Order matters: the tap must finish the screen and start its services, the services must
		// run, and only then do the tabs see the result and refresh home.
		tapPublish(create);
		runStartedServices();
		backToTabs();
	}

	private void tapPublish(CreateNewQuavilinActivity create) {
		create.findViewById(R.id.right_action_btn).performClick();
		// Publishing counts only if the screen finished with RESULT_OK; the blank text test covers
		// the case where it stays open.
		assertTrue(create.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
	}

	/** The finished screen's result goes to the tabs, which come to the front with the tab they then show. */
	private void backToTabs() {
		// Delivers the result to the tabs, then restarts the tabs and their shown inner activity,
		// resuming the tabs before the inner one, and idles so posted work runs.
		shadowOf(tabs).receiveResult(new Intent(tabs, CreateNewQuavilinActivity.class), Activity.RESULT_OK, null);
		tabsController.restart();
		Activity shown = tabActivity(tabs);
		device.callActivityOnRestart(shown);
		device.callActivityOnStart(shown);
		tabsController.resume();
		device.callActivityOnResume(shown);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the intents the code started to the one MediaUploadService, as the system does; returns their count. */
	private int runStartedServices() {
		int count = 0;
		Intent intent;
		// Drains the queue of started services; non-upload intents still raise startedServices but
		// are not run.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			startedServices++;
			if (!intent.getComponent().getClassName().equals(MediaUploadService.class.getName())) {
				continue;
			}
			// Fails if the code starts a service the manifest does not declare, as the system
			// would refuse it.
			assertNotNull("the system starts only services in the manifest", RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0));
			if (uploadService == null) {
				uploadService = Robolectric.buildService(MediaUploadService.class, intent).create();
			}
			// Each intent reaches onStartCommand on the one built service with startId taken from
			// the running count.
			uploadService.withIntent(intent).startCommand(0, startedServices);
			count++;
		}
		return count;
	}

	/** Records on the audio tab; the microphone leaves these bytes where the code asked it to record. */
	private static void recordVoice(CreateNewQuavilinActivity create, byte[] recorded) throws Exception {
		create.findViewById(R.id.create_new_tab_audio_fl).performClick();
		clickButton(create, create.getString(R.string.record_audio));
		// ● is the record button's text on the audio screen.
		clickButton(create, "●");
		// The activity's recorder field holds the recorder the code set up; its output path is
		// where the microphone's bytes must be written before stop.
		MediaRecorder recorder = ReflectionHelpers.getField(create, "recorder");
		Files.write(Paths.get(shadowOf(recorder).getOutputPath()), recorded);
		create.findViewById(R.id.audio_stop_btn).performClick();
	}

	/** Adds a photo through the strip's add button and the gallery app, and lets its upload run as it starts. */
	private void pickFromGallery(CreateNewQuavilinActivity create, byte[] photo, int number) throws Exception {
		// Numbered file names keep each pick's bytes separate in the cache directory.
		File picked = new File(create.getCacheDir(), "picked" + number + ".jpg");
		Files.write(picked.toPath(), photo);
		create.findViewById(R.id.gallery_add_btn).performClick();
		chooseInOpenMenu(create.getString(R.string.choose_from_gallery));
		Intent pick = awaitAction(Intent.ACTION_PICK);
		Uri item = Uri.parse("content://media/external/images/media/" + number);
		// The code turns the picked content URI into a file path through the media provider, so
		// that query must answer with the file written above.
		galleryAnswers(item, picked.getPath());
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
		waitForPhotoUploads(number + 1);
	}

	/** Runs the uploads the screen started and waits until the post's photos all have their media ids. */
	private void waitForPhotoUploads(int count) {
		runStartedServices();
		// Done only when the queue's current upload is an ImageUpload holding exactly count files,
		// all of them uploaded.
		waitFor(count + " photos to be uploaded", () -> UploadQueue.getInstance().getCurrent() instanceof ImageUpload
				&& ((ImageUpload) UploadQueue.getInstance().getCurrent()).getFiles().size() == count
				&& ((ImageUpload) UploadQueue.getInstance().getCurrent()).isAllUploaded());
	}

	/** The gallery's media store: answers the picked item's file path, as MediaStore does. */
	private static void galleryAnswers(Uri item, String path) {
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			// Answers only the DATA column; any URI but the picked item gives an empty cursor.
			@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
				if (uri.equals(item)) {
					cursor.addRow(new Object[] {path});
				}
				return cursor;
			}
			// The remaining provider operations do nothing, as the code only queries.
			@Override public String getType(Uri uri) { return null; }
			@Override public Uri insert(Uri uri, ContentValues values) { return null; }
			@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
			@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
	}

	private static void clickButton(Activity activity, String text) {
		// Polls on the clock, since the button appears only after a menu or dialog has shown.
		waitOnClock("the button " + text, () -> findText(activity.getWindow().getDecorView(), text) != null);
		findText(activity.getWindow().getDecorView(), text).performClick();
	}

	private static byte[] jpeg(int rgb) throws Exception {
		// An 8×8 image filled with one colour; jpeg(0xff0000) gives a solid red JPEG, for example.
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** The post the home timeline shows with this body (read from its row), once the upload has refreshed it. */
	private Quavilin waitForHomePost(String body) {
		Activity home = tabActivity(tabs);
		waitOnClock("the home timeline to show \"" + body + "\"", () -> findText(home.getWindow().getDecorView(), body) != null);
		View row = findText(home.getWindow().getDecorView(), body);
		// Walks up from the body's text view to the row holding it, so the test reads the row's
		// own model object.
		while (!(row instanceof QuavilinView)) {
			row = (View) row.getParent();
		}
		return ((QuavilinView) row).getQuavilinObject();
	}

	/** Like waitFor, and lets the main looper's clock run, so the upload view's animations end. */
	private static void waitOnClock(String what, BooleanSupplier condition) {
		// Advances the main looper 200 ms before each check, so timed animations and delayed posts
		// move on between polls.
		waitFor(what, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		});
	}
}
