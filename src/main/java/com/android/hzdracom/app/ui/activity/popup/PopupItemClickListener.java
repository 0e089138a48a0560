/*
 * Receives the clicked popup and the index parsed from the clicked view's tag.
 */
package com.android.hzdracom.app.ui.activity.popup;

public interface PopupItemClickListener {

	void onItemClick(BasePopup popup, int index);

}
