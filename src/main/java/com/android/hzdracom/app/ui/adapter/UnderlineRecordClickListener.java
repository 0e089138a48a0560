/*
 * Opens the single-user page for a tapped invite record and starts it for a result. The display
 * name, the user id as inviteUserId, the score and the head picture URL are sent as extras.
 */
package com.android.hzdracom.app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.pojo.UnderlineRecordInfo;
import com.android.hzdracom.app.ui.activity.SingleUserActicity;

class UnderlineRecordClickListener implements View.OnClickListener {
    final UnderlineRecordAdapter adapter;
    final UnderlineRecordInfo info;

    UnderlineRecordClickListener(UnderlineRecordAdapter adapter, UnderlineRecordInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The context is the list's activity (NewTaskRecordActivity or UnderlineRecordActivity). The
        // result comes back to it under request code 10001.
        Intent intent = new Intent(adapter.context, SingleUserActicity.class);
        // Blank nicknames fall back to the user id, matching the name shown in the row.
        if(StringUtil.isNotBlank(info.nickName)){
            intent.putExtra("nickName", info.nickName);
        }else{
            intent.putExtra("nickName", info.userId);
        }
        // inviteUserId always carries the raw userId, even when nickName fell back to it.
        intent.putExtra("inviteUserId", info.userId);
        intent.putExtra("score", info.score);
        intent.putExtra("userHead", info.headUrl);
        ((Activity)adapter.context).startActivityForResult(intent ,10001);
    }

}
