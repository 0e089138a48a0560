/*
 * Drives the load of current props for MyPropNowActivity. The progress indicator shows on start
 * and hides on completion or failure, and an attached String is passed to loadProps.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

class MyPropNowLoadListener extends AgnettyFutureListener {

    MyPropNowLoadListener(MyPropNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        activity.setProgressVisible(false);
        // Here the attachment is cast to String. With no attachment, the current props stay
        // unchanged.
        if (result.getAttach() != null) {
            String value = (String) result.getAttach();
            activity.loadProps(value);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        activity.setProgressVisible(false);
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        activity.setProgressVisible(true);
    }

    final MyPropNowActivity activity;
}
