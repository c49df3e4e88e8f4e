/*
 * Builds the base list item for one quavilin. The constructor stores the context and id and calls
 * init, which inflates the layout and then findViews binds the children into the views holder and
 * attaches the click forwarders; subclasses override these three steps. setQuavilinObject fills
 * the header, body, action buttons and the remix, love, heartache and pheedback summary rows, and
 * decides whether the actions area is shown. The forwarders read the listener fields and the
 * quavilin set here.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.listeners.ActionButtonListener;
import com.quavilin.android.listeners.ItemCallback;
import com.quavilin.android.listeners.StringCallback;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.models.Quavilin;

import java.util.ArrayList;

/**
 * The {@link QuavilinView} view represents the base layout of a single quavilin.
 */
public class QuavilinView extends FrameLayout {

	/**
	 * Used for image loading and building spans in setQuavilinObject.
	 */
	protected Context context;
	/**
	 * With attachToRoot true, inflate returns the parent, so this holds this view itself rather
	 * than the layout's top child.
	 */
	protected View inflatedView = null;

	/**
	 * Stays null until setQuavilinObject. The remix and photo click handlers read it without a check,
	 * so no click may arrive before a quavilin is set.
	 */
	protected Quavilin quavilin = null;
	protected long quavilinId;
	/**
	 * The listener fields may stay null; each click forwarder checks before calling them.
	 */
	protected ActionButtonListener quavilinActionListener = null;
	protected ItemCallback optionsListener = null;
	protected StringCallback memoryCacheListener = null;

	/**
	 * Created during field initialization, before the constructor body runs init, so findViews can
	 * already fill it.
	 */
	public QuavilinViewHolder views = new QuavilinViewHolder(this);

	public QuavilinView(Context context, long quavilinId) {
		super(context);

		this.context = context;
		this.quavilinId = quavilinId;

		// Overridable, and called while a subclass is still being constructed, before its own
		// field initializers have run.
		init(context);
	}


	/**
	 * One forwarder instance serves both the love and heartache buttons; the listener tells them
	 * apart by the button passed in.
	 */
	private OnClickListener loveClickListener = new QuavilinActionClickListener(this);
	private OnClickListener remixClickListener = new RemixClickListener(this);
	private OnClickListener pheedbacksClickListener = new PheedbacksClickListener(this);
	private OnClickListener optionsClickListener = new OptionsClickListener(this);

