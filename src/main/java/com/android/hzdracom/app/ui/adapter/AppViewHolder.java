/*
 * Holds the views of one app-list row and the AppInfo currently drawn in it, with a two-way link:
 * the holder points at the app and the app's viewHolder points back at the holder.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.hzdracom.app.pojo.AppInfo;

public class AppViewHolder {
	public LinearLayout topLayout;
	public LinearLayout bottomLayout;
	public TextView titleText;
	public ImageView iconImage;
	public TextView sizeText;
	public TextView versionText;
	public TextView categoryText;
	public TextView ratingText;
	public Button actionButton;
	public TextView statusText;
	public ProgressBar progressBar;
	public Button downloadButton;
	public AppInfo appInfo;

	// Unbinds the previously shown app so its callbacks no longer touch this recycled row
	public void setAppInfo(AppInfo info) {
		if (appInfo != null) {
			appInfo.viewHolder = null;
		}
		// info must be non-null, because the next line dereferences it.
		appInfo = info;
		appInfo.viewHolder = this;
	}

}
