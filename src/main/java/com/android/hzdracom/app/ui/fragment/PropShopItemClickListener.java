/*
 * Opens the shop detail screen for the tapped prop of PropShopFragment, passing its PropInfo as
 * the "body" extra.
 */
package com.android.hzdracom.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.ui.activity.PropShopDetailActivity;

class PropShopItemClickListener implements OnItemClickListener {
    final PropShopFragment fragment;

    PropShopItemClickListener(PropShopFragment propShopFragment) {
        fragment = propShopFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position indexes list directly, with no header offset, and must fall within the
        // list.
        PropInfo info = (PropInfo) fragment.list.get(position);
        Intent intent = new Intent(fragment.activity,PropShopDetailActivity.class);
        intent.putExtra("body", info);
        fragment.startActivity(intent);
    }
}
