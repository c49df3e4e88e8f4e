/*
 * Timeline row that shows a video quavilin's thumbnail and opens the video on tap. init inflates
 * the layout, and findViews then sizes the wrapper and wires VideoClickListener to the thumbnail
 * and play button. Each setQuavilinObject picks a thumbnail source again: local media loads after
 * layout, a Vimeo preview is looked up by VimeoThumbnailTask, and the other cases load a URL
 * directly and report it through notifyMemoryCache.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavilin.android.R;
import com.quavilin.android.activities.FullScreenVideoPreviewActivity;
import com.quavilin.android.fragments.TimelineFragment2;
import com.quavilin.android.lib.task.VimeoThumbnailTask;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.lib.utils.StringUtils2;
import com.quavilin.android.models.AudioAction;
import com.quavilin.android.models.AudioState;
import com.quavilin.android.models.Quavilin;

public class VideoItemView extends QuavilinView {

    /**
     * Pending Vimeo lookup for the bound quavilin, or null; kept so that a rebind can cancel it.
     */
    private VimeoThumbnailTask previewTask = null;

    /**
     * Package-private because PreviewUrlListener and ThumbnailLayoutListener load images into it.
     */
    CustomizedPictureView thumbnailView;
    private ImageView playButton;
    private FrameLayout videoWrapper;
    private View.OnClickListener clickListener;

    public VideoItemView(Context context, long id) {
        super(context, id);
    }

    private void loadThumbnail() {
        // Cleared first so a reused view never shows the previous quavilin's thumbnail.
        thumbnailView.setImageBitmap(null);
        // Drops a Vimeo lookup still pending from an earlier quavilin.
        if (previewTask != null) {
            previewTask.cancel(true);
            previewTask = null;
        }
        /*
           Use local data for loading of timeline videos
         */
        if( quavilin.getMediaUrl() != null && !quavilin.getMediaUrl().contains("http")) {
          getViewTreeObserver().addOnGlobalLayoutListener(new ThumbnailLayoutListener(this));

          /*
            code for loading from remote server if local is not available
          */
        } else if (quavilin.getUrl() == null || quavilin.getUrl().equals("") || quavilin.getUrl().equals("None")) {
            // With no page URL, the thumbnail is the media URL with ".png" appended or, failing
            // that, an image URL built from the owner's background and owner.
            if (quavilin.getMediaUrl() != null) {
                String url = quavilin.getMediaUrl() + ".png";
                thumbnailView.loadRoundedImage(getContext(), url);
                notifyMemoryCache(url);
            } else {
                String url = UiUtils.buildImageUrl(Uri.parse(quavilin.getOwnerBg()), quavilin.getOwner(), false, "312x175", false);
                thumbnailView.loadRoundedImage(getContext(), url);
                notifyMemoryCache(url);
            }
        } else if (quavilin.getUrl().contains("vimeo")) {
            if (quavilin.getPreviewUrl() == null) {
                // PreviewUrlListener stores the result on the quavilin, so the lookup runs once per
                // quavilin.
                previewTask = new VimeoThumbnailTask(new PreviewUrlListener(this));
                // The last path segment of the Vimeo URL is used as the video ID.
                String vimeoId = StringUtils2.getLastPathSegment(quavilin.getUrl());
                previewTask.execute(vimeoId);

            } else {

                thumbnailView.loadImage(getContext(), quavilin.getPreviewUrl());
                notifyMemoryCache( quavilin.getPreviewUrl());
            }

        } else if (quavilin.getUrl().contains("youtube")) {
            String youtubePreviewUrl = quavilin.getYoutubePreviewUrl();
            thumbnailView.loadRoundedImage(getContext(), youtubePreviewUrl);
            notifyMemoryCache(youtubePreviewUrl);
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        playButton = (ImageView) findViewById(R.id.ivPlay);
        videoWrapper = (FrameLayout) inflatedView.findViewById(R.id.videoWrapper);
        thumbnailView = (CustomizedPictureView) findViewById(R.id.ivVideoThumbnail);
        // Every row's video area takes the same height, TimelineFragment2.videoHeight.
        videoWrapper.getLayoutParams().height = TimelineFragment2.videoHeight;
        // clickListener must already exist here, so init creates it before calling findViews.
        thumbnailView.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
    }

    @Override
    void init(Context context) {
        clickListener = new VideoClickListener(this);
        inflateLayout(context);

        findViews();
    }

    /**
     * Builds the full-screen preview intent: a stopped AudioState at position 0 whose title
     * carries the video URL, plus the media URL with ".png" as the preview image.
     */
    protected Intent createVideoIntent(String url) {
        Intent intent = new Intent(getContext(), FullScreenVideoPreviewActivity.class);
        AudioState videoState = new AudioState();
        videoState.setMode(AudioAction.Stop);
        videoState.setPosition(0);
        videoState.setTitle(url);
        intent.putExtra("com.android.quavilin.EXTRA_VIDEO_STATE", videoState);
        intent.putExtra(FullScreenVideoPreviewActivity.PREVIEW_IMAGE_EXTRA, quavilin.getMediaUrl() + ".png");
        return intent;
    }

    @Override
    void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so inflatedView is the row.
        inflatedView = layoutInflater.inflate(R.layout.video_quavilin, this, true);
    }

    @Override
    public void setQuavilinObject(Quavilin quavilin) {
        super.setQuavilinObject(quavilin);
        // loadThumbnail reads the quavilin field, so it runs after the superclass call.
        loadThumbnail();
    }

}
