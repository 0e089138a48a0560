package com.android.hzdracom.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * One line of rotating text: before each new text is set, playSwitchAnimation slides the line in
 * from below while it fades in.
 */
public class AutoTextValue extends TextView {

	public AutoTextValue(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	public void playSwitchAnimation() {
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
		animation.addAnimation(new AlphaAnimation(0f, 1f));
		animation.setDuration(500);
		startAnimation(animation);
	}
}
