/*
 * Receives the result of a configuration fetch for MainActivity. When a JSON object is attached,
 * its text is stored in preferences and the same text is handed to parseRedShare.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.util.AppPrefs;

import org.json.JSONObject;

class ConfigFetchListener extends AgnettyFutureListener {

    ConfigFetchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        // With no attachment, neither the preference nor the screen changes. The preference is
        // written before parsing, so it already holds the new text if parseRedShare throws.
        if (result.getAttach() != null) {
            JSONObject json = (JSONObject) result.getAttach();
            if (json != null) {
                AppPrefs.setToolMultiFunction(activity.context, json.toString());
                activity.parseRedShare(json.toString());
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
    }

    final MainActivity activity;
}
