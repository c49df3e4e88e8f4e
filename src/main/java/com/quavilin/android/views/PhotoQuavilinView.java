/*
 * Shows a quavilin with one to three photo previews on top of the base quavilin layout. Unlike the
 * base class, construction does not inflate anything: reloadPreviews sets the preview count,
 * inflates the matching layout and binds its views, and must run before setQuavilinObject.
 * setQuavilinObject then fills either up to three album previews or a single scaled thumbnail, and
 * reports loaded URLs to the memory cache listener. The preview tags it sets are read back by the
 * three photo click listeners.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.quavilin.android.R;
import com.quavilin.android.fragments.TimelineFragment2;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.utils.BitmapUtils;
import com.quavilin.android.models.Quavilin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A quavilin with photo previews. Its layout depends on previewsCount and is only inflated by
 * reloadPreviews.
 */
public class PhotoQuavilinView extends QuavilinView {

	/**
	 * Shared by all instances and loaded from the preferences' max texture size only while it is
	 * still 0.
	 */
	private static int maxPreviewSize = 0;

	PreviewImageView previewImage1;
	PreviewImageView previewImage2;
	PreviewImageView previewImage3;

	/**
	 * Set in init and used by reloadPreviews for inflation and by setQuavilinObject for image
	 * loading.
	 */
	private Context context2;

	private ArrayList<String> mediaUrls;

	/**
	 * Read by the photo click listeners, which do nothing while it is null.
	 */
	OnImageClickListener imageClickListener;

	private final List<String> synchronizedUrls = Collections
			.synchronizedList(new LinkedList<String>());

	/**
	 * Selects the layout in inflateLayout and which previews findViews and setQuavilinObject
	 * touch.
	 */
	protected int previewsCount;

	public PhotoQuavilinView(Context context, long quavilinId) {
		super(context, quavilinId);
	}

	@Override
	public void findViews() {
		/*
		 * Bind all the widgets
		 */
		super.findViews();
		// Every layout has the first preview, so it is bound whatever the count.
		previewImage1 = (PreviewImageView) findViewById(R.id.ivPhoto1);
		previewImage1.setOnClickListener(new Photo1ClickListener(this));

		if (previewsCount >= 2) {
			// Half the preview width, applied only to the two smaller previews of the
			// three-preview layout.
			int width = TimelineFragment2.maxPreviewWidth / 2;

			previewImage2 = (PreviewImageView) findViewById(R.id.ivPhoto2);
			previewImage2.setOnClickListener(new Photo2ClickListener(this));

			if (previewsCount == 2) {
				previewImage1.getLayoutParams().height = TimelineFragment2.previewHeightTwo;
				previewImage2.getLayoutParams().height = TimelineFragment2.previewHeightTwo;
			} else {
				/*
				 * This preview layout has three previews
				 */
				previewImage3 = (PreviewImageView) findViewById(R.id.ivPhoto3);
				previewImage3.setOnClickListener(new Photo3ClickListener(this));

				previewImage2.getLayoutParams().width = width;
				previewImage2.getLayoutParams().height = TimelineFragment2.previewHeightThree;
				previewImage3.getLayoutParams().width = width;
				previewImage3.getLayoutParams().height = TimelineFragment2.previewHeightThree;
			}
		}
	}

	/**
	 * Performs the whole preparation for this layout, as that time has passed
	 * from init, and the preview count has changed.
	 */
	public void reloadPreviews(int previewsCount) {
		// Stored first because inflateLayout and findViews both read it.
		this.previewsCount = previewsCount;
		/*
		 * Inflate the correct layout to contain the previews specified
		 */
		inflateLayout(context2);
		findViews();
	}

	@Override
	void init(Context context) {
		// Does not inflate, so the view stays without children until reloadPreviews runs.
		this.context2 = context;
		if (maxPreviewSize == 0)
			maxPreviewSize = Preferences.getInstance(context2)
					.getMaxTextureSize();
	}

