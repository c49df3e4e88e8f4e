/*
 * Presents a list of single-choice rows, such as a channel rating or content safety filter, built
 * from the fragment's arguments. onCreate creates the response callback; onCreateView decides
 * whether a save action is shown, then setupViews fills the navigation bar, title, rows and info
 * button. Row taps go through updateSelection, which maintains selectedIndex and the description
 * text. With a save button, a save tap sends the choice to the server; without one, onFirst
 * returns selectedIndex to the calling activity as its result.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.views.NavigationBarView;

public class SingleSelectionFragment extends BaseFragment {

    private NavigationBarView navigationBar;
    private FrameLayout rootView;
    private LinearLayout itemsContainer;
    private TextView descriptionView;

    private String[] descriptions;
    private String[] choices;

    ImageView progressBar;

    /**
     * Position of the chosen row among itemsContainer's children; it starts from the
     * EXTRA_SELECTED_INDEX argument and is rewritten by updateSelection.
     */
    int selectedIndex;
    LayoutInflater layoutInflater;
    String title;

    AnimationDrawable progressAnimation;
    DefaultResponseListener callback;
    /**
     * True unless the arguments mark the screen as reached from joining; it decides both whether
     * save is shown and what onFirst does.
     */
    boolean showSaveButton = false;

    private OnClickListener saveClickListener = new SingleSelectionSaveClickListener(this);

    private OnClickListener backClickListener = new ToggleClickListener(this);

    /**
     * Runs in onCreate, so the callback exists before any save can be tapped.
     */
    private void createCallback() {
        callback = new SingleSelectionCallback(this, getActivity());
    }

    /**
     * Reads everything from getArguments(), which must be set; populateItems runs only after
     * descriptionView and itemsContainer are found because updateSelection writes to both.
     */
    private void setupViews() {
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Bundle b = getArguments();

        navigationBar = (NavigationBarView) rootView.findViewById(R.id.navigation_bar);
        navigationBar.getTitle().setText(b.getString("com.quavilin.android.EXTRA_NAVIGATION_BAR_TITLE"));

        navigationBar.getBackButton().setVisibility(View.VISIBLE);
        navigationBar.getBackButton().setOnClickListener(backClickListener);

        navigationBar.getNextButton().setVisibility(View.GONE);

        progressBar = (ImageView) rootView.findViewById(R.id.main_progress_bar);

        if (showSaveButton)
            navigationBar.setRightAction(getString(R.string.save), saveClickListener);

        title = b.getString("com.quavilin.android.EXTRA_TITLE");
        TextView tf = (TextView) rootView.findViewById(R.id.title_tv);
        tf.setText(title);

        descriptionView = (TextView) rootView.findViewById(R.id.description_tv);

        choices = b.getStringArray("com.quavilin.android.EXTRA_CHOICES_ARRY");
        descriptions = b.getStringArray("com.quavilin.android.EXTRA_DESCRIPTIONS_ARRAY");
        // Defaults to 0, the first row, when the argument is absent.
        selectedIndex = b.getInt("com.quavilin.android.EXTRA_SELECTED_INDEX", 0);

        itemsContainer = (LinearLayout) rootView.findViewById(R.id.items_container_ll);
        populateItems();

        String infoTitle = b.getString("com.quavilin.android.EXTRA_INFO_TITLE");
        String infoMessage = b.getString("com.quavilin.android.EXTRA_INFO_MESSAGE");
        Button infoBTn = (Button) rootView.findViewById(R.id.info_btn);
        infoBTn.setOnClickListener(new InfoButtonClickListener(this, infoTitle, infoMessage));
    }

    /**
     * The screen type is decided by comparing the shown title, ignoring case, with the rating
     * title string, so title must be set first.
     */
    final boolean isRatingChoice() {
        return title.equalsIgnoreCase(getString(R.string.set_your_channel_rating));
    }

    /**
     * One row per choice, in order, so child index i matches choices[i] and descriptions[i] for
     * these rows.
     */
    private void populateItems() {
        for (int i = 0; i < choices.length; i++) {
            SingleSelectionItemView item = new SingleSelectionItemView(this, getActivity());
            TextView textView = (TextView) item.findViewById(R.id.text_tv);
            textView.setText(choices[i]);

            item.setOnClickListener(new ItemClickListener(this, item));

            itemsContainer.addView(item);

            FrameLayout separator = (FrameLayout) item.findViewById(R.id.seperator_iv);
            // A rating screen appends one more row, so there the last choice keeps its separator
            // and the added row hides its own; on other screens the last choice hides it.
            if (i == choices.length - 1 && !isRatingChoice())
                separator.setVisibility(View.GONE);
            else
                separator.setVisibility(View.VISIBLE);

        }

        // The extra most-explicit row gets ExplicitRatingClickListener instead of
        // ItemClickListener, so tapping it shows an alert rather than selecting it.
        if (title.equalsIgnoreCase(getString(R.string.set_your_channel_rating))) {
            SingleSelectionItemView item = new SingleSelectionItemView(this, getActivity());
            TextView textView = (TextView) item.findViewById(R.id.text_tv);
            textView.setText(getString(R.string.x_most_explicit));
            FrameLayout separator = (FrameLayout) item.findViewById(R.id.seperator_iv);
            separator.setVisibility(View.GONE);
            item.setOnClickListener(new ExplicitRatingClickListener(this));
            itemsContainer.addView(item);
        }

        // getChildAt returns null for an index outside the children, and then updateSelection
        // matches no row and leaves every row unselected.
        FrameLayout selectedItem = (FrameLayout) itemsContainer.getChildAt(selectedIndex);
        updateSelection(selectedItem);
    }

    /**
     * Hands selectedIndex back under EXTRA_SELECTED_INDEX with RESULT_OK and then closes the
     * activity.
     */
    final void finishWithResult() {
        Intent i = new Intent();
        i.putExtra("com.quavilin.android.EXTRA_SELECTED_INDEX", selectedIndex);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    final void goBack() {
        getActivity().onBackPressed();
    }

    /**
     * Without a save button the choice is handed back as the activity result; with one, saving is
     * a separate server call, so this only navigates back.
     */
    public void onFirst() {
        if (!showSaveButton)
            finishWithResult();
        else
            goBack();
    }

    /**
     * Compares each child with actionItem by reference, so at most one row is marked. Tapping the
     * second of four rows sets selectedIndex to 1, colors it purple, shows its check and puts
     * descriptions[1] in descriptionView; the rest turn grey with checks gone.
     */
    protected void updateSelection(FrameLayout actionItem) {

        boolean isSelected;

        int textColor;
        int visibility;
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            FrameLayout item = (FrameLayout) itemsContainer.getChildAt(i);
            TextView textView = (TextView) item.findViewById(R.id.text_tv);
            ImageView checkImageView = (ImageView) item.findViewById(R.id.v_iv);
            isSelected = actionItem == item;
            if (isSelected) {
                selectedIndex = i;
                textColor = Color.parseColor("#8049AA");
                descriptionView.setText(descriptions[i]);
                visibility = View.VISIBLE;
            } else {
                textColor = Color.parseColor("#505050");
                visibility = View.GONE;
            }

            textView.setTextColor(textColor);
            checkImageView.setVisibility(visibility);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        super.onCreateView(inflater, root, savedInstanceState);

        destroyed = false;
        rootView = (FrameLayout) inflater.inflate(R.layout.single_selection_activity, root, false);
        tabVisible = true;

        // Must be set before setupViews, which reads it to decide on the save action.
        showSaveButton = !getArguments().getBoolean("com.quavilin.android.EXTRA_IS_FROM_JOIN", false);
        setupViews();

        return rootView;
    }

}
