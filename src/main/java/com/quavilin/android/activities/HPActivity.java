/*
 * Runs the app's entry screen, choosing on the first resume between a once-a-day version check, an
 * automatic re-login with a stored key, or a logout cleanup, and otherwise offering email,
 * Facebook and Twitter sign-in. onCreate binds the views and builds listener objects that receive
 * this activity and call back into its package-private methods, such as autoLogin, loginWithForm,
 * showLoginForm, showSignUpForm and openTabs. Shared state lives in the Preferences session, the
 * AppConfig singleton, the static coverPending flag and the logoVisible/logoHidden flags, which
 * keep the logo in step with the sliding login frame. A Twitter result comes back through
 * onActivityResult with request code 9. A Facebook result held in pendingResult is consumed on the
 * next onResume with request code 324.
 */
package com.quavilin.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.facebook.model.GraphUser;
import com.quavilin.android.R;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.AuthRequests;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.api.VersionRequests;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.contacts.ContactsFetcher;
import com.quavilin.android.lib.utils.AppInfo;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.MediaUtils;
import com.quavilin.android.lib.utils.NetworkUtils;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.views.CropPosition;
import com.quavilin.android.views.CustomizedPictureView;
import com.quavilin.android.views.FacebookSignUpButton;
import com.quavilin.android.views.PreviewImageView;
import com.quavilin.android.views.TwitterSignUpButton;

import java.security.SecureRandom;
import java.util.Date;

import twitter4j.Twitter;
import twitter4j.User;
import twitter4j.auth.RequestToken;

public class HPActivity extends QuavilinBaseActivity {

	private TextView emailJoinButton;
	RelativeLayout loginFrame;
	EditText passwordField;
	EditText forgotPasswordEmailField;
	private FrameLayout loginCover;
	Preferences session;
	ImageView mainProgressBar;
	AnimationDrawable progressAnimation;
	ImageView logoImage;
	RequestToken twitterRequestToken;
	Twitter twitter;
	private ImageView loginCoverProgress;
	private PreviewImageView homeBackground;
	private FrameLayout viewsContainer;
	private LinearLayout stateOpenContainer;
	private LinearLayout stateCloseContainer;
	EditText emailField;
	private FacebookSignUpButton facebookButton;
	private TwitterSignUpButton twitterButton;
	private Button loginButton;
	private Button openEmailLoginButton;
	private Button forgotPasswordButton;
	private LinearLayout forgotPasswordSession;
	private LinearLayout backToLoginButton;
	/**
	 * Set false when showLoginForm fades the logo out, so that showSignUpForm knows it must fade
	 * it back in.
	 */
	private boolean logoVisible = true;
	/**
	 * Set by onKeyboardShown when the logo was hidden to make room; onKeyboardHidden shows the
	 * logo again only while this is true.
	 */
	private boolean logoHidden = false;
	/**
	 * True once a version check has been sent; handleLaunchIntent then skips its own auto-login or
	 * reset step in the same pass.
	 */
	boolean showingSplash = false;
	private Bundle savedState = null;
	/**
	 * Makes handleLaunchIntent run only on the first onResume; later resumes only clear config and
	 * preferences when no relogin key is stored.
	 */
	protected boolean firstResume = true;
	/**
	 * Static, so any code can set it before this screen resumes; the next onResume hides the login
	 * cover and clears the flag.
	 */
	public static boolean coverPending = false;

	/**
	 * All three callbacks are created in initCallbacks; versionCallback goes to the version
	 * request, loginCallback to the form login, and sessionCallback to the key-based re-login.
	 */
	private com.quavilin.android.api.DefaultResponseListener versionCallback;
	private com.quavilin.android.api.DefaultResponseListener loginCallback;
	private com.quavilin.android.api.DefaultResponseListener sessionCallback;

	private TextView.OnEditorActionListener emailEditorListener = new EmptyInputEditorListener(
			this);

	private TextView.OnEditorActionListener passwordEditorListener = new SubmitEditorListener(
			this);

	private TextView.OnEditorActionListener forgotEmailEditorListener = new SubmitTextListener(
			this);

	/**
	 * Read and cleared in onResume; its request code, result code, Facebook expiry and token
	 * extras drive the Facebook login.
	 */
	Intent pendingResult = null;