	/**
	 * Finds all the views in the layout. This has to be called after
	 * inflateLayout.
	 */
	public void findViews() {
		// One shared LinkMovementMethod is set on every text view below that may hold clickable
		// spans.
		LinkMovementMethod lnm = (LinkMovementMethod) LinkMovementMethod.getInstance();
		
		views.headerFrame = (FrameLayout) findViewById(R.id.headerFrame);
		views.profileImage = (CustomizedPictureView) findViewById(R.id.profileImage);
		views.tvUrl = (TextView) findViewById(R.id.tvUrl);
		views.tvDate = (TextView) findViewById(R.id.tvDate);
		views.bodyContainer = (LinearLayout) findViewById(R.id.body_container);
		views.tvBody = (TextView) findViewById(R.id.tvBody);
		views.remixedByContainer = (FrameLayout) findViewById(R.id.remixedByContainer);
		views.tvRemixedBy = (TextView) findViewById(R.id.tvRemixedBy);
		views.btnLove = (QuavilinActionButton) findViewById(R.id.btnLove);
		views.btnHeartache = (QuavilinActionButton) findViewById(R.id.btnHeartache);
		views.btnRemix = (QuavilinActionButton) findViewById(R.id.btnRemix);
		views.optionsButton = (Button) findViewById(R.id.optionsButton);

		views.actionsRootContainer = (LinearLayout) findViewById(R.id.actionsRootContainer);
		views.actionRemixes = (LinearLayout) findViewById(R.id.actionRemixes);
		views.ivRemix = (ImageView) findViewById(R.id.ivRemix);
		views.tvRemix = (TextView) findViewById(R.id.tvRemix);
		views.actionLoves = (LinearLayout) findViewById(R.id.actionLoves);
		views.ivLoves = (ImageView) findViewById(R.id.ivLoves);
		views.tvLoves = (TextView) findViewById(R.id.tvLoves);
		views.actionHeartaches = (LinearLayout) findViewById(R.id.actionHeartaches);
		views.ivHeartaches = (ImageView) findViewById(R.id.ivHeartaches);
		views.tvHeartaches = (TextView) findViewById(R.id.tvHeartaches);
		views.btnPheedbacks = (Button) findViewById(R.id.btnPheedbacks);
		views.actionPheedbacks = (FrameLayout) findViewById(R.id.actionPheedbacks);
		views.tvViewAll = (TextView) findViewById(R.id.tvViewAll);
		views.tvPheedbackNo1 = (TextView) findViewById(R.id.tvPheedbackNo1);
		views.tvPheedbackNo2 = (TextView) findViewById(R.id.tvPheedbackNo2);
		views.tvPheedbackNo3 = (TextView) findViewById(R.id.tvPheedbackNo3);



		// Without a movement method, taps on link spans in these texts would not be delivered to
		// the spans.
		views.tvBody.setMovementMethod(lnm);
		views.tvUrl.setMovementMethod(lnm);
		views.tvRemix.setMovementMethod(lnm);
		views.tvLoves.setMovementMethod(lnm);
		views.tvHeartaches.setMovementMethod(lnm);
		views.tvRemixedBy.setMovementMethod(lnm);
		views.tvPheedbackNo1.setMovementMethod(lnm);
		views.tvPheedbackNo2.setMovementMethod(lnm);
		views.tvPheedbackNo3.setMovementMethod(lnm);

		views.optionsButton.setOnClickListener(optionsClickListener);
		views.btnPheedbacks.setOnClickListener(pheedbacksClickListener);
		// The pheedbacks button and the view-all text share one forwarder, which passes the
		// clicked view so the listener can tell them apart.
		views.tvViewAll.setOnClickListener(pheedbacksClickListener);
		views.btnLove.setOnClickListener(loveClickListener);
		views.btnHeartache.setOnClickListener(loveClickListener);
		views.btnRemix.setOnClickListener(remixClickListener);
	}
	
	/**
	 * Initializes this view.
	 */
	void init(Context context) {
		// Inflation must come first; before it findViewById finds no children and findViews fails
		// when it calls methods on them.
		inflateLayout(context);
		findViews();
	}
	
	/**
	 * Notifies the storing observable that the input string must be added to
	 * memory.
	 * 
	 * @param string
	 *            The string to add into memory.
	 */
	protected void notifyMemoryCache(String string) {
		// With no listener the string is dropped without notice.
		if (memoryCacheListener != null)
			memoryCacheListener.onString(string);
	}
	
	/**
	 * Inflates the layout of this view.
	 */
	void inflateLayout(Context context) {
		/*
		 * An servicio para inflar layouts en vistas.
		 */
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout as children of this FrameLayout.
		inflatedView = inflater.inflate(R.layout.quavilin, this, true);
	}

	public QuavilinActionButton getBtnHeartache() {
		return views.btnHeartache;
	}

	public QuavilinActionButton getBtnLove() {
		return views.btnLove;
	}

	public QuavilinActionButton getBtnRemix() {
		return views.btnRemix;
	}

	public Quavilin getQuavilinObject() {
		return quavilin;
	}

	public void setMemoryCacheListener(StringCallback listener) {
		this.memoryCacheListener = listener;
	}

	/**
	 * Sets the source observable for the options click event.
	 */
	public void setOptionsClickedInterface(ItemCallback listener) {
		this.optionsListener = listener;
	}

	/**
	 * Sets the source observable for the quavilin action click event
	 */
	public void setQuavilinActionPressedInterface(ActionButtonListener listener) {
		this.quavilinActionListener = listener;
	}

