package com.android.hzdracom.app.ui.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String text = arg0.toString();
		// Both branches clear matchedItems first. Non-empty text refilters and empty text calls
		// resetMatches; message 10000 is then dispatched at once to refresh the list.
		if (text != null && !"".equals(text)) {
			activity.matchedItems.clear();
			activity.filterItems(text);
		} else {
			activity.matchedItems.clear();
			activity.resetMatches();
		}
		activity.handler.dispatchMessage(Message.obtain(activity.handler, 10000));

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	private SearchActivity activity;

}
