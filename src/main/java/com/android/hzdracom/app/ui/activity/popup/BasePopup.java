/*
 * Wraps a PopupWindow built from a layout resource and reports item clicks as integer indexes. The
 * constructor inflates the layout, lets the subclass wire views in initView, then configures the
 * window to take focus and react to outside touches. Clicks on views wired to this object parse
 * the view's tag as the index, so each such view needs a tag whose string form is an integer.
 */
package com.android.hzdracom.app.ui.activity.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.android.hzdracom.app.util.DisplayUtil;

/**
 * 弹出框
 * 
 */
public abstract class BasePopup implements OnClickListener {

	PopupWindow popupWindow;
	private PopupItemClickListener listener;

	public BasePopup(Context context, PopupItemClickListener listener,
			int layoutId) {
		this.listener = listener;
		View contentView = LayoutInflater.from(context).inflate(layoutId, null);
		// initView runs before popupWindow is assigned, so subclasses must not use the window
		// there.
		initView(contentView);
		contentView.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
	}

	public int getItemHeight() {
		// Example: at density 2.0 this gives 2*60 + 2*20 + 2 = 162 pixels.
		return (int) (DisplayUtil.density * 60.0f + DisplayUtil.density * 20.0f + 2f);
	}

	public abstract void initView(View contentView);

	public void showAtAnchor(View anchor, int xoff, int yoff) {
		if (popupWindow != null) {
			// Dismissing first lets a repeat call show the popup again at the new anchor and
			// offsets.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}

	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Example: a view tagged 0 reports index 0; a null tag or a non-numeric tag throws
			// here.
			listener.onItemClick(this, Integer.parseInt(v.getTag().toString()));
		}
	}
}
