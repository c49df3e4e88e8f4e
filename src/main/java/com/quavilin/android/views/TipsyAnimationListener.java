/*
 * Completes the notification popup's fade. When the animation ends, it hides the view, calls the
 * DismissCallback if one is set, and clears the animating flag that dismiss checks. dismiss
 * detaches this listener first, so these steps run only once per fade.
 */
package com.quavilin.android.views;

import android.view.View;
import android.view.animation.Animation;

class TipsyAnimationListener implements Animation.AnimationListener {

	private final NotificationTipsyView tipsyView;

	public TipsyAnimationListener(NotificationTipsyView view) {
		this.tipsyView = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		tipsyView.setVisibility(View.GONE);

		if (tipsyView.purpleDotListener != null) {
			tipsyView.purpleDotListener.onDismiss();
		}
		
		tipsyView.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

}
