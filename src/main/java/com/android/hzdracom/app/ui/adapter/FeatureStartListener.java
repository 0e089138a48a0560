/*
 * Handles the start button on the last feature page. It stores ServerConfig.appVersion through
 * AppPrefs, opens MainActivity and finishes the activity hosting the fragment, so Back does not
 * return to the feature pages.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.ui.activity.MainActivity;
import com.android.hzdracom.app.util.AppPrefs;

class FeatureStartListener implements View.OnClickListener{

    final FeatureFragment fragment;
    FeatureStartListener(FeatureFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Uses the fragment's activity as context, so the click must arrive while the fragment is
        // attached.
        AppPrefs.setAppVersion(fragment.getActivity(), ServerConfig.appVersion);
        Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
