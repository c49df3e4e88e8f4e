/*
 * A FrameLayout that inflates an upload progress layout into itself: a seek bar whose width
 * follows a 0-100 progress value, a message text and a content-type icon. Each animate or hide
 * method sets an in-animation flag and starts an AsyncTask. That task updates this view's
 * package-visible fields, clears the flag when done and reports through ProgressCallback.
 */
package com.quavilin.android.lib.upload.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.models.Quavilin;

public class UploadingQuavilinView extends FrameLayout {

    public UploadingQuavilinView(Context context) {
        super(context);
        init(context);
    }

    public UploadingQuavilinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadingQuavilinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void findViews() {
        messageView = (TextView) findViewById(R.id.quavilin_upload_tv);
        progressBar = (SeekBar) findViewById(R.id.progress_quavilin_upload_sb);
        progressBar.setOnTouchListener(new ProgressTouchListener(this));
        progressLayout = (FrameLayout) findViewById(R.id.progess_fl);
        typeIcon = (ImageView) findViewById(R.id.quavilin_upload_iv);
        setType(Quavilin.QUAVILIN_TYPE_AUDIO);
    }

    /**
     * inflateLayout must come first, because findViews looks up children that exist only once the
     * layout is attached to this view.
     */
    void init(Context context) {
        inflateLayout(context);
        findViews();
    }

    void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.quavilin_upload_progress_layout, this, true);
    }

    /**
     * A target below the current progress is ignored and the listener is not called. The step
     * delay is duration over distance in integer math: 40 to 60 in 1000 ms gives 20 steps of 50
     * ms, and a duration shorter than the distance gives a delay of 0.
     */
    public void animateProgress(int progress, int duration, ProgressCallback listener) {
        if (progress >= this.progress) {
            setInTheMiddleOfAnimation(true);
            int progressDelta = progress - this.progress;
            if (progressDelta == 0) {
                if (listener != null) {
                    listener.onProgress(this.progress);
                }
                setInTheMiddleOfAnimation(false);
            } else {
                int delayMs = duration / progressDelta;
                ProgressAnimationTask animationTask = new ProgressAnimationTask(this, progress, delayMs, listener);
                animationTask.execute();
            }
        }
    }

    public void animateCreation(int delayMs, ProgressCallback listener) {
        setInTheMiddleOfAnimation(true);
        TwoStepTask task = new TwoStepTask(this, listener, delayMs);
        task.execute();
    }

    public void hideAfterDelay(int delayMs, ProgressCallback listener) {
        setInTheMiddleOfAnimation(true);
        MessageDelayTask task = new MessageDelayTask(this, listener, delayMs);
        task.execute();
    }

    SeekBar progressBar;
    TextView messageView;
    FrameLayout progressLayout;
    private ImageView typeIcon;

    /**
     * Set true by animateProgress, animateCreation and hideAfterDelay, and cleared when the work
     * each of them starts ends.
     */
    private boolean inTheMiddleOfAnimation = false;
    public boolean isInTheMiddleOfAnimation() {
        return inTheMiddleOfAnimation;
    }

    public void setInTheMiddleOfAnimation(boolean value) {
        inTheMiddleOfAnimation = value;
    }

    /**
     * Percentage of the container width; ProgressAnimationTask writes it from its worker thread.
     */
    int progress = 0;
    public int getCurrentProgress() {
        return progress;
    }

    /**
     * Applies the width at once; before layout getWidth is 0, so the bar gets 0 width. Example: 50
     * in a 300 px container gives 150 px.
     */
    public void setProgress(int progressValue) {
        progress = progressValue;

        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.width = (int) ((progress / 100.0f) * progressLayout.getWidth());

        progressBar.setLayoutParams(params);
    }

    /**
     * Starts null, so the first call with a mode updates visibility; repeating the current mode
     * does nothing.
     */
    private ShowingMode showingMode;
    public void setShowingMode(ShowingMode showingMode) {
        if (showingMode != this.showingMode) {
            this.showingMode = showingMode;
            if (this.showingMode == ShowingMode.Message) {
                progressLayout.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
            } else {
                progressLayout.setVisibility(VISIBLE);
                messageView.setVisibility(GONE);
            }
        }
    }

    public void setText(String message) {
        messageView.setText(message);
    }

    /**
     * Starts at -1; setType acts only when the type differs from the stored one, and a type
     * matching no branch is stored but keeps the previous icon.
     */
    private int type = -1;
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            if (type == Quavilin.QUAVILIN_TYPE_AUDIO) {
                typeIcon.setImageResource(R.drawable.new_up_audio);
            } else if (type == Quavilin.QUAVILIN_TYPE_IMAGE) {
                typeIcon.setImageResource(R.drawable.new_up_photo);
            } else if (type == Quavilin.QUAVILIN_TYPE_TEXT) {
                typeIcon.setImageResource(R.drawable.new_up_text);
            } else if (type == Quavilin.QUAVILIN_TYPE_VIDEO) {
                typeIcon.setImageResource(R.drawable.new_up_video);
            }
        }
    }
}
