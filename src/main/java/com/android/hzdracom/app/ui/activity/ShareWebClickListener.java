/*
 * Forwards a click on the view it is set on to activity.shareContent().
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;

class ShareWebClickListener implements View.OnClickListener {

    final ShareWebActivity activity;

    ShareWebClickListener(ShareWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareContent();
    }
}
