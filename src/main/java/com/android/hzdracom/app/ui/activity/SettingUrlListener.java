/*
 * Copies the help, announce, merchant, about and custom URLs from a server reply into both
 * SettingActivity's fields and AppPrefs. The attach is an Intent whose extras carry a code and the
 * URLs, and cancel-free success is the only path that writes anything.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.util.AppPrefs;

class SettingUrlListener extends AgnettyFutureListener {
    final SettingActivity activity;

    SettingUrlListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        if (result.getAttach() != null) {
            Intent data = (Intent) result.getAttach();
            int code = data.getExtras().getInt("code");
            // Only code 100 updates anything. Other codes and a null attach keep the previous
            // field and preference values.
            if (code == 100) {
                // Each URL goes into the activity field first and is then saved from that field,
                // so both get the same value. A missing extra stores null in both.
                activity.helpUrl = data.getExtras().getString("helpUrl");
                AppPrefs.setHelpUrl(activity, activity.helpUrl);
                activity.announceUrl = data.getExtras().getString("announceUrl");
                AppPrefs.setAnnounceUrl(activity, activity.announceUrl);
                // The merchant URL arrives under the key "bussyUrl" and is saved with setBussyUrl.
                activity.merchantUrl = data.getExtras().getString("bussyUrl");
                AppPrefs.setBussyUrl(activity, activity.merchantUrl);
                activity.aboutUrl = data.getExtras().getString("aboutUrl");
                AppPrefs.setAboutUrl(activity, activity.aboutUrl);
                activity.customUrl = data.getExtras().getString("customUrl");
                AppPrefs.setCustomUrl(activity, activity.customUrl);
            }
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        Exception exception = result.getException();
        if (exception instanceof AgnettyException) {
            if (((AgnettyException) exception).getCode() == 100) {
                // Only an AgnettyException with code 100 reacts, by opening the activity's dialog.
                // Other failures leave the URLs as they were.
                activity.showDialog();
            }
        }
    }
}
