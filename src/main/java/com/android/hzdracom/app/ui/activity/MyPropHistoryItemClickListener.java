/*
 * Opens MyPropDetailActivity for the tapped row of MyPropHistoryActivity, passing the PropInfo at
 * that position under the extra key body.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.hzdracom.app.pojo.PropInfo;

class MyPropHistoryItemClickListener implements AdapterView.OnItemClickListener {

    MyPropHistoryItemClickListener(MyPropHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Taps do nothing while items is null or empty. Position indexes items directly, so the
        // rows shown must match items one for one, and a null entry is skipped.
        if (activity.items == null || activity.items.isEmpty()) {
            return;
        }
        PropInfo info = (PropInfo) activity.items.get(position);
        if (info != null) {
            Intent intent = new Intent(activity, MyPropDetailActivity.class);
            intent.putExtra("body", info);
            activity.startActivity(intent);
        }
    }

    final MyPropHistoryActivity activity;
}
