/*
 * Drives a pheedback thread screen. A spinner overlay covers the list until onCreate's page-1
 * request returns through PheedbackRequestCallback, whose call to showPheedbacks builds the
 * adapter on first data and reuses its list for later pages. The loading flag is set by
 * requestPage and cleared by the callback, so loadNextPage cannot fire a second request while one
 * is out. Posting adds a local entry with a random temporary id before the server call, so it
 * shows at once. Choosing flag from a row's menu registers autoCompleteFrame for a second menu of
 * reasons, and any reason ends in flagQuavilin. onStart binds the remote request service and
 * registers the result receiver, and onStop releases both.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavilin.android.R;
import com.quavilin.android.adapters.AutoCompleteAdapter;
import com.quavilin.android.adapters.PheedbackAdapter;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.content.QuavilinContent;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.listeners.LoadingListener;
import com.quavilin.android.listeners.MarkerCallback;
import com.quavilin.android.listeners.TwoActionListener;
import com.quavilin.android.models.IntPair;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.models.Pheedback;
import com.quavilin.android.models.PheedbackList;
import com.quavilin.android.services.QuavilinRemoteRequestsService;
import com.quavilin.android.views.DetectToggleKeyboardViewFrame;
import com.quavilin.android.views.NavigationBarView;
import com.quavilin.android.views.QuavilinBackEditTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Random;

/**
 * Lists the pheedbacks of one quavilin, with paging, posting, mentions and flagging through context
 * menus.
 */
public class PheedbackFragment extends BaseFragment implements View.OnLongClickListener, TwoActionListener, MarkerCallback, LoadingListener {

	private final static String TAG7 = PheedbackFragment.class.getName();
	int retryCount = 0;
	int replyTargetId = -1;
	private FrameLayout rootContainer;
	ListView autoCompleteList;
	ListView pheedbackList;
	RelativeLayout autoCompleteFrame;
	PheedbackList pheedbackSet;
	PheedbackAdapter adapter;
	AutoCompleteAdapter autoCompleteAdapter;
	View loadingView;
    View footerView;
	private ImageView progressImageView;
	private AnimationDrawable progressAnimation;
	ViewGroup endOfListView;
	protected boolean isLoadingMore = false;
	protected boolean canLoadMore = true;
	String pendingText;
	protected int firstVisible;
	protected int lastVisible;
	com.quavilin.android.views.BaseRelativeView callback;
	boolean hasMore = false;
	long quavilinId;
	Pheedback pendingPheedback;
	/**
	 * Starts at -1; RequestResultReceiver forwards only results whose request id equals it.
	 */
	long pendingRequestId = -1;
	ArrayList<QuavilinContent> pheedbacks;
	boolean flagged = false;
	boolean paused = false;
	/**
	 * Starts true because onCreate sends the first request, so loadNextPage does nothing until
	 * that response clears it.
	 */
	boolean loading = true;
	/**
	 * Set by loadNextPage and reset in showPheedbacks once the page arrives.
	 */
	boolean reloadPending = false;
	boolean pendingScroll = false;
	int lastCount;
	protected int pageSize;
	boolean requestFocusOnStart = false;
	/**
	 * The page last requested: onCreate asks for 1, and loadNextPage increments before each
	 * further request.
	 */
	int page = 1;
	Button submitButton;
	QuavilinBackEditTextView editText;
	private NavigationBarView navigationBar;
	private DetectToggleKeyboardViewFrame inputFrame;
	private boolean keyboardShown = false;
	Quavilin quavilin;
	private View anchorView;
	Activity activity;
	private boolean resumedFromPause = false;
	private boolean firstLoad = false;
	private boolean submitEnabled = false;
	private boolean ignoreNextResume = false;
	com.quavilin.android.api.PheedbackRequests requestService;
	private DefaultResponseListener responseCallback = null;
	private Pheedback selectedPheedback = null;
	boolean contextMenuOpen = false;
    /**
     * Temporary ids of pheedbacks posted from this screen; postPheedback adds one per post.
     */
    HashSet<Long> pendingIds = new HashSet<Long>();
	IntPair pheedbackDraft = new IntPair();

