/*
 * Click handler for the first option in the red packet mode dialog. It sets the activity's type to
 * 1, shows the first check icon and hides the second, relabels the mode button, closes the dialog,
 * and swaps the send list for the receive list.
 */
package com.android.hzdracom.app.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

class RedPacketTypeOneListener implements View.OnClickListener {

    RedPacketTypeOneListener(MyRedPacketActivity activity, ImageView one, ImageView two, Dialog dialog) {
        this.activity = activity;
        this.typeOneIcon = one;
        this.typeTwoIcon = two;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.type = 1;
        typeOneIcon.setVisibility(View.VISIBLE);
        typeTwoIcon.setVisibility(View.INVISIBLE);
        // Type minus one indexes modes, so type 1 reads modes[0]; type must therefore be set
        // before this line.
        activity.modeButton.setText(activity.modes[activity.type - 1]);
        dialog.dismiss();
        activity.sendList.setVisibility(View.GONE);
        activity.receiveList.setVisibility(View.VISIBLE);
        // The list for the new type reloads from its first page after the dialog closes.
        activity.onRefresh();
    }

    final MyRedPacketActivity activity;
    final ImageView typeOneIcon;
    final ImageView typeTwoIcon;
    final Dialog dialog;
}