	@Override
	void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Counts 0 and 1 share the single-preview layout; 3 and any other value use the
		// three-preview layout.
		switch (previewsCount) {
		case 0:
		case 1:
			inflatedView = inflater.inflate(R.layout.photo_quavilin_1_item, this,
					true);
			break;
		case 2:
			inflatedView = inflater.inflate(R.layout.photo_quavilin_2_items, this,
					true);
			break;
		case 3:
			inflatedView = inflater.inflate(R.layout.photo_quavilin_3_items, this,
					true);
			break;
		default:
			inflatedView = inflater.inflate(R.layout.photo_quavilin_3_items, this,
					true);
			break;
		}
	}

	public int getPreviewsCount() {
		return previewsCount;
	}

	public ArrayList<String> getPreviousArray() {
		return mediaUrls;
	}

	public void setOnImageClickListener(OnImageClickListener listener) {
		imageClickListener = listener;
	}

	/**
	 * Sets the data model for this view.
	 */
	@Override
	public void setQuavilinObject(Quavilin quavilin) {

		super.setQuavilinObject(quavilin);

		Context context = context2;

		// Album media URLs are kept only for albums; null sends the view into the single-thumbnail
		// branch.
		mediaUrls = quavilin.getAlbum() ? this.quavilin.getAlbumMedias() : null;

		// The album branch needs at least two previews, and mediaUrls and getPreviews must have at
		// least previewsCount entries.
		if (previewsCount > 1 && mediaUrls != null) {
			Object viewTag = previewImage1.getTag();
			if (viewTag == null || !viewTag.toString().equals(mediaUrls.get(0))) {
				if (previewsCount >= 2) {
					previewImage1.loadRoundedImage(context, mediaUrls.get(0));
					// The tags hold preview ids, which the photo click listeners pass on as image
					// ids.
					previewImage1.setTag(quavilin.getPreviews().get(0));
					previewImage2.loadRoundedImage(context, mediaUrls.get(1));
					previewImage2.setTag(quavilin.getPreviews().get(1));
					/*
					 * Save those into the cache
					 */
					notifyMemoryCache(mediaUrls.get(0));
					notifyMemoryCache(mediaUrls.get(1));
				}
				if (previewsCount >= 3) {
					previewImage3.loadRoundedImage(context, mediaUrls.get(2));
					previewImage3.setTag(quavilin.getPreviews().get(2));
					notifyMemoryCache(mediaUrls.get(2));
				}
			}
		} else {
			String thumbUrl = quavilin.getThumbUrl();
			Object viewTag = previewImage1.getTag();
			if (thumbUrl != null) {

				// Scales the quavilin's size to the maximum preview width, then sizes the first
				// preview's height to match.
				int[] size = BitmapUtils.computeScaledSize(quavilin.getWidth(),
						quavilin.getHeight(), TimelineFragment2.maxPreviewWidth);
				previewImage1.getLayoutParams().height = size[1];
				/* Load the image */
				if (viewTag == null || !viewTag.toString().equals(thumbUrl)) {
					// Clears the old bitmap and tags the view with the URL first, so binding the
					// same URL again skips the reload.
					previewImage1.setImageBitmap(null);
					previewImage1.setTag(thumbUrl);
					// Only images within the maximum texture size in both dimensions are loaded
					// directly and reported to the memory cache; larger ones go through the
					// size-bounded callback load.
					if (size[0] <= maxPreviewSize && size[1] <= maxPreviewSize) {
						/*
						 * The image fits within the maximum preview size.
						 * Load it directly, store it on memory
						 */
						previewImage1.loadRoundedImage(context, thumbUrl);
						notifyMemoryCache(thumbUrl);
					} else {
						previewImage1.loadImageWithCallback(context, thumbUrl,
								size[0], size[1], maxPreviewSize);
					}
				}
			}
		}
	}

	/**
	 * Changes only the stored count; reloadPreviews is needed to inflate and bind the matching
	 * layout.
	 */
	public void setPreviewsCount(int previewsCount) {
		this.previewsCount = previewsCount;
	}
}