    TextWatcher textWatcher = new SearchTextWatcher(this);

    /* Remote Request Service                                   */
    /************************************************************/
    QuavilinRemoteRequestsService remoteService;
    boolean serviceBound = false;
    /**
     * True when the bindService call in onStart succeeded; onStop uses it to unbind exactly once.
     */
    private boolean bindRequested = false;

    private ServiceConnection serviceConnection = new RemoteServiceConnection(this);
    /***********************************************************/

    private BroadcastReceiver resultReceiver = new RequestResultReceiver(this);

    /**
     * Stops the spinner if it was started and drops the overlay before broadcasting the error
     * text. progressAnimation stays null when the view was built with an adapter already present,
     * hence the check.
     */
    final void showServerError() {
        if(progressAnimation != null) {
            progressAnimation.stop();
        }
        rootContainer.removeView(loadingView);
        DialogUtils.broadcastAlert(getActivity(), getString(R.string.general_server_error_toast));
    }

    /**
     * The same teardown as showServerError without the alert; PheedbackRequestCallback uses it
     * when there is no network.
     */
    final void hideLoading() {
        if(progressAnimation != null) {
            progressAnimation.stop();
        }
        rootContainer.removeView(loadingView);
    }

	/**
	 * DeleteClickListener runs only on yes; choosing no does nothing.
	 */
	private void confirmDelete(View v, final Pheedback pheedback) {
		DialogInterface.OnClickListener onYesListener = new DeleteClickListener(this, pheedback);
		DialogUtils.showConfirmDialog(activity, null, getString(R.string.pheedback_delete_confirm), onYesListener,
                getString(R.string.yes), null, getString(R.string.no), null);
	}

    void handleResponse(ApiResponse response) {
    }

    private void postPheedback(String text) {
		AppConfig appConfig = AppConfig.getInstance();
        // The temporary id comes from a Random seeded with the clock; it is recorded in pendingIds
        // and handed to AddPheedbackCallback with the request.
        long tempId = new Random(System.currentTimeMillis()).nextLong();
        pendingPheedback = new Pheedback(appConfig.getUserId(),
                text,  appConfig.getFullName(), System.currentTimeMillis(), 0, 
                UiUtils.buildImageUrl(Uri.parse(appConfig.getIconImageUrl()), appConfig.getUserId(), true, "64x64", false),
                appConfig.getProfileUrl(), tempId, 0);
        pendingIds.add(tempId);
		// The entry is added and drawn before the request is sent, so the post appears without
		// waiting for the round trip.
		adapter.addPheedback(pendingPheedback);
		adapter.notifyDataSetChanged();
        requestService.addPheedback(quavilinId, text, new AddPheedbackCallback(this, getActivity(), tempId));
        // Clearing the field and disabling submit leave nothing to resend; the scroll target lies
        // past the adapter's last row, so the list moves to its end, where the new post is.
        editText.setText("");
		disableSubmit();
		pheedbackList.smoothScrollToPosition(adapter.getCount() + 1);
	}

	/**
	 * Inserts "@" plus the slug at the cursor, keeping the rest of the text after it.
	 */
	private void insertMention(String slug) {
		String before = editText.getText().toString();
		// Nothing changes if the slug already occurs anywhere in the text, so the same mention
		// cannot be added twice.
		if (!before.contains(slug)) {
			// Spaces are added only where the neighbouring character is not whitespace. Example:
			// text "hi there", cursor 2, slug bob: "i" before the cursor gets a space, the space
			// after gets none, giving "hi @bob there" with the cursor at 7 right after the
			// mention. At the very end of the text a trailing space is always added.
			int index = editText.getSelectionEnd();
			String front = before.substring(0, index);
			String mention = "@" + slug;
			if(index > 0 && !Character.isWhitespace(before.charAt(index - 1))) {
				front += " ";
			}
			front += mention;
			if(before.length() > index) {
				if(!Character.isWhitespace(before.charAt(index))) {
					front += " ";
				}
			} else {
				front += " ";
			}
			int cursorPosition = front.length();
			String back = before.substring(index, before.length());
			String full = front + back;
			editText.setText(full);
			editText.setSelection(cursorPosition);
		}
	}

