/*
 * Holds one record row's five views so TaskRecordAdapter looks them up once per inflated row.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TaskRecordHolder {
	final TaskRecordAdapter adapter;

	TaskRecordHolder(TaskRecordAdapter taskRecordAdapter) {
		this.adapter = taskRecordAdapter;
	}
	
	public ImageView headIcon;
	public TextView nameText;
	public TextView timeText;
	public TextView scoreText;
	public TextView statusText;
}
