/*
 * Turns a millisecond timestamp into a relative phrase. Each branch divides the previous unit:
 * minutes, then hours, then days from the raw difference, weeks as days/7, months as weeks/4 and
 * years as months/12. Example: 90 days gives 12 weeks, then 3 months, so "3 months ago". A future
 * timestamp gives a negative difference and "Just now".
 */
package com.quavilin.android.lib.utils;

public class TimeAgoFormatter {

	private final static String TAG = TimeAgoFormatter.class.getName();
	
	public static String getTimeAgo(long timeStamp) {
		long diff;
		long currentTime = System.currentTimeMillis();
		long oneDayMilis = 86400000;
		
	    diff = (currentTime - timeStamp) / 60000;
	    String timeago = "Just now";
	    
	    if (diff < 1) {
	    	timeago = "Just now";
	    }
	    else if (diff < 2) {
	        timeago = "1 minute ago";
	    } 
	    else if (diff < 60) {
	        timeago = diff + " minutes ago";
	    } 
	    else if ((diff = diff /  60) < 2) {
	        timeago = "1 hour ago";
	    } 
	    else if (diff < 24) {
	        timeago = diff + " hours ago";
	    } 
	    else if ((diff = (currentTime - timeStamp) / oneDayMilis) < 2) {
	        timeago = "1 day ago";
	    } 
	    else if (diff < 7) {
	        timeago = diff + " days ago";
	    } 
	    else if ((diff = diff / 7) < 2) {
	        timeago = "1 week ago";
	    } 
	    else if (diff < 4) {
	        timeago = diff + " weeks ago";
	    } 
	    else if ((diff = diff / 4) < 2) {
	        timeago = "1 month ago";
	    } 
	    else if (diff < 12) {
	        timeago = diff + " months ago";
	    } 
	    else if ((diff = diff / 12) < 2) {
	        timeago = "1 year ago";
	    } 
	    else {
	        timeago = diff + " years ago";
	    }
	    
	    return timeago;
	}
}