	private void focusInput() {
			if (inputFrame != null) {
				inputFrame.requestFocus();
        }
    }

    /**
     * Swaps the background and the click listener rather than toggling the enabled state;
     * setLoading(true) calls it.
     */
    private void enableSubmit() {
		submitButton.setBackgroundResource(R.drawable.submit_pheedback);
		submitButton.setOnClickListener(new RetryClickListener(this));
	}

	/**
	 * Swaps in the disabled background and NoOpClickListener in place of the submit listener.
	 */
	private void disableSubmit() {
		submitButton.setBackgroundResource(R.drawable.submit_dis);
		submitButton.setOnClickListener(new NoOpClickListener(this));
	}

	final void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		callback = null;
	}

    /**
     * getActivity() is null once the fragment is detached, and the broadcast is skipped then.
     */
    final void sendQuavilinBroadcast() {
        Context context = getActivity();
        if(context != null) {
            context.sendBroadcast(quavilin.getQuavilinBroadcastIntent());
        }
    }

    /**
     * Sizes the suggestion list at 58 dp per row, capped at the frame height. Example: 3
     * suggestions at 116 px per row need 348 px, so a 500 px frame gets a 348 px list and a 300 px
     * frame gets 300 px.
     */
    final void resizeAutoComplete() {
        if (autoCompleteFrame.getHeight() > autoCompleteAdapter.getCount() * UiUtils.dpToPx(getActivity(), 58)) {
            ViewGroup.LayoutParams params = autoCompleteList.getLayoutParams();
            params.height = autoCompleteAdapter.getCount() * UiUtils.dpToPx(getActivity(), 58);
            autoCompleteList.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = autoCompleteList.getLayoutParams();
            params.height = autoCompleteFrame.getHeight();
            autoCompleteList.setLayoutParams(params);
        }
    }

	/**
	 * Marks a scroll as pending and posts ScrollToEndRunnable with a 1 ms delay, so it runs on a
	 * later turn of the main loop rather than inside this call.
	 */
	@Override
	public void onFirst() {
		pendingScroll = true;
		callback = null;
		new Handler().postDelayed(new ScrollToEndRunnable(this), 1);
	}

    /**
     * The first call replaces the spinner with the list and wires up the adapter, context menu,
     * long-click filter and scroll listener. Later calls take the adapter's own list, so each new
     * page lands in the list already shown. ShowPheedbacksTask then processes the response.
     */
    public void showPheedbacks(ApiResponse response) {
        pheedbackSet = new PheedbackList();
        if(adapter == null) {
            if(progressAnimation != null) {
                progressAnimation.stop();
            }
            rootContainer.removeView(loadingView);
            adapter = new PheedbackAdapter(getActivity(), 0, pheedbackSet, PheedbackFragment.this, PheedbackFragment.this);
            pheedbackList.setVerticalFadingEdgeEnabled(false);
            pheedbackList.setAdapter(adapter);
            registerForContextMenu(pheedbackList);
            pheedbackList.setOnItemLongClickListener(new ItemLongClickFilter(this));
            pheedbackList.setOnScrollListener(new ScrollListener(this));
        } else {
            pheedbackSet = adapter.getPheedbacks();
        }
        if(! reloadPending) {
        }
        reloadPending = false;
        new ShowPheedbacksTask(this, response).execute();
    }

	/**
	 * Converts the adapter's recent pheedbacks to maps in the same order; no recent pheedbacks
	 * gives an empty list.
	 */
	public ArrayList<LinkedHashMap> getPheedbacksAsMaps() {
		ArrayList<Pheedback> pbacks = adapter.getRecentPheedbacks();
        ArrayList<LinkedHashMap> list = new ArrayList<LinkedHashMap>();
        for(int x = 0; x < pbacks.size(); x++) {
            list.add(x, pbacks.get(x).toMap());
        }
        return list;
	}

	public void submitText() {
		if(editText.getText() != null) {
			postPheedback(editText.getText().toString());
		}
	}

	/**
	 * setLoading(true) arms submitEnabled; the next load start posts the typed text once and
	 * disarms it.
	 */
	@Override
	public void onLoadStart() {
		if(submitEnabled) {
			submitText();
			submitEnabled = false;
		}
	}
	
	/**
	 * While a scroll is pending, posts a back press 150 ms later. A pause during that pending
	 * scroll sets ignoreNextResume, which skips this once.
	 */
	@Override
	public void onLoadEnd() {
		if(ignoreNextResume) {
			ignoreNextResume = false;
		} else {
			if(pendingScroll) {
				new Handler().postDelayed(new PheedbackBackPressRunnable(this), 150);
			}
		}
	}

	@Override
	protected void onPauseCleanup() {
		super.onPauseCleanup();
		callback = null;
	}
		
	/**
	 * Menu ids: 7 is remove, 8 is reply, 6 is flag, and any other id is a reason from the second
	 * menu (1, 2, 4 or 5). Without a selected pheedback nothing is done; super is called in every
	 * case.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        if(selectedPheedback != null) {
            switch(item.getItemId()) {
                case 7:
                    confirmDelete(anchorView, selectedPheedback);
                    break;
                case 8:
                    insertMention(selectedPheedback.getOwnerUrl());
                    // The keyboard is shown 100 ms later, after this menu handling has returned.
                    new Handler().postDelayed(new PheedbackShowKeyboardRunnable(this), 100);
                    break;
                // Flag does not act at once. It closes this menu and registers autoCompleteFrame,
                // whose menu from onCreateContextMenu lists the reasons. An item already flagged
                // gets a toast instead.
                case 6:
                    if (Pheedback.isSeen(selectedPheedback.getId())) {
                        DialogUtils.broadcastAlert(getActivity(), getString(R.string.pheedback_already_flagged_toast));
                    } else {
                        activity.closeContextMenu();
                        registerForContextMenu(autoCompleteFrame);
                        new Handler().post(new ContextMenuRunnable(this));
                    }
                    break;
                // Once a reason is chosen, the pheedback is marked seen, so its row menu later
                // shows it as flagged. The reason id is then sent along with the pheedback id.
                default:
                    DialogUtils.broadcastAlert(activity, getString(R.string.thanks_for_your_pheedback));
                    Pheedback.markSeen(selectedPheedback.getId());
                    requestService.flagQuavilin(selectedPheedback.getId(), item.getItemId(), null);
            }
        }
		return super.onContextItemSelected(item);
	}

	/**
	 * Requires the quavilin id, the focus flag (1 means focus) and the quavilin JSON in the arguments.
	 * The first page is requested before the view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		Bundle extras = getArguments();
		quavilinId = extras.getLong("com.quavilin.android.EXTRA_QUAVILIN_ID");
		requestFocusOnStart = extras.getInt("com.quavilin.android.EXTRA_EDIT_TEXT_SHOULD_REQUEST_FOCUS") == 1;
		quavilin = Quavilin.fromJson(getActivity(), extras.getString("com.quavilin.android.EXTRA_QUAVILIN_OBJECT"), false);
        requestService = new com.quavilin.android.api.PheedbackRequests(getActivity());

        reloadPending = false;
        tabVisible = false;
        // requestPage reuses this callback, so every page response goes through the same handler.
        responseCallback = new PheedbackRequestCallback(this, getActivity());
        requestService.getPheedbacks(quavilinId, page, responseCallback);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
        contextMenuOpen = true;
        new Handler().postDelayed(new ClearFlagRunnable(this), 1500);

        // The ListView itself gets no items. Row views tagged TAG_PB get row actions, and any
        // other registered view, such as autoCompleteFrame after flag is chosen, gets the reason
        // menu.
        if(! (v instanceof ListView)) {
            Object tag = v.getTag();
            if (tag != null && tag.toString().equals("TAG_PB")) {
                Object pheedbackIdObj = v.getTag(R.id.TAG_PHEEDBACK_ID);
                // The row carries its pheedback id as a tag, parsed from its string form.
                long pheedbackId = Long.valueOf(pheedbackIdObj.toString());
                Pheedback p = adapter.getPheedbackById(pheedbackId);
                // Assigned even when no pheedback matches, which clears the old selection so
                // onContextItemSelected ignores the choice.
                selectedPheedback = p;
                if (p != null) {
                    menu.setHeaderTitle(getResources().getString(R.string.pheedback_options_menu_title));
                    AppConfig config = AppConfig.getInstance();
                    long configUserId = config.getUserId();
                    int flagOrder = 0;
                    // The pheedback's owner or the quavilin's owner may remove it; everyone else may
                    // only flag it.
                    if (p.getOwnerId() == configUserId || quavilin.getOwner() == configUserId) {
                        int defaultStringId = R.string.pheedback_remove;
                        menu.add(0, 7, 0, getResources().getString(defaultStringId));
                    } else {
                        int defaultStringId = Pheedback.isSeen(p.getId()) ? R.string.pheedback_flagged : R.string.pheedback_flag;
                        // Order 1 places the reply item after the flag item.
                        flagOrder = 1;
                        menu.add(0, 6, 0, getResources().getString(defaultStringId));
                    }

                    menu.add(0, 8, flagOrder, getResources().getString(R.string.pheedback_reply));
                }
            } else {
                menu.setHeaderTitle(getResources().getString(R.string.flag_options_context_menu_title));
                // These ids reach flagQuavilin as the reason code through the default branch of
                // onContextItemSelected; 3 is not offered.
                menu.add(0, 1, 0, getResources().getString(R.string.flag_options_abusive));
                menu.add(0, 2, 1, getResources().getString(R.string.flag_options_inappropriate));
                menu.add(0, 4, 2, getResources().getString(R.string.flag_options_sexually_explicit));
                menu.add(0, 5, 3, getResources().getString(R.string.flag_options_spam));
            }
        }
	}

	/**
	 * Stacks the input layout in rootContainer and, until an adapter exists, the spinner overlay
	 * above it. When the view is rebuilt with an adapter already loaded, the list is reattached
	 * and no overlay is added.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		rootContainer = (FrameLayout) inflater.inflate(R.layout.view_container, container, false);
        inputFrame = (DetectToggleKeyboardViewFrame) inflater
				.inflate(R.layout.pheedback_fragment_layout, container, false);
        loadingView = inflater.inflate(R.layout.full_screen_spinner, container, false);
        NavigationBarView loadingNavBar = (NavigationBarView) loadingView.findViewById(R.id.navigation_bar);
        loadingNavBar.getBackButton().setVisibility(View.VISIBLE);
        loadingNavBar.getNextButton().setVisibility(View.GONE);
        loadingNavBar.getTitle().setText(getString(R.string.pheedbacks));

        footerView = inflater.inflate(R.layout.quavilin_list_footer_view, container, false);
		
		rootContainer.addView(inputFrame);
		pheedbackList = (ListView) inputFrame.findViewById(R.id.pheedback_listView);
		
		// The end-of-list spinner is added as a header only before any adapter is set on this
		// list, the order that older ListView versions require.
		endOfListView = (ViewGroup) inflater.inflate(R.layout.waiting_at_end_of_list, null);
        if(adapter == null) {
            pheedbackList.addHeaderView(endOfListView);
		}
		
		ImageView pb = (ImageView) endOfListView.findViewById(R.id.progressBar);
		AnimationDrawable endOfListAnimation = (AnimationDrawable) pb.getBackground();
		endOfListAnimation.start();
		inputFrame.setListener(this);
		submitButton = (Button) inputFrame.findViewById(R.id.submitCancelButton);
		editText = (QuavilinBackEditTextView) inputFrame.findViewById(R.id.quavilinBackEditText);
		autoCompleteFrame = (RelativeLayout) inputFrame.findViewById(R.id.auto_complete_frame);
        autoCompleteList = (ListView) inputFrame.findViewById(R.id.auto_complete_lv);
        editText.addTextChangedListener(textWatcher);
        
        editText.setListener(this);
		
		navigationBar = (NavigationBarView) inputFrame.findViewById(R.id.navigation_bar);
        navigationBar.getBackButton().setVisibility(View.VISIBLE);
        navigationBar.getNextButton().setVisibility(View.GONE);
        navigationBar.getTitle().setText(getString(R.string.pheedbacks));
		navigationBar.getBackButton().setOnClickListener(new PheedbackBackClickListener(this));
		
		// Submit starts disabled; setLoading(true) enables it.
		disableSubmit();

        if(adapter == null) {
            progressImageView = (ImageView) loadingView.findViewById(R.id.progressBar);
            progressAnimation = (AnimationDrawable) progressImageView.getBackground();
            progressAnimation.start();

            rootContainer.addView(loadingView);
        } else {
            pheedbackList.setAdapter(adapter);
            pheedbackList.removeHeaderView(endOfListView);
        }
		
		focusInput();
		return rootContainer;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * The view is registered at the moment of the long press, so any row can open the menu;
	 * returning true consumes the press.
	 */
	@Override
	public boolean onLongClick(View view) {
		registerForContextMenu(view);
		activity.openContextMenu(view);
		return true;
	}
	
	/**
	 * A pause during a pending scroll sets ignoreNextResume, so onLoadEnd skips one back press,
	 * and also closes the keyboard and the suggestions. The pending scroll is cleared in every
	 * case.
	 */
	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		if(pendingScroll) {
			ignoreNextResume = true;
			hideKeyboard();
            autoCompleteFrame.setVisibility(View.GONE);
		}
		pendingScroll = false;
	}
	
	/**
	 * Once data exists, a resume after a pause removes the spinner overlay in case it is still
	 * attached.
	 */
	@Override
	public void onResume() {
		super.onResume();
        if(paused && adapter != null) {
            rootContainer.removeView(loadingView);
        }
		resumedFromPause = false;
	}

    /**
     * RequestResultReceiver calls this for a matching, successful result; LoadPheedbacksTask
     * processes the Intent.
     */
    protected void onRemoteResult(Intent intent) {
        new LoadPheedbacksTask(PheedbackFragment.this, intent).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding goes through the application context, and onStop unbinds through the same
        // context, as Android requires.
        Intent serviceIntent = new Intent(getActivity(), QuavilinRemoteRequestsService.class);
        bindRequested = getActivity().getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Registered here and unregistered in onStop, so results are received only while the
        // fragment is started.
        getActivity().registerReceiver(resultReceiver, new IntentFilter("com.quavilin.android.ACTION_REMOTE_REQUEST_RESULT"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // bindRequested is true whenever onStart's bind succeeded, even before onServiceConnected,
        // so every successful bind is released here.
        if(bindRequested) {
            getActivity().getApplicationContext().unbindService(serviceConnection);
            bindRequested = false;
        }
        serviceBound = false;
        getActivity().unregisterReceiver(resultReceiver);
    }

    @Override
    public void onSecond() {
    }

    /**
     * true enables submit and arms onLoadStart to post; false disables both.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if(isLoading) {
            enableSubmit();
            submitEnabled = true;
        } else {
            disableSubmit();
            submitEnabled = false;
        }
    }

    /**
     * Focuses the input and forces the soft keyboard open.
     */
    public void showKeyboard(boolean show) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        callback = null;
    }

    /**
     * Example: page 1 is shown, hasMore is true and loading is false, so page becomes 2 and is
     * requested. A call while that request is out, or when hasMore is false, does nothing.
     */
    public void loadNextPage() {
        if(! loading) {
            if (hasMore) {
                ++page;
                loading = true;
                reloadPending = true;
                requestPage();
            }
        }
    }

    /**
     * Sets loading itself, so direct callers also keep loadNextPage idle until the callback clears
     * the flag.
     */
    public void requestPage() {
        loading = true;
        requestService.getPheedbacks(quavilinId, page, responseCallback);
    }
}
