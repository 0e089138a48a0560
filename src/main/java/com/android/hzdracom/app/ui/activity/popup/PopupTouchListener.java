package com.android.hzdracom.app.ui.activity.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * Intercepts touches on the popup and dismisses it on a touch outside its bounds, consuming that
 * event; every other event returns false so normal handling continues.
 */
class PopupTouchListener implements View.OnTouchListener {

	final BasePopup popup;

	PopupTouchListener(BasePopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.popupWindow.dismiss();
			return true;
		}
		return false;
	}

}
