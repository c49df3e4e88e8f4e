/*
 * Opens the calendar's event editor prefilled from a Quavilin: the title, the body as description,
 * and a 30-minute slot (30*60*1000 = 1,800,000 ms) from its start date. Request code 2000 comes
 * back in the activity's onActivityResult.
 */
package com.quavilin.android.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.quavilin.android.models.Quavilin;

public class CalendarUtils {

	@SuppressLint("NewApi")
	public static void addToCalendar(Activity activity, Quavilin quavilin)
	{
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", quavilin.getTitle());
		intent.putExtra("description", quavilin.getBody());
		intent.putExtra("dtstart", quavilin.getStartDate());
		intent.putExtra("dtend", quavilin.getStartDate() + (30 * 60 * 1000));
		activity.startActivityForResult(intent, 2000);
	}
}
