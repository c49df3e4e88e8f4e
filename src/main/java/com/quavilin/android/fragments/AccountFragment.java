/*
 * Builds and drives the account settings screen: a scrollable list of rows that open other
 * screens, change the profile or background image, toggle privacy, show the rating and log out.
 * The order is onCreate (camera paths, then onFirst), then onCreateView (inflateLayout before
 * setUpViews, since setUpViews reads rootView and navigationBar). An image change runs from the
 * context menu through launchCamera or pickGalleryImage, onActivityResult and startImageUpload
 * into an IconUploadTask, with the row's progress indicator marking the upload as in flight.
 * onStart/onStop bind and unbind the remote requests service and its result receiver, and
 * onResume/onPause register and unregister the upload-complete receiver.
 */
package com.quavilin.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavilin.android.R;
import com.quavilin.android.activities.JoinActivity;
import com.quavilin.android.activities.tabs.FragmentStackActivity;
import com.quavilin.android.api.AccountRequests;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.OptionLabels;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.task.IconUploadTask;
import com.quavilin.android.lib.upload.model.UploadState;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.MediaUtils;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.listeners.IndexCallback;
import com.quavilin.android.services.QuavilinRemoteRequestsService;
import com.quavilin.android.views.ArrowListItem;
import com.quavilin.android.views.NavigationBarView;
import com.quavilin.android.views.ReScrollEnabledScrollView;
import com.quavilin.android.views.SwitchListItem;

import android.widget.Switch;

import java.io.File;

public class AccountFragment extends BaseFragment implements IndexCallback {

	View rootView;

	NavigationBarView navigationBar;

	ReScrollEnabledScrollView scrollView;

	ArrowListItem myChannelItem;
	
	ArrowListItem myKeepersItem;

	ArrowListItem findFriendsItem;
	
	ArrowListItem inviteFriendsItem;

	ArrowListItem myProfileItem;

	ArrowListItem changeProfileItem;

	ArrowListItem changeBackgroundItem;

	ArrowListItem ratingItem;

	ArrowListItem contentFilterItem;

	ArrowListItem monetizeItem;

	ArrowListItem balanceItem;

	SwitchListItem setToPrivateItem;

	Switch privateSwitch;

	ArrowListItem shareSettingsItem;

	ArrowListItem pushNotificationsItem;

	ArrowListItem socialConnectItem;

	ArrowListItem supportItem;

	ArrowListItem aboutItem;

	ArrowListItem logoutItem;

	protected String cameraPhotoPath;

	protected String cameraBackgroundPath;

	/**
	 * Starts at -1; onStop sets it to -12 whenever the fragment stops.
	 */
	long pendingRequestId = -1;

	/**
	 * Written by onIndexChanged while the scroll view reports its position, and read by
	 * onCreateView, which restores it only when it is greater than zero, so 0 leaves the list at
	 * the top.
	 */
	int pendingScrollPosition = 0;

	/**
	 * Start time of the profile image upload in milliseconds, also passed to IconUploadTask as the
	 * media id; onResume can overwrite it with the media id held by UploadState.
	 */
	long profileUploadTime;

	long backgroundUploadTime;

	QuavilinRemoteRequestsService remoteRequestsService;

	/**
	 * Holds the result of bindService in onStart, so onStop unbinds only after a successful bind
	 * and only once.
	 */
	private boolean remoteServiceBound;

	CompoundButton.OnCheckedChangeListener privateSwitchListener = new PrivacyCheckedListener(this);

	private OnClickListener ratingClickListener;

	private OnClickListener logoutClickListener = new LogoutClickListener(this);

	private ServiceConnection remoteServiceConnection = new ServiceConnectionListener(this);

	private BroadcastReceiver remoteResultReceiver = new RatingReceiver(this);

	/**
	 * Dismisses first, then acts by button: BUTTON_NEGATIVE just returns, and any other button
	 * (positive or neutral) sends the logout broadcast.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int position) {
			dialog.dismiss();
			if (position == Dialog.BUTTON_NEGATIVE) { // No, do not log out
				return;
			} else {
				// Yes, log out
				getActivity().sendBroadcast(new Intent("com.quavilin.android.ACTION_LOGOUT"));
			}
		}
	};

	/**
	 * Copies every entry of the given arguments into an ACTION_ADD_FRAGMENT broadcast, which a
	 * receiver outside this class turns into a new screen; getActivity() must be non-null, so this
	 * only works while the fragment is attached.
	 */
	void broadcastAddFragment(Bundle fragmentArguments) {
		Intent broadcast = new Intent("ACTION_ADD_FRAGMENT");
		broadcast.putExtras(fragmentArguments);
		getActivity().sendBroadcast(broadcast);
	}

