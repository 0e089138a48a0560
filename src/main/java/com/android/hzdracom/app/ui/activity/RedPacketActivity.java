/*
 * Serves as the hub screen for red packets: it loads the packet data once in onCreate and sends
 * the user to the receive, my-packets or ranking screens. Sending shares through ShareHelper,
 * using fields of packetInfo and a per-user launcher icon file. Sharing goes ahead only when
 * dataLoaded is true; otherwise a toast is shown.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.ImageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.ShareRedHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.ProfileInfo;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.util.ShareHelper;
import com.android.hzdracom.app.util.TaskUtil;

public class RedPacketActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built on the first call to requestData and reused, so each later call runs the same request
     * again instead of building a new one.
     */
    private HttpFuture future;
    Context context;

    /**
     * Starts empty; its nickname, email and avatar fields are what the share passes on.
     */
    ProfileInfo packetInfo = new ProfileInfo();

    /**
     * This class never sets it after the initializer; onClick reads it to decide between sharing
     * and the failure toast.
     */
    boolean dataLoaded = false;

    private void requestData() {
        if (future == null) {
            future = new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl).setHandler(ShareRedHandler.class).setListener(new RedPacketInfoListener(this)).create();
        }
        future.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.send_redPacket:

            // The icon file is written before the dataLoaded check, so it is created even when the
            // share is refused.
            String shareIconPath = StorageUtil.getFilePath(this, "ic_launcher_" + AppCache.currentUser.userId + ".png");
            if (!FileUtil.isFileExist(shareIconPath)) {
                Bitmap shareIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
                ImageUtil.saveBitmap(shareIcon, shareIconPath);
            }

            if (dataLoaded) {

                ShareHelper.share(false, shareIconPath, packetInfo.nickname, packetInfo.email, packetInfo.avatar, this, new RedPacketShareListener(this));

            } else {

                // Shows a fixed text toast in place of the share.
                TaskUtil.showToast(context, "\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
            }

            break;

        case R.id.me_redPacket:
            Intent myIntent = new Intent(this, MyRedPacketActivity.class);
            startActivity(myIntent);
            break;

        case R.id.ranking_list:
            Intent rankIntent = new Intent(this, RedRankActivity.class);
            startActivity(rankIntent);
            break;

        case R.id.receive_redPacket:
            Intent receiverIntent = new Intent(this, ReceiveRedPacketActivity.class);
            startActivity(receiverIntent);
            break;

        }

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        context = this;
        setContentView(R.layout.red_packet_activity);
        setBackVisible(true);
        setTitleText(getResources().getString(R.string.red_packet));
        findViewById(R.id.receive_redPacket).setOnClickListener(this);
        findViewById(R.id.send_redPacket).setOnClickListener(this);
        findViewById(R.id.me_redPacket).setOnClickListener(this);
        findViewById(R.id.ranking_list).setOnClickListener(this);

        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
