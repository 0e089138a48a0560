/*
 * A touch listener that never consumes an event. Returning false lets the view and other handlers
 * process every touch as usual.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class TaskTouchListener implements View.OnTouchListener {

	//访问外部类
	final TaskActivity activity;
	
	TaskTouchListener(TaskActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