	/**
	 * Sets the data model for this view.
	 */
	public void setQuavilinObject(Quavilin quavilin) {

		// Stored before anything else, since the remix and photo click handlers read this field.
		this.quavilin = quavilin;

		// Clears the previous icon first so a view bound again does not show the old owner's
		// picture while the new one loads.
		views.profileImage.setImageBitmap(null);
		views.profileImage.loadImage(context, this.quavilin.getOwnerIcon());

		views.tvUrl.setText(quavilin.getOwnerNicknameLinkableSpanned(false), TextView.BufferType.SPANNABLE);
		views.tvDate.setText(quavilin.getStartDateAsString(false));

		Spanned spanned = quavilin.getBodySpanned(context, false);
		boolean hasBody = spanned.length() > 0;

		// The body container starts hidden and is shown if either the remixed-by line or the body
		// text is shown.
		int bodyVisibility = View.GONE;
		
		/*
		 * Set the remixed text only if its not empty and the remix is not own remix. 
		 */
		boolean isRemixed = quavilin.getRemixOwnerName() != null && !"".equals(quavilin.getRemixOwnerName());
		// The remixed-by line needs a non-empty remix owner name and a remix owner id that differs
		// from the current user's id.
		if (isRemixed && quavilin.getRemixOwnerId() != AppConfig.getInstance().getUserId().longValue()) {
			views.tvRemixedBy.setText(quavilin.getRemixedBySpanned());
			views.remixedByContainer.setVisibility(View.VISIBLE);
			bodyVisibility = View.VISIBLE;
		} else {
			views.remixedByContainer.setVisibility(View.GONE);
		}

		if (hasBody) {
			views.tvBody.setText(spanned);
			bodyVisibility = View.VISIBLE;
			views.tvBody.setVisibility(View.VISIBLE);
		} else {
			views.tvBody.setVisibility(View.GONE);
		}

		views.bodyContainer.setVisibility(bodyVisibility);

		views.btnLove.setButtonState(quavilin.getIsLike());
		views.btnHeartache.setButtonState(quavilin.getIsDislike());
		views.btnRemix.setButtonState(quavilin.getIsRemix());
		// Disabled for own quavilins, private channels, and premium channels that are not
		// stay-tuned; RemixClickListener checks the same conditions in the same order to choose
		// its message.
		views.btnRemix.setLayoutDisabled(quavilin.isMyQuavilin() || 
				quavilin.isQuavilinOfPrivateChannel() || 
				(quavilin.isQuavilinOfPremiumChannel() && 
						!quavilin.isQuavilinOfStayTunedChannel()));

		// These flags only feed the decision on whether the actions root container is shown.
		boolean remixesVisible = false;
		boolean lovesVisible = false;
		boolean heartachesVisible = false;
		boolean pheedbacksVisible = false;

		/* REMIX */
		int remixes = quavilin.getRemixes();
		if (remixes > 0) {
			views.tvRemix.setText(quavilin.getRemixesSpanned(false), TextView.BufferType.SPANNABLE);
		}
		int remixesVisibility = remixes > 0 ? View.VISIBLE : View.GONE;
		if (views.actionRemixes.getVisibility() != remixesVisibility)
			views.actionRemixes.setVisibility(remixesVisibility);
		remixesVisible = remixesVisibility == View.VISIBLE;

		/* LOVES */
		int loves = quavilin.getLoves();
		// Both a positive count and hasLoves are needed; otherwise the count is forced to 0 and
		// the row hidden, so 5 loves with hasLoves false hide the row.
		if (loves > 0 && quavilin.hasLoves()) {
			views.tvLoves.setText(quavilin.getLdlSpanned(true, false));
		} else {
			loves = 0;
		}
		int lovesVisibility = loves > 0 ? View.VISIBLE : View.GONE;
		if (views.actionLoves.getVisibility() != lovesVisibility)
			views.actionLoves.setVisibility(lovesVisibility);
		// Counts only when the remix row is hidden, and the heartache flag likewise only when this
		// one is false; checked case by case, the root still shows whenever any of the four rows
		// shows.
		lovesVisible = lovesVisibility == View.VISIBLE && !remixesVisible;

		
		/* HEARTACHES */
		int heartaches = quavilin.getHeartAches();
		if (heartaches > 0 && quavilin.hasHeartaches()) {
			views.tvHeartaches.setText(quavilin.getLdlSpanned(false, false));
		} else {
			heartaches = 0;
		}
		int heartachesVisibility = heartaches > 0 ? View.VISIBLE : View.GONE;
		if (views.actionHeartaches.getVisibility() != heartachesVisibility)
			views.actionHeartaches.setVisibility(heartachesVisibility);
		heartachesVisible = heartachesVisibility == View.VISIBLE && !lovesVisible;

		/* PHEEDBACKS */
		ArrayList<CharSequence> pheedbacksCharSequenceArrayList = quavilin.getPheedbacksCharSequenceArrayList(false, getContext());
		// Counts the built pheedback lines, not the quavilin's total number of pheedbacks.
		int pheedbacks = pheedbacksCharSequenceArrayList.size();

		// The pheedbacks section counts as visible if the quavilin has pheedbacks
		if (pheedbacks > 0) {
			pheedbacksVisible = true;
		}

		// Set the text to the pheedback items or gone them
		for(int i = 0; i < pheedbacks; i++) {
			TextView tvPheedback;
			if(i > 0) {
				if(i == 2) {
					tvPheedback = views.tvPheedbackNo3;
				} else {
					tvPheedback = views.tvPheedbackNo2;
				}
			} else {
				tvPheedback = views.tvPheedbackNo1;
			}
			if(i < pheedbacks) {
				tvPheedback.setText(pheedbacksCharSequenceArrayList.get(i));
			}
			int tvVisibility = i < pheedbacks ? View.VISIBLE : View.GONE;
			if (tvPheedback.getVisibility() != tvVisibility)
				tvPheedback.setVisibility(tvVisibility);
		}

		int viewAllVisibility = 0;
		// The view-all link needs more than three pheedbacks in total and at least three built
		// lines; a total of 5 with 3 lines shows "View all 5 pheedbacks".
		if(quavilin.getNumOfPheedbacks() > 3 && pheedbacks >= 3) {
			views.tvViewAll.setText("View all " + quavilin.getNumOfPheedbacks() + " pheedbacks");
			viewAllVisibility = View.VISIBLE;
			if(views.tvViewAll.getVisibility() != viewAllVisibility)
				views.tvViewAll.setVisibility(viewAllVisibility);
		} else {
			viewAllVisibility = View.GONE;
			if(views.tvViewAll.getVisibility() != viewAllVisibility)
				views.tvViewAll.setVisibility(viewAllVisibility);
			// Hides the rows after the filled ones, so with one pheedback rows two and three are
			// hidden even if an earlier binding showed them.
			for(int i = pheedbacks; i < 3; i++) {
				TextView tvPheedback;
				if(i > 0) {
					if(i == 2) {
						tvPheedback = views.tvPheedbackNo3;
					} else {
						tvPheedback = views.tvPheedbackNo2;
					}
				} else {
					tvPheedback = views.tvPheedbackNo1;
				}
				tvPheedback.setVisibility(View.GONE);
			}
		}

		// The pheedbacks section shows whenever at least one line was built.
		int pheedbacksVisibility = pheedbacks > 0 ? View.VISIBLE : View.GONE;
		if(views.actionPheedbacks.getVisibility() != pheedbacksVisibility)
			views.actionPheedbacks.setVisibility((pheedbacks > 0 ? View.VISIBLE : View.GONE));

		/* SHOULD ACTION ROOT BE VISIBLE OR NOT? */
		boolean actionsRootVisible = remixesVisible || lovesVisible || heartachesVisible || pheedbacksVisible;
		int newActionsRootVisibility = actionsRootVisible ? View.VISIBLE : View.GONE;
		if(views.actionsRootContainer.getVisibility() != newActionsRootVisibility)
			views.actionsRootContainer.setVisibility(actionsRootVisible ? View.VISIBLE : View.GONE);
	}
}
