package com.quavilin.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost keeps the tab specs but adds each tab indicator to the TabHost itself, not to its TabWidget as a
 * device's TabHost does. This shadow moves each indicator into the TabWidget, so the tabs activity finds its tab views.
 * Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class TabIndicatorsShadow extends ShadowTabHost {

	/** Set by AppTestBase: starts the selected tab's activity, as a device's TabHost does on setCurrentTab. */
	static java.util.function.Consumer<TabHost> tabSelected;

	@Implementation
	@Override
	protected void setCurrentTab(int index) {
		super.setCurrentTab(index);
		if (tabSelected != null) {
			tabSelected.accept((TabHost) realView);
		}
	}

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		TabWidget widget = getTabWidget();
		View indicator = Shadow.<ShadowTabSpec>extract(spec).getIndicatorAsView();
		if (widget != null && indicator != null) {
			((ViewGroup) indicator.getParent()).removeView(indicator);
			widget.addView(indicator);
		}
	}
}
