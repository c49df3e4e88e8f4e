/*
 * Broadcast receiver that drives the on-screen upload indicator and the timeline header. onReceive
 * routes each upload action for the queue's current upload to a handler, and refresh rebuilds the
 * view from the queue's next upload. The handlers pick a progress or message mode and start view
 * animations. Their callbacks chain into a creation animation and end in completeUpload. Both
 * status fields of the upload are read and written here. abortUpload and the done callbacks empty
 * the queue slots.
 */
package com.quavilin.android.lib.upload.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.fragments.TimelineFragment2;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.upload.model.ImageUpload;
import com.quavilin.android.lib.upload.model.Upload;
import com.quavilin.android.lib.upload.model.UploadQueue;
import com.quavilin.android.lib.upload.model.UploadStatus;
import com.quavilin.android.lib.upload.model.VideoUpload;
import com.quavilin.android.lib.upload.views.ShowingMode;
import com.quavilin.android.lib.upload.views.UploadingQuavilinView;
import com.quavilin.android.lib.utils.NetworkUtils;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.ObjectStore;
import com.quavilin.android.models.Quavilin;

import java.util.Map;

public class UploadReceiver extends BroadcastReceiver {
    /**
     * Package-private so that the callback classes in this package drive the same view.
     */
    UploadingQuavilinView view = null;
    private TimelineFragment2 fragment;

