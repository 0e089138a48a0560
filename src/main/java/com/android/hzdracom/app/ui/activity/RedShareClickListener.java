/*
 * Opens RedShareActivity for a tapped view whose tag holds a RedShare. MainActivity first caches
 * the share icon through redTempView, then the RedShare is passed under the extra key redShare.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.android.hzdracom.app.pojo.RedShare;

public class RedShareClickListener implements View.OnClickListener {

    public RedShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views without a RedShare tag, including those with a null tag, are ignored.
        if (v.getTag() instanceof RedShare) {
            RedShare redShare = (RedShare) v.getTag();
            activity.cacheShareIcon(redShare, activity.redTempView);
            Intent intent = new Intent(activity.context, RedShareActivity.class);
            intent.putExtra("redShare", redShare);
            activity.startActivity(intent);
        }
    }

    final MainActivity activity;
}