	private BroadcastReceiver facebookLoginReceiver = new IntentReceiver(this);

	private View.OnClickListener loginClickListener = new ConditionalClickListener(this);

	private View.OnClickListener backToLoginClickListener = new ClickDelegateListener(
			this);

	private View.OnClickListener forgotClickListener = new ForgotPasswordClickListener(
			this);

	protected void onLoginStatus(String string) {
		// asks the server (forgot_password_url) to mail a password reset link, then shows the login form again
		mainProgressBar.setVisibility(View.VISIBLE);
		new ApiRequest(this, "GET", AppConfig.forgotPasswordUrl + "?email=" + Uri.encode(string.trim()))
				.start(new DefaultResponseListener(this) {
					@Override
					public void onSuccess(ApiRequest request, ApiResponse response) {
						mainProgressBar.setVisibility(View.GONE);
						if (response.isSuccess()) {
							DialogUtils.showTitledAlert(HPActivity.this, getString(R.string.forgot_password_sent_title),
									getString(R.string.forgot_password_sent_body));
							// fadeInButtons also hides the forgot-password panel, which returns
							// the user to the login buttons.
							fadeInButtons();
						} else {
							showError(response);
						}
					}

					@Override
					public void onFailure(ApiRequest request, ApiResponse response, Object extra) {
						mainProgressBar.setVisibility(View.GONE);
						showError(response);
					}
				});
	}

	/**
	 * Copies a Graph user into a JoinActivity intent: name, username, an email only when the user
	 * map holds one, 300 and 600 px image URLs, join ref 2 (the Twitter builder uses 3) and the
	 * given session id.
	 */
	Intent buildFacebookJoinIntent(GraphUser user, String id) {

		Intent i = new Intent(this, JoinActivity.class);
		i.putExtra("com.quavilin.android.KEY_CHANNEL_NAME", user.getName());
		i.putExtra("com.quavilin.android.KEY_USER_NAME", user.getUsername());
		// A missing "email" key gives null here, and the email extra is then left out.
		String email = (String) user.asMap().get("email");
		if (email != null) {
			i.putExtra("com.quavilin.android.KEY_EMAIL", email.toString());
		}
		i.putExtra("com.quavilin.android.KEY_IMAGE_URL",
				ContactsFetcher.getImageUrl(user, 300, 300, true));
		i.putExtra("com.quavilin.android.KEY_FULL_IMAGE_URL",
				ContactsFetcher.getImageUrl(user, 600, 600, true));
		i.putExtra("com.quavilin.android.EXTRA_JOIN_REF", 2);
		i.putExtra("com.quavilin.android.EXTRA_SESSION_ID", id);
		return i;
	}

	/**
	 * Copies a Twitter user into a JoinActivity intent; the original profile image URL fills both
	 * image extras, the background image becomes the cover and the description becomes the bio.
	 */
	Intent buildTwitterJoinIntent(User user, String id) {

		Intent i = new Intent(this, JoinActivity.class);
		i.putExtra("com.quavilin.android.KEY_CHANNEL_NAME", user.getName());
		i.putExtra("com.quavilin.android.KEY_USER_NAME", user.getScreenName());
		i.putExtra("com.quavilin.android.KEY_IMAGE_URL", user.getOriginalProfileImageURL());
		i.putExtra("com.quavilin.android.EXTRA_TWITTER_MINIMIZED_IMAGE_URL",
				user.getOriginalProfileImageURL());
		i.putExtra("com.quavilin.android.EXTRA_JOIN_REF", 3);
		i.putExtra("com.quavilin.android.EXTRA_COVER_IMAGE", user.getProfileBackgroundImageURL());
		i.putExtra("com.quavilin.android.EXTRA_BIO", user.getDescription());
		i.putExtra("com.quavilin.android.EXTRA_SESSION_ID", id);
		return i;
	}