	void refreshItem(ArrowListItem item) {
		item.invalidate();
	}

	protected BroadcastReceiver uploadCompleteReceiver = new ImageChangeReceiver(this);

	/**
	 * The storage state is refreshed before the readable and writable checks, so they reflect the
	 * current mount state rather than a cached one.
	 */
	protected void launchCamera(int requestCode) {
		MediaUtils.updateStorageState();
		if (!MediaUtils.isStorageReadable() || !MediaUtils.isStorageWritable()) {
			Toast.makeText(getActivity(), getString(R.string.external_storage_unavailable), Toast.LENGTH_SHORT)
					.show();
		} else {
			String path;

			// Context menu id 2 is the profile camera entry; any other id, in practice 8, writes
			// to the background file.
			if (requestCode == 2) {
				path = cameraPhotoPath;
			} else {
				path = cameraBackgroundPath;
			}

			Uri outputFileUri = Uri.fromFile(new File(path));
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			// The result code encodes the target: id 2 becomes 323 (profile), anything else
			// becomes 343 (background), and onActivityResult relies on these two values.
			startActivityForResult(cameraIntent, requestCode == 2 ? 323 : 343);
		}
	}

	/**
	 * Scrolls back to the top when a broadcast is handed to this fragment
	 */
	@Override
	protected void handleBroadcast(Intent i) {
		if (scrollView != null)
			scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Picks the target from the result code: 552 (gallery) and 343 (camera) update the background,
	 * and every other code, in practice 545 and 323, updates the profile icon. The current time
	 * becomes the media id, e.g. a pick at 1000 ms gets id 1000.
	 */
	private void startImageUpload(int requestCode, String filePath) {

		long mediaId = 0;
		ArrowListItem updatedItem;
		boolean hasPendingAction;
		String imageType;

		// the background requests are 552 (gallery) and 343 (camera)
		if (requestCode != 552 && requestCode != 343) {
			imageType = "icon";
			updatedItem = changeProfileItem;
			hasPendingAction = changeProfileItem.isProgressShowing();
			profileUploadTime = System.currentTimeMillis();
			mediaId = profileUploadTime;
		} else {
			imageType = "bg";
			updatedItem = changeBackgroundItem;
			hasPendingAction = changeBackgroundItem.isProgressShowing();
			backgroundUploadTime = System.currentTimeMillis();
			mediaId = backgroundUploadTime;
		}

		// A visible progress indicator means an upload for that row is already running, so a
		// second pick is dropped instead of starting a parallel upload.
		if (!hasPendingAction) {
			updatedItem.showProgress();
			new IconUploadTask(getActivity(), imageType, null, "300x300", filePath, mediaId).execute();
		}
	}

	/**
	 * A null Uri is ignored, an unresolvable path is logged and reported in an alert, and a
	 * resolved path that is not an image file is ignored without any message.
	 */
	private void handleGalleryImage(Uri mediaUri, int requestCode) {
		if (mediaUri != null) {
			String mediaPath = MediaUtils.getPathFromUri(mediaUri, getActivity());
			if (mediaPath != null) {
				if (MediaUtils.isImageFile(mediaPath)) {
					startImageUpload(requestCode, mediaPath);
				}
			} else {
				Log.e(JoinActivity.class.getSimpleName(), "Image path from gallery equals null!");
				DialogUtils.showAlert(getActivity(), "This image is not available for upload.");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results skip all handling but still reach super.
		if (resultCode == Activity.RESULT_OK) {

			if ((requestCode == 552 || requestCode == 545) && data != null
					&& data.getData() != null) {
				handleGalleryImage(data.getData(), requestCode);
			} else if (requestCode == 343 || requestCode == 323) {
				// Some camera apps return no path in the result; the fallback is the file that
				// launchCamera passed as EXTRA_OUTPUT, chosen by the same result code (323 for the
				// photo, 343 for the background).
				String mediaPath = MediaUtils.getPathFromIntent(data, getActivity());
				if (mediaPath == null) {
					if (requestCode == 323) {
						mediaPath = cameraPhotoPath;
					} else {
						mediaPath = cameraBackgroundPath;
					}
				}
				if (MediaUtils.isImageFile(mediaPath)) {
					// The captured image is added to the media store before the upload starts.
					MediaUtils.insertImage(mediaPath, getActivity());
					startImageUpload(requestCode, mediaPath);
				} else {
					DialogUtils.showAlert(getActivity(), getString(R.string.create_new_bad_file));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * EXTRA_LOCAL_ONLY asks the picker for images on the device; menu id 3 maps to result code 545
	 * (profile), any other id, in practice 7, to 552 (background).
	 */
	protected void pickGalleryImage(int requestCode) {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photoPickerIntent.setType("image/*");
		photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		startActivityForResult(photoPickerIntent, requestCode == 3 ? 545 : 552);
	}

	/**
	 * Called by the scroll view when the index changes
	 */
	@Override
	public void onIndexChanged(int newIndex) {
		pendingScrollPosition = newIndex;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Ids 3 and 7 are the gallery entries and 2 and 8 the camera entries, matching the ids
		// added in onCreateContextMenu; the superclass result is returned in every case.
		if (item.getItemId() == 3 || item.getItemId() == 7) {
			pickGalleryImage(item.getItemId());
		} else if (item.getItemId() == 2
				|| item.getItemId() == 8) {
			launchCamera(item.getItemId());
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Sets up the camera output paths and opens the item requested in the
	 * fragment arguments, if any.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fixed file names under the image directory, so each new capture overwrites the previous
		// file of the same kind.
		cameraPhotoPath = MediaUtils.getImageDirectory() + "imageFromCamer.jpg";
		cameraBackgroundPath = MediaUtils.getImageDirectory() + "imageFromCamerBG.jpg";

		onFirst();
	}

	/**
	 * Called from onCreate; opens the item requested in the fragment
	 * arguments, if any.
	 */
	public void onFirst() {
		// check if an item should be opened upon creation
		if (getArguments() != null) {
			// A value of -1 means the key is absent; 0 opens the private-switch action and 1 the
			// profile action, while any other value leaves openAction null.
			final int openUponCreation = getArguments().getInt("com.quavilin.android.EXTRA_OPEN_UPON_CREATION", -1);
			if (openUponCreation != -1) {
				Runnable openAction = null;
				switch (openUponCreation) {
				case 0:
					openAction = new OpenSwitchMenuInitRunnable(this);
					break;
				case 1:
					openAction = new OpenProfileMenuInitRunnable(this);
					break;
				default:
					break;
				}

				// postpone opening by 200 ms
				new Handler().postDelayed(openAction, 200);
			}
		}
	}

	/**
	 * Opens the item requested in the given extras, if any.
	 */
	public void openFromBundle(Bundle extras) {
		// check if an item should be opened upon creation
		if (extras != null) {
			// Same codes as onFirst but with the non-Init runnables; when no open code is present,
			// a bundle carrying a FUNCTION entry is forwarded whole as an add-fragment broadcast.
			final int openUponCreation = extras.getInt("com.quavilin.android.EXTRA_OPEN_UPON_CREATION", -1);
			if (openUponCreation != -1) {
				Runnable openAction = null;
				switch (openUponCreation) {
				case 0:
					openAction = new OpenSwitchMenuRunnable(this);
					break;
				case 1:
					openAction = new OpenProfileMenuRunnable(this);
					break;
				default:
					break;
				}

				// postpone opening by 200 ms
				new Handler().postDelayed(openAction, 200);
			} else if (extras.containsKey("com.quavilin.android.FUNCTION")) {
				// a screen of the stack (rating selection, own channel, about, social connect)
				broadcastAddFragment(extras);
			}
		}
	}

	/**
	 * Inflates the layout and finds the navigation bar.
	 */
	public void inflateLayout(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false, so the container is only used for layout parameters and the view
		// is attached when onCreateView returns it.
		rootView = inflater.inflate(R.layout.account_layout, container, false);
		navigationBar = (NavigationBarView) rootView.findViewById(R.id.navigation_bar);
	}

	/**
	 * This method is called after inflateLayout, and sets up the navigation
	 * bar and the list items.
	 */
	public void setUpViews() {
		// set up navigation bar

		navigationBar.getTitle().setText(getString(R.string.my_account));
		navigationBar.getBackButton().setVisibility(View.GONE);
		navigationBar.getNextButton().setVisibility(View.GONE);

		scrollView = (ReScrollEnabledScrollView) rootView.findViewById(R.id.scrollView);
		// Registers this fragment as the scroll view's IndexCallback, which keeps
		// pendingScrollPosition current.
		scrollView.setListener(this);

		myChannelItem = (ArrowListItem) rootView.findViewById(R.id.My_Channel_Item);
		// The top and bottom row selectors mark the first and last rows of each grouped section.
		myChannelItem.setBackgroundSelector(R.drawable.row_selector_top);
		myChannelItem.setText(getString(R.string.my_channel));
		myChannelItem.setOnClickListener(new OwnerInfoClickListener(this));
		myKeepersItem = (ArrowListItem) rootView.findViewById(R.id.My_Keepers_Item);
		myKeepersItem.setText(getString(R.string.my_keepers));
		myKeepersItem.setImageResource(R.drawable.settings_keepers);
		myKeepersItem.setBackgroundSelector(R.drawable.row_selector_bottom);
		myKeepersItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// the keepers list has no FUNCTION code: it is pushed on this stack directly
				((FragmentStackActivity) getActivity()).addFragment(new KeepersFragment(), true, true);
			}
		});

		findFriendsItem = (ArrowListItem) rootView.findViewById(R.id.Find_Friends_Item);
		findFriendsItem.setText(getString(R.string.find_friends));
		findFriendsItem.setImageResource(R.drawable.settings_find);
		findFriendsItem.setBackgroundSelector(R.drawable.row_selector_top);
		findFriendsItem.setOnClickListener(new FunctionTwoClickListener(this));
		inviteFriendsItem = (ArrowListItem) rootView.findViewById(R.id.Invite_Friends_Item);
		inviteFriendsItem.setText(getString(R.string.invite_friends));
		inviteFriendsItem.setImageResource(R.drawable.settings_invite);
		inviteFriendsItem.setBackgroundSelector(R.drawable.row_selector_bottom);
		inviteFriendsItem.setOnClickListener(new FunctionThreeClickListener(this));

		myProfileItem = (ArrowListItem) rootView.findViewById(R.id.My_Profile_Item);
		myProfileItem.setText(getString(R.string.my_profile));
		myProfileItem.setImageVisibility(View.GONE);
		myProfileItem.setBackgroundSelector(R.drawable.row_selector_top);
		myProfileItem.setOnClickListener(new FunctionElevenClickListener(this));

		changeProfileItem = (ArrowListItem) rootView.findViewById(R.id.Change_Profile_Item);
		changeProfileItem.setText(getString(R.string.change_profile_image));
		changeProfileItem.setImageVisibility(View.GONE);
		changeProfileItem.setArrowVisibility(View.GONE);
		// Registering for a context menu and opening it on click makes a plain tap show the camera
		// or gallery choice as well as a long press.
		registerForContextMenu(changeProfileItem);
		changeProfileItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().openContextMenu(v);
			}
		});

		changeBackgroundItem = (ArrowListItem) rootView.findViewById(R.id.Change_Background_Item);
		changeBackgroundItem.setText(getString(R.string.change_background_image));
		changeBackgroundItem.setImageVisibility(View.GONE);
		changeBackgroundItem.setArrowVisibility(View.GONE);
		registerForContextMenu(changeBackgroundItem);
		changeBackgroundItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().openContextMenu(v);
			}
		});

