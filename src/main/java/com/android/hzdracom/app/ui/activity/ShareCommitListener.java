/*
 * Handles the server's reply after ShareSdkPlatformListener reports a share. On code 100 it sets
 * ShareWebActivity's result to 100 with the ad id and logs a buried event for the ad and channel.
 * It then posts a score or success toast to the UI thread.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.util.BuriedDataReporter;

class ShareCommitListener extends AgnettyFutureListener {

    /**
     * Gives access both to the activity and to the channel that its onComplete chose.
     */
    final ShareSdkPlatformListener platformListener;

    ShareCommitListener(ShareSdkPlatformListener platformListener) {
        super();
        this.platformListener = platformListener;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        if (result.getAttach() != null) {
            Bundle data = (Bundle) result.getAttach();
            if (data.getInt("code") == 100) {
                Intent info = new Intent();
                info.putExtra("adId", platformListener.activity.shareInfo.adId);
                // Result code 100 with an adId extra is what the activity returns to its caller
                // when it finishes.
                platformListener.activity.setResult(100, info);
                BuriedDataReporter.addBuriedEvent(
                        platformListener.activity.shareInfo.adId, platformListener.channel);
                int score = data.getInt("score");
                // A positive score shows the points earned. Zero or less shows a plain success
                // message. Both are posted through runOnUiThread.
                if (score > 0) {
                    platformListener.activity.runOnUiThread(new ShareScoreToastRunnable(this, score));
                } else {
                    platformListener.activity.runOnUiThread(new ShareSuccessToastRunnable(this));
                }
            }
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
    }

    @Override
    public void onException(AgnettyResult result) {
        // On failure no result is set and no message is shown.
        super.onException(result);
    }
}
