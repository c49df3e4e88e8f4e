package com.quavilin.android.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

/**
 * When an image request fails, refreshes the ChannelFragment header before handing the error to
 * the base RequestErrorHandler.
 */
class ImageErrorListener extends RequestErrorHandler {
final ChannelFragment owner;

ImageErrorListener(ChannelFragment owner, Context context) {
super(context);
this.owner = owner;
}

@Override
public void onErrorResponse(VolleyError error) {
owner.refreshHeader();
super.onErrorResponse(error);
}
}
