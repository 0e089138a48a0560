/*
 * Click handler for the second option in the red packet mode dialog. It sets the activity's type
 * to 2, shows the second check icon and hides the first, relabels the mode button, closes the
 * dialog, and swaps the receive list for the send list.
 */
package com.android.hzdracom.app.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

class RedPacketTypeTwoListener implements View.OnClickListener {

    RedPacketTypeTwoListener(MyRedPacketActivity activity, ImageView one, ImageView two, Dialog dialog) {
        this.activity = activity;
        this.typeOneIcon = one;
        this.typeTwoIcon = two;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.type = 2;
        typeOneIcon.setVisibility(View.INVISIBLE);
        typeTwoIcon.setVisibility(View.VISIBLE);
        // Type minus one indexes modes, so type 2 reads modes[1]; type must therefore be set
        // before this line.
        activity.modeButton.setText(activity.modes[activity.type - 1]);
        dialog.dismiss();
        activity.receiveList.setVisibility(View.GONE);
        activity.sendList.setVisibility(View.VISIBLE);
        // The list for the new type reloads from its first page after the dialog closes.
        activity.onRefresh();
    }

    final MyRedPacketActivity activity;
    final ImageView typeOneIcon;
    final ImageView typeTwoIcon;
    final Dialog dialog;
}
