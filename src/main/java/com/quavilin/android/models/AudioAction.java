/*
 * Lists the four modes an audio control can be in, as stored in AudioState's mode.
 */
package com.quavilin.android.models;

import java.io.Serializable;

public enum AudioAction implements Serializable {
    RecordOrUpload,
    Play,
    Stop,
    Resume
}