	/**
	 * Reads EXTRA_FROM_LOGOUT from the activity's launch intent and the last update-check time
	 * from the session. Example: with the last check 25 hours ago, 90,000,000 ms is at least
	 * 86,400,000, so the form and logo are hidden and the version is requested. Because
	 * showingSplash is now true, the auto-login block below is skipped.
	 */
	private void handleLaunchIntent(Intent intent) {

		boolean fromLogout = getIntent().getBooleanExtra(
				"com.quavilin.android.EXTRA_FROM_LOGOUT", false);
		long lastTs = session.getLastTimeCheckedForUpdates();

		// the version check runs at most once a day
		if (!fromLogout && System.currentTimeMillis() - lastTs >= 86400000) {

			// The spinner only starts when a relogin key is stored.
			if (session.getReloginKey() != null) {
				mainProgressBar.setVisibility(View.VISIBLE);
				progressAnimation = (AnimationDrawable) mainProgressBar
						.getBackground();
				progressAnimation.start();
			}

			loginFrame.setVisibility(View.GONE);
			logoImage.setVisibility(View.GONE);
			showingSplash = true;
			VersionRequests request = new VersionRequests(this);
			request.getVersion(versionCallback);
		}

		// When no version check is pending, a stored relogin key triggers autoLogin; otherwise
		// AppConfig and the preferences are cleared.
		if (!fromLogout && !showingSplash) {
			if (session.getReloginKey() != null) {
				autoLogin();
			} else {
				AppConfig.getInstance().clearInstance();
				Preferences.getInstance(getApplicationContext()).reset();
			}
		}

		// The server logout is requested only while an access token exists; the local reset below
		// runs on every logout launch.
		if (fromLogout) {
			if (AppConfig.getInstance().getAccessToken() != null) {
				AuthRequests auth = new AuthRequests(this);
				auth.logout(new DefaultResponseListener(this));
				Preferences.getInstance(this).reset();
				AppConfig.getInstance().clearInstance();
				ContactsFetcher.getInstance().clear();
			}
			Preferences.getInstance(this).reset();
			AppConfig.getInstance().clearInstance();
			ContactsFetcher.getInstance().clear();
		}
	}

	/**
	 * The cover's progress drawable may be null, so its animation is started only when present.
	 */
	void setLoginCoverVisible(boolean visible){
		if (visible){
			loginCover.setVisibility(View.VISIBLE);
			progressAnimation = (AnimationDrawable)loginCoverProgress.getBackground();
			if (progressAnimation!=null)
				progressAnimation.start();
		} else{
			loginCover.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Whitespace-only input counts as empty: "  " trims to length 0, so the form reports not
	 * filled.
	 */
	final boolean isFormFilled(){
		return (emailField.getEditableText().toString().trim().length()>=1 &&
				passwordField.getEditableText().toString().trim().length()>=1);
	}
	
	/**
	 * Opens the store page built from this app's package name, then finishes this screen.
	 */
	final void openMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="
				+ AppInfo.getAppPackageName(this)));
		startActivity(intent);
		