		ratingItem = (ArrowListItem) rootView.findViewById(R.id.Rating_Item);
		ratingItem.setText(getString(R.string.rating));
		ratingItem.setImageVisibility(View.GONE);
		contentFilterItem = (ArrowListItem) rootView.findViewById(R.id.Content_Filter_Item);
		contentFilterItem.setText(getString(R.string.content_safety_filter));
		contentFilterItem.setImageVisibility(View.GONE);
		contentFilterItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// the filter choice in SingleSelectionFragment's non-rating mode; levels 4, 3, 2 are rows 0, 1, 2
				Bundle b = new Bundle();
				b.putInt("com.quavilin.android.FUNCTION", 1);
				b.putString("com.quavilin.android.EXTRA_NAVIGATION_BAR_TITLE", getString(R.string.content_safety_filter));
				// Maps the stored filter level to a row index: level 4 gives row 0, level 3 row 1
				// and level 2 row 2.
				b.putInt("com.quavilin.android.EXTRA_SELECTED_INDEX", 4 - Preferences.getInstance(getActivity()).getContentSafetyFilter());
				b.putString("com.quavilin.android.EXTRA_TITLE", getString(R.string.set_your_content_saftey_filter));
				b.putStringArray("com.quavilin.android.EXTRA_CHOICES_ARRY", OptionLabels.getContentFilterLabels(getActivity()));
				// One empty description for each of the three choices.
				b.putStringArray("com.quavilin.android.EXTRA_DESCRIPTIONS_ARRAY", new String[] {"", "", ""});
				broadcastAddFragment(b);
			}
		});
		monetizeItem = (ArrowListItem) rootView.findViewById(R.id.Monetize_Item);
		monetizeItem.setText(getString(R.string.monetize));
		monetizeItem.setImageVisibility(View.GONE);
		monetizeItem.setOnClickListener(new InitialServerLoadClickListener(this));

		balanceItem = (ArrowListItem) rootView.findViewById(R.id.Balance_Item);
		balanceItem.setText(getString(R.string.balance));
		balanceItem.setImageVisibility(View.GONE);
		balanceItem.setBackgroundSelector(R.drawable.row_selector_bottom);
		balanceItem.setOnClickListener(new FunctionSevenClickListener(this));

		setToPrivateItem = (SwitchListItem) rootView.findViewById(R.id.Set_To_Private_Item);
		privateSwitch = setToPrivateItem.getSwitch();
		// The switch is shown when the plan is null, or when the plan is 0 and the permission
		// level is not 3; for example plan 0 with level 1 shows it, while plan 0 with level 3 or
		// plan 1 removes it.
		if(AppConfig.getInstance().getPlan() == null || (AppConfig.getInstance().getPlan() == 0 && AppConfig.getInstance().getPermLevel() != 3)) {
			// The listener is cleared and the checked state is handled by CheckboxStateRunnable
			// posted 50 ms later.
			privateSwitch.setOnCheckedChangeListener(null);
			setToPrivateItem.setText(getString(R.string.set_to_private));
			new Handler().postDelayed(new CheckboxStateRunnable(this), 50);
		}
		else {
			LinearLayout holder = (LinearLayout) rootView.findViewById(R.id.Container_that_holds_set_to_private);
			// Both the separator and the row are removed from their holder so no empty separator
			// remains.
			holder.removeView((FrameLayout) rootView.findViewById(R.id.Set_To_Private_separator));
			holder.removeView(setToPrivateItem);
		}

		shareSettingsItem = (ArrowListItem) rootView.findViewById(R.id.Share_Settings_Item);
		shareSettingsItem.setBackgroundSelector(R.drawable.row_selector_top);
		shareSettingsItem.setText(getString(R.string.share_settings));
		shareSettingsItem.setImageVisibility(View.GONE);
		shareSettingsItem.setOnClickListener(new FunctionNineteenClickListener(this));

		pushNotificationsItem = (ArrowListItem) rootView.findViewById(R.id.Push_Notifications_Item);
		pushNotificationsItem.setText(getString(R.string.push_notifications));
		pushNotificationsItem.setImageVisibility(View.GONE);
		pushNotificationsItem.setOnClickListener(new FunctionEighteenClickListener(this));

		socialConnectItem = (ArrowListItem) rootView.findViewById(R.id.Social_Connect_Item);
		socialConnectItem.setText(getString(R.string.social_connect));
		socialConnectItem.setImageVisibility(View.GONE);
		socialConnectItem.setOnClickListener(new ImageGalleryClickListener(this));

		supportItem = (ArrowListItem) rootView.findViewById(R.id.Support_Item);
		supportItem.setText(getString(R.string.support));
		supportItem.setImageVisibility(View.GONE);
		supportItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// the support address is mailed through the app's own "Support Email" link
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("com.quavilin.android://Support Email")));
			}
		});
		aboutItem = (ArrowListItem) rootView.findViewById(R.id.About_Item);
		aboutItem.setText(getString(R.string.about));
		aboutItem.setImageVisibility(View.GONE);
		aboutItem.setOnClickListener(new FunctionOpenListener(this));

		logoutItem = (ArrowListItem) rootView.findViewById(R.id.Logout_Item);
		logoutItem.setText(getString(R.string.log_out));
		logoutItem.setImageVisibility(View.GONE);
		logoutItem.setBackgroundSelector(R.drawable.row_selector_bottom);
		logoutItem.setOnClickListener(logoutClickListener);

		// set action on rating to fetch the current rating and open the rating selection

		ratingClickListener = new ServiceRequestClickListener(this);

		ratingItem.setOnClickListener(ratingClickListener);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Any view other than changeProfileItem gets the background menu; the item ids 2/3 and 8/7
		// must stay in step with onContextItemSelected, launchCamera and pickGalleryImage.
		if (v == changeProfileItem) {
			menu.setHeaderTitle(getString(R.string.set_profile_image));
			menu.add(0, 2, 1, getString(R.string.take_a_picture));
			menu.add(0, 3, 2, getString(R.string.choose_from_gallery));
		} else {
			menu.setHeaderTitle(getString(R.string.set_background_image));
			menu.add(0, 8, 1, getString(R.string.take_a_picture));
			menu.add(0, 7, 2, getString(R.string.choose_from_gallery));
		}
	}

	/**
	 * Inflates and sets up the views, restoring a pending scroll position
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		inflateLayout(inflater, container);
		setUpViews();

		// restore the scroll position
		if (pendingScrollPosition > 0) {
			// Setting scrollY before layout would be lost because the content has no height yet,
			// so the restore waits for the first global layout.
			scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					scrollView.setScrollY(pendingScrollPosition);
					// removeOnGlobalLayoutListener exists from Jelly Bean on; older versions use
					// the deprecated name. Removing the listener makes the restore run once
					// instead of on every later layout.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}

			});
		}

		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two must stay balanced.
		getActivity().unregisterReceiver(uploadCompleteReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		getActivity().registerReceiver(uploadCompleteReceiver,
				new IntentFilter("com.quavilin.android.intent.ACTION_UPLOAD_COMPLETE"));

		UploadState uploadState = UploadState.getInstance();
		// A paused upload state puts the profile row back into progress with the stored media id,
		// and a cancelled state does the same for the background row.
		if (uploadState.isPaused()) {
			profileUploadTime = uploadState.getMediaId();
			changeProfileItem.showProgress();
		}

		if (uploadState.isCancelled()) {
			backgroundUploadTime = uploadState.getMediaId();
			changeBackgroundItem.showProgress();
		}

		// load the channel icon
		myChannelItem.setImageFromURL(UiUtils.buildImageUrl(Uri.parse(AppConfig.getInstance().getIconImageUrl()),
				AppConfig.getInstance().getUserId(), true, "64x64", false));

		// post() defers the refresh until after onResume has returned.
		new Handler().post(new ListRefreshRunnable(this));
	}

	

	/**
	 * This method is called from onPause and saves the instance state to be
	 * restored.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// scrollView is assigned in setUpViews, so this requires the view to have been created.
		outState.putInt("com.quavilin.android.EXTRA_SCROLL_POSITION", scrollView.getScrollY());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// bind to remote send service
		Intent i = new Intent(getActivity(), QuavilinRemoteRequestsService.class);
		// Binding through the application context keeps the binding independent of the activity
		// instance; onStop unbinds with the same context, as unbindService requires.
		remoteServiceBound = getActivity().getApplicationContext().bindService(i, remoteServiceConnection,
				Context.BIND_AUTO_CREATE);
		getActivity().registerReceiver(remoteResultReceiver,
				new IntentFilter("com.quavilin.android.ACTION_REMOTE_REQUEST_RESULT"));

	}

	@Override
	public void onStop() {
		super.onStop();

		// detach from remote requests service if we haven't already
		pendingRequestId = -12; // reset pending request ID
		if (remoteServiceBound) {
			getActivity().getApplicationContext().unbindService(remoteServiceConnection);
			remoteServiceBound = false;
			remoteRequestsService = null;
		}
		// Pairs with the registration in onStart.
		getActivity().unregisterReceiver(remoteResultReceiver);
	}

	/**
	 * Callback that toggles the private setting
	 */
	void togglePrivate(CompoundButton buttonView, final boolean isChecked) {

		// isChecked true sends 1, false sends 0.
		final int privValue = isChecked ? 1 : 0; // 0 - do not make private, 1 - make private

		final FragmentActivity activity = getActivity();
		final AccountRequests acctRequies = new AccountRequests(activity);

		// The callback receives the activity, the value sent, the application context and the
		// requested state for handling the server reply.
		PrivacyToggleCallback privacyCallback = new PrivacyToggleCallback(this, activity, privValue,
				activity.getApplicationContext(), isChecked);

		if (!isChecked) {
			// set private to 0
			acctRequies.setPrivate(privacyCallback, privValue);
		} else {
			// set private to 1
			acctRequies.setPrivate(privacyCallback, privValue);
		}
	}

}
