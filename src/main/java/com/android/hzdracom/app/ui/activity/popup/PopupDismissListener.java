/*
 * Called by the PopupWindow after it is dismissed, and calls dismiss on the same window again.
 */
package com.android.hzdracom.app.ui.activity.popup;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final BasePopup popup;

	PopupDismissListener(BasePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		popup.popupWindow.dismiss();
	}

}
