/*
 * Parcelable creator that rebuilds NotificationCountObject instances from a Parcel. The
 * framework's createFromParcel and newArray calls delegate to the two named helper methods.
 */
package com.quavilin.android.models;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationCountCreator implements Parcelable.Creator<NotificationCountObject> {
    public NotificationCountObject createNotificationCount(Parcel parcel) {
        return new NotificationCountObject(parcel);
    }

    public NotificationCountObject[] newNotificationCountArray(int size) {
        // Every slot of the returned array starts null.
        return new NotificationCountObject[size];
    }

	@Override
	public NotificationCountObject createFromParcel(Parcel source) {
		return createNotificationCount(source);
	}

	@Override
	public NotificationCountObject[] newArray(int size) {
		return newNotificationCountArray(size);
	}
}
