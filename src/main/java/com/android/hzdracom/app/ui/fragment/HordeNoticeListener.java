/*
 * Shows the string returned by the notice edit dialog in the fragment's notice text; the result is
 * cast to String.
 */
package com.android.hzdracom.app.ui.fragment;

import com.android.hzdracom.app.ui.dialog.ResultCallback;

class HordeNoticeListener implements ResultCallback {
    final MyHordeFragment owner;

    HordeNoticeListener(MyHordeFragment myHordeFragment) {
        owner = myHordeFragment;
    }

    @Override
    public void onResult(Object attach) {
        String notice = (String) attach;
        owner.noticeText.setText(notice);
    }
}
