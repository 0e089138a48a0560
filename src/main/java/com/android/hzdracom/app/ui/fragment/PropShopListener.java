/*
 * Forwards the shop request's response string to PropShopFragment.parseShopData, then hides the
 * progress indicator; an error only hides the progress.
 */
package com.android.hzdracom.app.ui.fragment;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

class PropShopListener extends AgnettyFutureListener {
    final PropShopFragment fragment;

    PropShopListener(PropShopFragment propShopFragment) {
        fragment = propShopFragment;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        String responseData = (String) result.getAttach();
        fragment.parseShopData(responseData);
        // The progress is hidden only while the fragment still has an activity; parsing runs first
        // either way, even when the attach is null.
        if (fragment.activity != null) {
            fragment.activity.setProgressVisible(false);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        if (fragment.activity != null) {
            fragment.activity.setProgressVisible(false);
        }
    }
}