		HPActivity.this.finish();
	}
	
	/**
	 * Auto-logs in when a relogin key is stored; otherwise it restores the form and logo that
	 * handleLaunchIntent hid for the version check.
	 */
	final void resumeIfLoggedIn(){
		if (this.session.getReloginKey() != null)
			autoLogin();
		else {
			// the version check hid the login form; a logged-out user gets it back
			loginFrame.setVisibility(View.VISIBLE);
			logoImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Must run before any request: handleLaunchIntent, loginWithForm and autoLogin pass these
	 * fields as listeners, so onCreate calls this first.
	 */
	private void initCallbacks() {

		versionCallback = new HPLoadListener(HPActivity.this, this);
		loginCallback = new HPLoginListener(HPActivity.this, this);
		sessionCallback = new HPLoginCallback(HPActivity.this, this);
	}

	/**
	 * The form is hidden before the network check, so with no network it stays hidden and only the
	 * no-network dialog is shown. The re-login uses the stored user id and relogin key.
	 */
	final void autoLogin() {

		loginFrame.setVisibility(View.GONE);
		logoImage.setVisibility(View.GONE);
		if (NetworkUtils.isNetworkAvailable(this)) {
			Preferences p = Preferences.getInstance(this);
			long userId = p.getUserId();
			String token = p.getReloginKey();
			AuthRequests authRequests = new AuthRequests(this);
			authRequests.reLogin(token, userId, sessionCallback);
		} else {
			NetworkUtils.showNoNetworkDialog(this);
		}
	}

	/**
	 * Slides the login frame up by 125dp over 250 ms, passes that distance and a 0 margin to the
	 * animation listener, and fades the email and password fields in over 750 ms. It then measures
	 * the gap between the frame's top and the logo's bottom, less 45dp. Example at 3x density:
	 * frame top 700, logo top 200, height 300 gives |700 - 500 - 135| = 65, which is within 40dp
	 * (120 px), so the logo fades out.
	 */
	final void showLoginForm() {

		stateOpenContainer.setVisibility(View.VISIBLE);
		stateCloseContainer.setVisibility(View.INVISIBLE);

		facebookButton.setText(this
				.getString(R.string.login_with_facebook));
		twitterButton.setText(this
				.getString(R.string.login_with_twitter));

		int y = UiUtils.dpToPx(this, 125);
		int newMargin = UiUtils.dpToPx(this, 0);
		TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -y);
		translate.setDuration(250);
		translate.setAnimationListener(new SlideInAnimationListener(this, y,
				newMargin));
		translate.setInterpolator(new AccelerateInterpolator(1.0f));
		loginFrame.startAnimation(translate);

		AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(250 + 500);
		passwordField.startAnimation(fadeInAnimation);
		emailField.startAnimation(fadeInAnimation);

		int[] location = new int[2];
		loginFrame.getLocationOnScreen(location);
		int top = location[1];

		logoImage.getLocationOnScreen(location);
		int bottom = location[1];

		int height = logoImage.getHeight();
		int dp = UiUtils.dpToPx(getApplicationContext(), 45);
		int result = Math.abs(top - (bottom + height) - dp);
		int dif = UiUtils.dpToPx(this, 40);

		// fade the logo out when the raised form would come too close to it
		if (result <= dif) {
			AlphaAnimation dummyEffect = new AlphaAnimation(1.0f, 0.0f);
			dummyEffect.setDuration(250);
			// fillAfter keeps the logo transparent after the fade, although its visibility stays
			// VISIBLE.
			dummyEffect.setFillAfter(true);
			logoImage.startAnimation(dummyEffect);
			logoVisible = false;
		} else {
			logoVisible = true;
		}
	}

	/**
	 * Must follow setContentView, since every lookup is by id in the inflated layout. It also
	 * wires each button and field to its listener; the home image is scaled to the display's width
	 * and height.
	 */
	private void bindViews() {

		loginCover = (FrameLayout)findViewById(R.id.login_cover);
		loginCover.setOnTouchListener(new TouchConsumeListener(this));
		loginCoverProgress = (ImageView) findViewById(R.id.login_cover_progress_bar);
		homeBackground = (PreviewImageView) findViewById(R.id.home_bg_iv);
		homeBackground.setScaleType(CropPosition.TopCenterCrop);
		homeBackground.setRetainOriginalFrameSize(true);

		Display display = getWindowManager().getDefaultDisplay();
		Bitmap logo = MediaUtils.getHomeLogo(this, display.getWidth(),
				display.getHeight());

		homeBackground.setImageBitmap(logo);

		viewsContainer = (FrameLayout) findViewById(R.id.views_container);

		forgotPasswordSession = (LinearLayout) findViewById(R.id.forgot_password_session_fl);
		forgotPasswordEmailField = (EditText) findViewById(R.id.forgot_password_email_adress_et);
		forgotPasswordEmailField.setOnEditorActionListener(forgotEmailEditorListener);
		logoImage = (ImageView) findViewById(R.id.logo_iv);
		mainProgressBar = (ImageView) findViewById(R.id.main_progress_bar);
		stateCloseContainer = (LinearLayout) findViewById(R.id.state_close_container);
		stateOpenContainer = (LinearLayout) findViewById(R.id.state_open_container);
		loginFrame = (RelativeLayout) findViewById(R.id.login_blak_frame);
		loginFrame.setDrawingCacheEnabled(true);

		facebookButton = (FacebookSignUpButton) findViewById(R.id.fbJoinBtn);
		facebookButton.setOnClickListener(new FacebookClickListener(this));

		twitterButton = (TwitterSignUpButton) findViewById(R.id.twitJoinBtn);
		twitterButton.setOnClickListener(new TwitterLoginClickListener(this));

		emailJoinButton = (TextView) findViewById(R.id.emailJoinBtn);
		emailJoinButton.setOnClickListener(new JoinClickListener(this));

		openEmailLoginButton = (Button) findViewById(R.id.open_email_login_btn);
		openEmailLoginButton.setOnClickListener(new ActionClickListener(this));

		LinearLayout backButton = (LinearLayout) findViewById(R.id.email_back_btn);
		backButton.setOnClickListener(new HideKeyboardClickListener(this,
				backButton));

		passwordField = (EditText) findViewById(R.id.password_et);
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		passwordField.setOnEditorActionListener(passwordEditorListener);

		emailField = (EditText) findViewById(R.id.email_et);
		emailField.setOnEditorActionListener(emailEditorListener);

		forgotPasswordButton = (Button) findViewById(R.id.fogot_password__btn);
		forgotPasswordButton.setOnClickListener(forgotClickListener);

		backToLoginButton = (LinearLayout) findViewById(R.id.back_to_login_btn);
		backToLoginButton.setOnClickListener(backToLoginClickListener);

		loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(loginClickListener);

	}

	/**
	 * Reverses showLoginForm: it swaps the containers back, relabels the social buttons for
	 * sign-up and slides the frame down by 125dp. It fades the logo back in only if showLoginForm
	 * had faded it.
	 */
	final void showSignUpForm() {

		stateOpenContainer.setVisibility(View.INVISIBLE);
		stateCloseContainer.setVisibility(View.VISIBLE);

		facebookButton.setText(this
				.getString(R.string.sign_up_with_facebook));
		twitterButton.setText(this
				.getString(R.string.sign_up_with_twitter));

		int pixels = UiUtils.dpToPx(this, 125);
		TranslateAnimation movePageUp = new TranslateAnimation(0, 0, 0, pixels);
		movePageUp.setDuration(250);

		movePageUp.setAnimationListener(new SlideOutAnimationListener(this, pixels));
		movePageUp.setInterpolator(new AccelerateInterpolator(1.0f));
		loginFrame.startAnimation(movePageUp);

		if (!logoVisible) {
			AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1.0f);
			fadeInAnimation.setFillAfter(true);
			fadeInAnimation.setDuration(250);
			logoImage.startAnimation(fadeInAnimation);
			logoVisible = true;
		}
	}

	/**
	 * Adds a SecureRandom-derived int to the current time in milliseconds and returns the int-cast
	 * sum as a decimal string.
	 */
	final String generateSessionId() {
		SecureRandom r = new SecureRandom();
		int n = 100000;
		n = (r.nextInt() * n) + 999999;
		return Integer.toString((int) (n + ((long) new Date().getTime())));
	}

	/**
	 * Starts the tabs screen and finishes this one. When the app is relaunched from recents, the
	 * function, channel id, quavilin id and owner URL stay at their defaults of 0, 0, 0 and "".
	 * Otherwise they are copied from the launch intent along with the search, notification and GCM
	 * extras; EXTRA_FROM_HP is always true.
	 */
	final void openTabs() {
		Intent intent = getIntent();

		int f = 0;
		Long cid = 0L;
		Long pid = 0L;
		String ownerUrl = "";
		
		Intent i = new Intent(this, QuavilinTabsManager.class);

		// when relaunched from recents the original extras are not forwarded
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0){
			i.putExtra("com.quavilin.android.ACTION_OPEN_SEARCH", false);
		} else {
			f = intent.getIntExtra("com.quavilin.android.FUNCTION", 0);
			cid = intent.getLongExtra("com.quavilin.android.EXTRA_CHANNEL_ID", 0L);
			pid = intent.getLongExtra("com.quavilin.android.EXTRA_QUAVILIN_ID", 0L);
			ownerUrl = intent.getStringExtra("com.quavilin.android.EXTRA_OWNER_URL");
			
			i.putExtra("com.quavilin.android.ACTION_OPEN_SEARCH", getIntent().getBooleanExtra("com.quavilin.android.ACTION_OPEN_SEARCH", false));
			i.putExtra("com.quavilin.android.ACTION_OPEN_NOTIFICATIONS", getIntent().getBooleanExtra("com.quavilin.android.ACTION_OPEN_NOTIFICATIONS", false));
			
			i.putExtra("com.quavilin.android.EXTRA_NOTIFICATION_ID", getIntent().getLongExtra("com.quavilin.android.EXTRA_NOTIFICATION_ID", 0));
			i.putExtra("com.quavilin.android.EXTRA_FROM_GCM", getIntent().getBooleanExtra("com.quavilin.android.EXTRA_FROM_GCM",false));
		}

		i.putExtra("com.quavilin.android.FUNCTION", f);
		i.putExtra("com.quavilin.android.EXTRA_CHANNEL_ID", cid);
		i.putExtra("com.quavilin.android.EXTRA_OWNER_URL", ownerUrl);
		i.putExtra("com.quavilin.android.EXTRA_QUAVILIN_ID", pid);
		i.putExtra("com.quavilin.android.EXTRA_FROM_HP", true);
		startActivity(i);

		this.finish();
	}


	/**
	 * A forced update shows a non-cancelable dialog with a single confirm action; otherwise a
	 * confirm dialog offers OK and cancel, each with its own listener.
	 */
	protected void showUpdateDialog(boolean forced) {
		if (forced) {
			DialogUtils.showNonCancelableDialog(this, "New Quavilin version",
					"A new version of Quavilin is available", false,
					this.getString(R.string.update_app_confirm),
					new ConfirmDialogListener(this));
		} else {
			DialogUtils.showConfirmDialog(this,
					"New Quavilin version",
					"A new version of Quavilin is available, would you like to download it now?",
					new DismissDialogListener(this), null,
					new HPNoticeOkListener(this), null,
					new HPNoticeCancelListener(this));
		}
	}
	
	/**
	 * Returns silently when either field trims to empty, the same test as isFormFilled. Both
	 * values are sent trimmed, so a password typed as " pw " is sent as "pw".
	 */
	protected void loginWithForm(){
		
		String email = emailField.getEditableText().toString();
		String password = passwordField.getEditableText().toString();
		
		if (!(email.trim().length() >= 1) || !(password.trim().length() >= 1)){
			return;
		}
		
		mainProgressBar.setVisibility(View.VISIBLE);
		progressAnimation = (AnimationDrawable) mainProgressBar.getBackground();
		progressAnimation.start();

		AuthRequests auth = new AuthRequests(this);
		auth.login(email.trim(), password.trim(), loginCallback);
	}
	
	/**
	 * Visibility is set before the 500 ms fade starts, so the end state holds once the animation
	 * ends; showForgotPasswordForm does the reverse.
	 */
	protected void fadeInButtons() {
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(500);

		facebookButton.setVisibility(View.VISIBLE);
		twitterButton.setVisibility(View.VISIBLE);
		stateOpenContainer.setVisibility(View.VISIBLE);

		forgotPasswordSession.setVisibility(View.INVISIBLE);
		
		facebookButton.startAnimation(fadeIn);
		twitterButton.startAnimation(fadeIn);
		stateOpenContainer.startAnimation(fadeIn);
	}

	final void showForgotPasswordForm() {
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(500);

		facebookButton.setVisibility(View.INVISIBLE);
		twitterButton.setVisibility(View.INVISIBLE);
		stateOpenContainer.setVisibility(View.INVISIBLE);

		forgotPasswordSession.setVisibility(View.VISIBLE);

		facebookButton.startAnimation(fadeOut);
		twitterButton.startAnimation(fadeOut);
		stateOpenContainer.startAnimation(fadeOut);

		// Carries any email already typed into the reset field and focuses it.
		forgotPasswordEmailField.setText(emailField.getEditableText().toString());
		forgotPasswordEmailField.requestFocus();
	}
	
    /**
     * Loads the default 180x180 image URL through the Universal Image Loader singleton, using
     * CustomizedPictureView's display options.
     */
    public void loadBackgroundImage(){
    	String imageUrl = UiUtils.buildDefaultImageUrl(true,
				"180x180", false);
    	
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl,
				CustomizedPictureView.displayOptions,
				new HPBackgroundImageLoadListener(this));
    }
    
	@Override
	protected void onKeyboardHidden() {
		if(logoHidden){
			logoImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the same gap measure as showLoginForm but without the 45dp offset or the absolute
	 * value. A 100 px gap against 120 px hides the logo, and so does a negative gap where the two
	 * overlap.
	 */
	@Override
	protected void onKeyboardShown() {

		int[] location = new int[2];
		loginFrame.getLocationOnScreen(location);
		int top = location[1];

		logoImage.getLocationOnScreen(location);
		int bottom = location[1];

		int height = logoImage.getHeight();
		int res = top - (bottom + height);
		int dif = UiUtils.dpToPx(this, 40);
		if (res <= dif) {
			logoImage.setVisibility(View.GONE);
			logoHidden = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request code 9 starts the Twitter verifier task with the
		// returned data; anything else is ignored.
		if (requestCode == 9
				&& resultCode == Activity.RESULT_OK) {
			TwitterVerifierTask twVerifier = new TwitterVerifierTask(this, data);
			twVerifier.execute();
		}

	}

	/**
	 * BugSense starts once per process, only when debug logging is off and the refreshing flag is
	 * not yet set. initCallbacks runs before setContentView, and bindViews runs after it. The
	 * receiver registered here is unregistered in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.fade_in_animation,
				R.anim.fade_out_animation);

		if (!AppConfig.debugLogging && !AppConfig.getInstance().isRefreshing()) {
			AppConfig.getInstance().setRefreshing(true);
			BugSenseHandler.initAndStartSession(this,
					AppConfig.bugsenseApiKey);
		}

		initCallbacks();
		setContentView(R.layout.homepage_activity);
		View rootView = ((ViewGroup) this.findViewById(android.R.id.content))
				.getChildAt(0);

		watchKeyboard(rootView);

		session = Preferences.getInstance(this);

		// a one-pixel GL surface, added only while no max texture size is stored
		if (session.getMaxTextureSize()== 0){
			GLSurfaceView dummyView = new GLSurfaceView(this);
			HPGlRenderer r = new HPGlRenderer(this);
			dummyView.setRenderer(r);
			addContentView(dummyView, new ViewGroup.LayoutParams(1,1));
		}
		
		bindViews();
		
		loadBackgroundImage();

		IntentFilter loginFilter = new IntentFilter("com.quavilin.android.ACTION_FACEBOOL_LOGIN_COMPLETE");
		ListUtils.registerNotExportedReceiver(this, facebookLoginReceiver, loginFilter);
	}

	@Override
	protected void onDestroy() {

		unregisterReceiver(facebookLoginReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// ACTION_STOP_SERVICE is broadcast on every resume, including the first.
		sendBroadcast(new Intent("com.quavilin.android.ACTION_STOP_SERVICE"));
		
		if (coverPending){
			coverPending = false;
			loginCover.setVisibility(View.GONE);
		}
		
		if (firstResume) {
			firstResume = false;
			handleLaunchIntent(this.getIntent());
		} else if (session.getReloginKey() == null) {
			AppConfig.getInstance().clearInstance();
			Preferences.getInstance(getApplicationContext()).reset();
		}

		if (pendingResult != null) {
			
			// The extras are read before anything acts on them. A missing expiry stays -1 and is
			// sent as "-1".
			int request = pendingResult.getIntExtra(
					"com.quavilin.android.EXTRA_REQUEST_CODE", 0);
			int result = pendingResult.getIntExtra("com.quavilin.android.EXTRA_RESULT_CODE",
					0);
			long fbExpire = pendingResult.getLongExtra(
					"com.quavilin.android.EXTRA_FB_EXPIRE", -1);
			String accessToken = pendingResult
					.getStringExtra("com.quavilin.andorid.EXTRA_FB_TOKEN");
			pendingResult = null;

			// Only a successful Facebook result with request code 324 shows the login cover and
			// sends the token and expiry to the server.
			if (request == 324
					&& result == Activity.RESULT_OK) {

				setLoginCoverVisible(true);
				AuthRequests requests = new AuthRequests(this);
				requests.facebookLogin(accessToken, String.valueOf(fbExpire),
						new HPFacebookCallback(this, this));
			}
			pendingResult = null;
		}
	}
}
