/*
 * Opens MyPropDetailActivity for the tapped row of MyPropNowActivity, passing the PropInfo at that
 * position under the extra key body.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.hzdracom.app.pojo.PropInfo;

class MyPropNowItemClickListener implements AdapterView.OnItemClickListener {

    MyPropNowItemClickListener(MyPropNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // No props means no navigation. Position indexes props directly, and a null entry at that
        // position is skipped.
        if (activity.props == null || activity.props.isEmpty()) {
            return;
        }
        PropInfo info = (PropInfo) activity.props.get(position);
        if (info != null) {
            Intent intent = new Intent(activity.context, MyPropDetailActivity.class);
            intent.putExtra("body", info);
            activity.startActivity(intent);
        }
    }

    final MyPropNowActivity activity;
}
