/*
 * A TextView that carries a long-click flag: callers set it with setLongClickFlag and read it with
 * getLongClickFlag, and each new touch gesture clears it on ACTION_DOWN before the normal TextView
 * touch handling runs.
 */
package com.android.hzdracom.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

public class IMTextView extends TextView {
	private boolean longClickFlag = false;
	
	public boolean getLongClickFlag() {
		return longClickFlag;
	}

	public IMTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		int action=event.getActionMasked();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			// Cleared at the start of every press, so a flag set during an earlier gesture cannot
			// carry into the next one.
			longClickFlag = false;
			break;
		}		
		return super.onTouchEvent(event);
	}
	
	public void setLongClickFlag(boolean flag) {
		this.longClickFlag = flag;
	}
}
