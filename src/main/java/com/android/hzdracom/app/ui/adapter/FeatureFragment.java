/*
 * Shows one page of the feature introduction: a layout with a given background, plus a start
 * button that is shown and wired to FeatureStartListener only on the last page. newInstance sets
 * the two fields directly and not through arguments. For that reason onSaveInstanceState writes
 * them to the Bundle, and onCreate reads them back when the system recreates the fragment.
 */
package com.android.hzdracom.app.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.hzdracom.app.R;

public final class FeatureFragment extends Fragment {

    private int backgroundRes;
    private boolean isLast;

    public static FeatureFragment newInstance(int backgroundRes,boolean isLast) {
        FeatureFragment fragment = new FeatureFragment();
        fragment.backgroundRes = backgroundRes;
        fragment.isLast = isLast;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when both keys are present; otherwise the fields keep the values they
        // already have.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("feature_key")
                    && savedInstanceState.containsKey("last_key")) {
                backgroundRes = savedInstanceState.getInt("feature_key");
                isLast = savedInstanceState.getBoolean("last_key");

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Applies the page background to the root view, so every page shares the same layout.
        View v = inflater.inflate(R.layout.feature_layout, null);
        v.setBackgroundResource(backgroundRes);

        Button startButton = (Button) v.findViewById(R.id.feature_id_start);
        // Only the last page shows the button and gets the click listener; the other pages hide
        // it.
        if(isLast){
            startButton.setVisibility(View.VISIBLE);
            startButton.setOnClickListener(new FeatureStartListener(this));
        }else{
            startButton.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("feature_key", backgroundRes);
        outState.putBoolean("last_key", isLast);
    }
}
