/*
 * Treats the whole content view as one clickable item: the root is wired to BasePopup.onClick and
 * tagged 0, so every click reports index 0.
 */
package com.android.hzdracom.app.ui.activity.popup;

import android.content.Context;
import android.view.View;

public class TagPopup extends BasePopup {

	public TagPopup(Context context, PopupItemClickListener listener,
			int layoutId) {
		super(context, listener, layoutId);
	}

	@Override
	public void initView(View contentView) {
		contentView.setOnClickListener(this);
		contentView.setTag(0);
	}

}
