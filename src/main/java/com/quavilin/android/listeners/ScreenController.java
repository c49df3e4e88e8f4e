package com.quavilin.android.listeners;

/**
 * A class implementing this interface can be used to navigate through screens.
 */
public interface ScreenController {

    public void refresh();
    
    public void showItem(Object item);

    public void showMessage(String msg);

    public void showDialog(String title, Object body, boolean showCancel, boolean fullscreen);

    public void hideLoading();

    public void navigateTo(String url);

    public void goBack();

    public ScreenController getCurrentView();

    public void setNetworkAvilibility(boolean isAvailable);
}
