/*
 * Drives the progress indicator for the owned-props request and passes a non-null response string
 * to MyPropFragment.parseProps; errors and null results only hide the progress.
 */
package com.android.hzdracom.app.ui.fragment;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

class MyPropListener extends AgnettyFutureListener {
    final MyPropFragment fragment;

    MyPropListener(MyPropFragment myPropFragment) {
        fragment = myPropFragment;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        fragment.activity.setProgressVisible(false);
        if (result.getAttach() != null) {
            // The attach is taken as a raw String; the fragment does all the parsing into its
            // list.
            String responseData = (String) result.getAttach();
            fragment.parseProps(responseData);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        fragment.activity.setProgressVisible(false);
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        fragment.activity.setProgressVisible(true);
    }
}
