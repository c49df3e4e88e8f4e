/*
 * Builds and shows the app's alert dialogs, and sends broadcast intents asking for an alert. Every
 * dialog goes through createAlertBuilder, so all get the same theme. The broadcast methods all use
 * the ACTION_SHOW_ALERT_REQUESTED action and differ only in the extras they attach, leaving
 * display to whichever receiver handles that action.
 */
package com.quavilin.android.lib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.quavilin.android.R;

public class DialogUtils {

    /**
     * The Builder constructor that takes a theme exists only from Honeycomb (API 11) on, so older
     * devices get the default theme.
     */
    public static AlertDialog.Builder createAlertBuilder(Context context) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context);
        } else {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        }
        return builder;
    }

    /**
     * Attaches a string resource id instead of text, together with a duration.
     */
    public static void broadcastResourceAlert(Activity context, int alertTextResourceId, long duration) {
        Intent notificationIntent = new Intent("com.quavilin.android.ACTION_SHOW_ALERT_REQUESTED");
        notificationIntent.putExtra("com.quavilin.android.EXTRA_RESOURCE_ID", alertTextResourceId);
        notificationIntent.putExtra("com.quavilin.android.EXTRA_DURATION", duration);
        context.sendBroadcast(notificationIntent);
    }

    /**
     * No title; icon 0 means no icon, and a null listener on the close button just dismisses the
     * dialog.
     */
    public static void showAlert(Activity context, String message) {
        createAlertBuilder(context)
                .setIcon(0)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.close), null)
                .show();
    }

    /**
     * Same as showDialogWithButton, with the close string as the button label.
     */
    public static void showTitledAlert(Activity context, String title, String message) {
        showDialogWithButton(context, title, message, context.getString(R.string.close));
    }
    
    public static void showConfirmDialog(Activity context, String title, String message,
            DialogInterface.OnClickListener positiveButtonClick, String positiveButtonText, 
            DialogInterface.OnClickListener negativeButtonClick, String negativeButtonText, 
            DialogInterface.OnCancelListener cancelListener) {
        // A null button text falls back to the confirm or cancel string; cancelListener runs when
        // the dialog is cancelled, e.g. with the back key, not when a button is pressed.
        if (positiveButtonText == null) {
            positiveButtonText = context.getString(R.string.confirm);
        }
        if (negativeButtonText == null) {
            negativeButtonText = context.getString(R.string.cancel);
        }
        createAlertBuilder(context)
                .setTitle(title)
                .setIcon(0)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveButtonClick)
                .setNegativeButton(negativeButtonText, negativeButtonClick)
                .setOnCancelListener(cancelListener)
                .show();
    }
    
    /**
     * NoOpClickListener handles the button, so a click only dismisses the dialog.
     */
    public static void showDialogWithButton(Activity context, String title, String message, String buttonText) {
        createAlertBuilder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(buttonText, new NoOpClickListener())
                .show();
    }
    
    /**
     * setCancelable(false) blocks the back key and outside touches, so the dialog closes only
     * through its single button.
     */
    public static void showNonCancelableDialog(Activity context, String title, String message, boolean showIcon, String buttonText, DialogInterface.OnClickListener onClick) {
        createAlertBuilder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(buttonText, onClick)
                .setCancelable(false)
                .show();
    }

    /**
     * Sends text plus duration; broadcastTitledAlert sends text plus title with no duration, and
     * broadcastAlert sends text only.
     */
    public static void broadcastTimedAlert(Context context, String alertText, long duration) {
        Intent notificationIntent = new Intent("com.quavilin.android.ACTION_SHOW_ALERT_REQUESTED");
        notificationIntent.putExtra("com.quavilin.android.EXTRA_TEXT", alertText);
        notificationIntent.putExtra("com.quavilin.android.EXTRA_DURATION", duration);
        context.sendBroadcast(notificationIntent);
    }

    public static void broadcastTitledAlert(Context context, String alertText, String alertTitle) {
        Intent notificationIntent = new Intent("com.quavilin.android.ACTION_SHOW_ALERT_REQUESTED");
        notificationIntent.putExtra("com.quavilin.android.EXTRA_TEXT", alertText);
        notificationIntent.putExtra("com.quavilin.android.EXTRA_TITLE", alertTitle);
        context.sendBroadcast(notificationIntent);
    }

    public static void broadcastAlert(Activity context, String alertText) {
        Intent notificationIntent = new Intent("com.quavilin.android.ACTION_SHOW_ALERT_REQUESTED");
        notificationIntent.putExtra("com.quavilin.android.EXTRA_TEXT", alertText);
        context.sendBroadcast(notificationIntent);
    }
}
