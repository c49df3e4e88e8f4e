package com.quavilin.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quavilin.android.lib.upload.model.AudioUpload;
import com.quavilin.android.lib.upload.model.TextUpload;
import com.quavilin.android.lib.upload.model.UploadQueue;
import com.quavilin.android.lib.upload.model.VideoUpload;
import com.quavilin.android.lib.upload.service.MediaUploadService;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.Validation;
import com.quavilin.android.models.Quavilin;

class PublishClickListener implements View.OnClickListener {

    final CreateNewQuavilinActivity activity;


    PublishClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        // Only the text tab checks for blank input; media tabs publish even with an empty body.
        if (activity.currentTab == activity.textTab && Validation.isBlank(activity.quavilinEditText.getEditableText().toString())) {
            DialogUtils.showDialogWithButton(activity, "New Quavilin", "Please write something", "OK");
        } else {
            UploadQueue queue = UploadQueue.getInstance();
            if (activity.currentTab == activity.videoTab) {
                Intent service = new Intent(activity, MediaUploadService.class);
                // The video title is used as the file path here and in the VideoUpload below.
                String filePath = activity.videoState.getTitle();

                VideoUpload video = new VideoUpload(activity.videoState.getTitle());
                video.setReady(activity.copyrighted);
                // Short-circuit evaluation means the duration is read only when the side button is
                // off and a title exists. For example, a clip of 8,000 loops and one of 12,000
                // does not, unless the button is selected.
                video.setLoop(activity.videoSideButton.isSelected() || (activity.videoState.getTitle() != null && activity.getMediaDuration(activity.videoState.getTitle()) <= 10000));
                video.setBody(activity.quavilinEditText.getEditableText().toString());
                queue.add(video);
                // uploadingInfo is set so that setNext below refers to this entry.
                activity.uploadingInfo = video;

                service.putExtra("com.quavilin.android.EXTRA_FILE_NAME", filePath);
                service.putExtra("com.quavilin.android.EXRA_MEDIA_TYPE", Quavilin.QUAVILIN_TYPE_VIDEO);
                service.putExtra("com.quavilin.android.EXTRA_DELETE_ON_FINISH", false);
                // The start time is the key that links the service run to the queued entry.
                service.putExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", video.getStartTime());
                activity.startService(service);
                activity.postingStarted = true;
            } else if (activity.currentTab == activity.audioTab) {
                Intent service = new Intent(activity, MediaUploadService.class);

                AudioUpload audio = new AudioUpload(activity.audioFilePath);
                audio.setReady(activity.copyrighted);
                audio.setBody(activity.quavilinEditText.getEditableText().toString());
                queue.add(audio);
                activity.uploadingInfo = audio;

                service.putExtra("com.quavilin.android.EXTRA_FILE_NAME", activity.audioFilePath);
                service.putExtra("com.quavilin.android.EXRA_MEDIA_TYPE", Quavilin.QUAVILIN_TYPE_AUDIO);
                service.putExtra("com.quavilin.android.EXTRA_DELETE_ON_FINISH", false);
                service.putExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", audio.getStartTime());
                activity.startService(service);
                activity.postingSubmitted = true;
            } else if (activity.currentTab == activity.photoTab) {
                // the shared photo upload is queued only once for all pictures of the quavilin
                activity.photoUpload.setReady(activity.copyrighted);
                activity.photoUpload.setBody(activity.quavilinEditText.getEditableText().toString());
                // The entry is queued only if its start time is not already in the queue, so
                // publishing again does not add a duplicate.
                if(queue.findById(activity.photoUpload.getStartTime()) == null) {
                    queue.add(activity.photoUpload);
                }
                activity.uploadingInfo = activity.photoUpload;
                // One service start per photo file, all with the same key. If photoPaths is empty,
                // the entry is queued but no service is started.
                for (String fileName : activity.photoPaths) {
                    Intent service = new Intent(activity, MediaUploadService.class);

                    service.putExtra("com.quavilin.android.EXTRA_FILE_NAME", fileName);
                    service.putExtra("com.quavilin.android.EXRA_MEDIA_TYPE", Quavilin.QUAVILIN_TYPE_IMAGE);
                    service.putExtra("com.quavilin.android.EXTRA_DELETE_ON_FINISH", false);
                    service.putExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", activity.photoUpload.getStartTime());
                    activity.startService(service);
                }
                activity.postingQueued = true;
            } else if (activity.currentTab == activity.textTab) {
                // Text has no file, so no file name extra is added below.
                TextUpload text = new TextUpload(null);
                text.setReady(activity.copyrighted);
                text.setBody(activity.quavilinEditText.getEditableText().toString());
                queue.add(text);
                activity.uploadingInfo = text;
                Intent service = new Intent(activity, MediaUploadService.class);
                service.putExtra("com.quavilin.android.EXRA_MEDIA_TYPE", Quavilin.QUAVILIN_TYPE_TEXT);
                service.putExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", text.getStartTime());
                activity.startService(service);
                activity.postingFinished = true;
            }
            // If currentTab matches none of the four tabs, uploadingInfo keeps whatever value it
            // held before.
            queue.setNext(activity.uploadingInfo);
            activity.setResult(Activity.RESULT_OK);
            // Going back right after starting the services leaves the uploads running in the
            // service.
            activity.onBackPressed();
        }
    }

}
