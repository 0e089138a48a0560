/*
 * Opens the prop detail screen for the tapped item of MyPropFragment, passing the PropInfo as the
 * "body" extra.
 */
package com.android.hzdracom.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.ui.activity.MyPropDetailActivity;

class MyPropItemClickListener implements OnItemClickListener {
    final MyPropFragment fragment;

    MyPropItemClickListener(MyPropFragment myPropFragment) {
        fragment = myPropFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps are ignored on a null or empty list, and also on a null entry below, so the detail
        // screen never opens without a prop.
        if (fragment.list == null || fragment.list.isEmpty()) {
            return;
        }
        PropInfo model = (PropInfo) fragment.list.get(position);
        if (model == null) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(),
                MyPropDetailActivity.class);
        // An object extra of this kind requires PropInfo to be Serializable or Parcelable.
        intent.putExtra("body", model);
        fragment.startActivity(intent);
    }
}
