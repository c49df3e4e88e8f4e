/*
 * Five recording and playback states, compared by the audio timer tasks to decide whether to keep
 * running.
 */
package com.quavilin.android.activities;

import java.io.Serializable;

enum RecordingState implements Serializable {
    RecordOrUpload,
    PressRec,
    StopRecord,
    Play,
    Stop
}