    public UploadReceiver(UploadingQuavilinView view, TimelineFragment2 fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    /**
     * Shown on every abort; the title and message are fixed English strings.
     */
    private void showSaveError() {
        DialogUtils.showTitledAlert(fragment.getActivity(), "Error", "Failed to save quavilin, please try again");
    }

    /**
     * Sets quavilinStatus to MediaUploadInProgress. If the view is at 0, it animates to the upload's
     * progress over 1000 ms. Otherwise it sets the value directly and, at 100 or more, swaps the
     * bar for the almost-done message.
     */
    private void updateProgress(final Context context, final Upload upload) {
        view.setShowingMode(ShowingMode.Progress);

        upload.setQuavilinStatus(UploadStatus.MediaUploadInProgress);

        // A view still at 0 gets a catch-up animation whose callback can move on to the add
        // request; any later progress broadcast just sets the value.
        if (view.getCurrentProgress() == 0) {
            view.animateProgress(upload.getProgress(), 1000, new AddRequestCallback(this, upload));
        } else {
            view.setProgress(upload.getProgress());

            // Progress of 100 replaces the bar with the almost-done text, while 99 only moves the
            // bar.
            if (upload.getProgress() >= 100) {
                view.setShowingMode(ShowingMode.Message);
                view.setText(context.getString(R.string.create_new_almost_done));
            }
        }
    }

    /**
     * Hides the indicator and sets mediaStatus to Finished. With fullAbort, which every call in
     * this class passes, both queue slots are emptied so that refresh and onReceive find no
     * upload. The error dialog shows last.
     */
    private void abortUpload(Upload upload, boolean fullAbort) {
        view.setVisibility(View.GONE);
        upload.setMediaStatus(UploadStatus.Finished);

        // cleanup
        if (fullAbort) {
            UploadQueue.getInstance().setCurrent(null);
            UploadQueue.getInstance().setNext(null);
        }

        showSaveError();
    }

    /**
     * Package-private so that the done callbacks can call it. For video, the local quavilin map is
     * stored in ObjectStore under the local-video key before the timeline refreshes.
     */
    void completeUpload(Upload upload) {
        // Clears the header flag that handleAddRequest sets.
        fragment.setHasHeader(false);

        // The cast assumes that an upload carrying the video type is a VideoUpload, whose
        // constructor sets that type.
        if (upload.getType() == Quavilin.QUAVILIN_TYPE_VIDEO) {
            VideoUpload videoUpload = (VideoUpload)upload;
            Map<String, Object> params = videoUpload.buildParams(upload.getQuavilinId());
            ObjectStore.getInstance().put("com.quavilin.android.KEY_LOCAL_VIDEO_QUAVILIN", params);
        }

        view.setVisibility(View.GONE);
        fragment.refresh(false, true);
    }

    /**
     * The callback chosen depends on quavilinStatus: None gets the longer 1500 ms animation and
     * MediaUploadInProgress gets 1000 ms. Any other quavilinStatus does nothing here.
     */
    private void handleAddRequest(Context context, final Upload upload) {
        // Set before the status check, so the header appears even when the status matches neither
        // branch.
        fragment.setHasHeader(true);

        if (upload.getQuavilinStatus() == UploadStatus.None) {
            view.setShowingMode(ShowingMode.Progress);
            view.animateProgress(100, 1500, new MediaProgressCallback(this, upload, context));
        } else if (upload.getQuavilinStatus() == UploadStatus.MediaUploadInProgress) {
            view.animateProgress(100, 1000, new QuavilinAddCallback(this, upload, context));
        }
    }

    /**
     * If the quavilin has not yet passed media upload, the view animates to 100 and then plays the
     * creation animation. Otherwise it hides after 2000 ms and completes.
     */
    private void handleFinished(Context context, Upload upload) {
        // None and MediaUploadInProgress mean the quavilin step has not started.
        // PerformingQuavilinAddRequest, Finished or Failed take the delayed hide instead.
        boolean finishing = upload.getQuavilinStatus() == UploadStatus.MediaUploadInProgress || upload.getQuavilinStatus() == UploadStatus.None;

        if (finishing) {
            view.setShowingMode(ShowingMode.Progress);
            // animate progress to completion before finishing
            view.animateProgress(100, 1500, new ResumeProgressCallback(this, upload, context));
        } else {
            // hide the view after a delay, then finish
            view.hideAfterDelay(2000, new ForceFinishCallback(this, upload));
        }
    }

    public void refresh(Context context) {
        // Reads the next slot, whereas onReceive uses the current one.
        Upload upload = UploadQueue.getInstance().getNext();

        // True when an image upload's files contain a queued media id. It hides the view and skips
        // the status dispatch below.
        boolean updatingAllReady = false;

        if (upload != null && upload.getType() == Quavilin.QUAVILIN_TYPE_IMAGE) {
            UploadQueue queue = UploadQueue.getInstance();
            ImageUpload imageUpload = (ImageUpload)upload;

            // check whether any queued media id is one of this upload's files
            for (String mediaId : queue.getMediaIds()) {
                if (imageUpload.getFiles().containsKey(mediaId)) {
                    updatingAllReady = true;
                    break;
                }
            }
        }

        // Zeroed on every refresh, including when no upload is pending.
        view.setProgress(0);

        if (upload != null) {
            // aborting if we lost connectivity
            if (!NetworkUtils.isNetworkAvailable(context)) {
                upload.setAborted(true);
                abortUpload(upload, true);
                NetworkUtils.handleNoNetwork(context);
            // did upload abort
            } else if (upload.isAborted()) {
                abortUpload(upload, true);
            } else {
                fragment.notifyListChanged();

                // The view stays visible only while the media is still uploading and no queued id
                // matches. Media marked Finished hides the view here but still reaches
                // handleFinished below.
                if (upload.getMediaStatus() != UploadStatus.Finished && !updatingAllReady) {
                    // continuing to show view
                    view.setVisibility(View.VISIBLE);

                    boolean isFinished = upload.getMediaStatus() == UploadStatus.Finished;
                    boolean quavilinStatusNotFinished = upload.getQuavilinStatus() != UploadStatus.Finished;

                    if (isFinished && quavilinStatusNotFinished) {
                        upload.setQuavilinStatus(UploadStatus.Finished);
                        completeUpload(upload);
                    }
                } else {
                    // hide view
                    view.setVisibility(View.GONE);
                }

                // Failed matches none of the branches, so a failed media upload only gets its type
                // set on the view.
                if (!updatingAllReady) {
                    view.setType(upload.getType());

                    if (upload.getMediaStatus() == UploadStatus.Finished) {
                        handleFinished(context, upload);
                    } else if (upload.getMediaStatus() == UploadStatus.MediaUploadInProgress || upload.getMediaStatus() == UploadStatus.None) {
                        updateProgress(context, upload);
                    } else if (upload.getMediaStatus() == UploadStatus.PerformingQuavilinAddRequest) {
                        handleAddRequest(context, upload);
                    }
                }
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive during an animation are dropped, not queued; the animation's
        // callbacks carry the flow forward instead.
        if (view.isInTheMiddleOfAnimation()) {
            return;
        }

        // Once a done callback or abortUpload clears the current slot, every later broadcast is
        // ignored.
        Upload upload = UploadQueue.getInstance().getCurrent();

        if (upload == null) {
            return;
        }

        if (intent.getAction().equalsIgnoreCase("com.quavilin.android.ACTION_PERFORMING_QUAVILIN_ADD_REQUEST")) {
            if (AppConfig.debugLogging) {
                Log.i(UploadReceiver.class.getSimpleName(), "ACTION_UPLOAD_COMPLETE result code = " + intent.getBooleanExtra("com.quavilin.android.EXTRA_SUCCESS", false) +
                        " media ID = " + intent.getStringExtra("com.quavilin.android.EXRA_MEDIA_ID"));
            }

            handleAddRequest(context, upload);
        } else if (intent.getAction().equalsIgnoreCase("com.quavilin.android.intent.ACTION_UPLOAD_PROGRESS_CHANGED")) {
            // Each progress broadcast sets quavilinStatus back to MediaUploadInProgress through
            // updateProgress.
            updateProgress(context, upload);
        } else if (intent.getAction().equalsIgnoreCase("com.quavilin.android.ACTION_QUAVILIN_ADDED_SUCCSESSFULLY")) {
            // An upload flagged aborted, for example by refresh when offline, is torn down here
            // instead of finishing.
            if (!upload.isAborted()) {
                handleFinished(context, upload);
            } else {
                abortUpload(upload, true);
            }
        } else if (intent.getAction().equalsIgnoreCase("com.quavilin.android.intent.ACTION_MEDIA_UPLOAD_COMPLETE")) {
            // A missing success extra counts as failure, since its default is false; a successful
            // result needs no action in this method.
            if (!intent.getBooleanExtra("com.quavilin.android.EXTRA_SUCCESS", false)) {
                abortUpload(upload, true);
            }
        }
    }
}
