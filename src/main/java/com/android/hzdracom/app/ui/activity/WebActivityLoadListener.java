/*
 * Receives WebActivity's share-info reply. The attachment is a Bundle, and only a code of 100
 * copies its title, url and content into the activity's share fields and makes the share control
 * visible. onStart shows progress, and exceptions are left to the base class.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

class WebActivityLoadListener extends AgnettyFutureListener {

    final WebActivity activity;

    WebActivityLoadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        if (result.getAttach() != null) {
            Bundle b = (Bundle) result.getAttach();
            int code = b.getInt("code");
            // Any other code, or a null attachment, leaves the share fields and the share
            // visibility as they were.
            if (code == 100) {
                activity.shareTitle = b.getString("title");
                activity.shareUrl = b.getString("url");
                activity.shareContent = b.getString("content");
                activity.setShareVisible(true);
            }
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        activity.setProgressVisible(true);
    }
}
