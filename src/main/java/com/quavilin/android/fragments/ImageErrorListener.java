package com.quavilin.android.fragments;

import android.content.Context;

import com.android.volley.ac;
import com.quavilin.android.api.RequestErrorHandler;

class ImageErrorListener extends RequestErrorHandler {
final ChannelFragment owner;

ImageErrorListener(ChannelFragment owner, Context context) {
super(context);
this.owner = owner;
}

@Override
public void onErrorResponse(ac error) {
// The spinner is hidden before the base handler reports the error.
owner.hideProgress();
super.onErrorResponse(error);
}
}
