/*
 * Receives the banner list loaded for MakeMoreMoneyActivity, stores it in the activity's banners
 * field and passes it to the banner adapter.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

import java.util.ArrayList;

class MakeMoneyLoadListener extends AgnettyFutureListener {

    MakeMoneyLoadListener(MakeMoreMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        // Without an attachment, the previous banners and adapter contents stay as they were.
        if (result.getAttach() != null) {
            activity.banners = (ArrayList) result.getAttach();
            if (activity.banners != null || activity.banners.size() > 0) {
                activity.bannerAdapter.setBanners(activity.banners);
            }
        }
    }

    final MakeMoreMoneyActivity activity;
}
