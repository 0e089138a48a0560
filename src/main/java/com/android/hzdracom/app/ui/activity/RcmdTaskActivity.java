/*
 * Shows the recommendation task screen and lets the user share their invite link. Task details
 * come from a JSON string kept in AppPrefs, and they decide whether the content is visible and
 * what the rule and score views show. The invite URL is built from ServerConfig.wapUrl and the
 * current userId, turned into a QR bitmap, written to a per-user file and decoded back into the
 * image view. The same file path is later used to save the QR code to the gallery or share it. A
 * server query runs at the end of onCreate, after the views, click listeners and handler are in
 * place.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.ImageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryRcmdHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;

import org.json.JSONObject;

public class RcmdTaskActivity extends BaseActivity implements View.OnClickListener {
    TextView scoreView;
    TextView ruleView;
    private TextView weixinView;
    ScrollView rootView;

    private String qrcodePath;

    /**
     * Receives the results of saveQrCode: arg1 is 2 when the gallery insert returns a non-blank
     * URL and 3 when the QR file is missing; it is assigned near the end of onCreate.
     */
    Handler handler;

    // 详情
    String detailId;
    String rule;
    String score;
    String apkUrl;
    String shareText;

    /**
     * 创建二维码
     */
    private Bitmap createQrCode(String content) {
        // Returns null either when content is blank, after a toast, or when the generator throws;
        // the caller checks for null before saving.
        Bitmap qrcodeBitmap = null;
        try {
            if (StringUtil.isNotBlank(content)) {
                // 350 is passed as the second argument to the generator.
                qrcodeBitmap = TaskUtil.createQrCode(content, 350);
            } else {
                TaskUtil.showToast(this, R.string.rcmd_task_qrcode_failure);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qrcodeBitmap;
    }

    /**
     * The result goes to RcmdTaskDetailListener, which receives this activity; no request data is
     * attached beyond what QueryRcmdHandler adds.
     */
    private void loadRcmdTask() {
        new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setHandler(QueryRcmdHandler.class).setListener(new RcmdTaskDetailListener(this)).execute();
    }

    void showScore(String score2) {
        String showScore = score2;
        SpannableStringBuilder sb = new SpannableStringBuilder(showScore);
        ForegroundColorSpan color = new ForegroundColorSpan(Color.BLACK);
        // The length comes from the field score, which the only caller passes as score2. The black
        // span covers all but the last four characters, and none when score is shorter; for example,
        // a 10-character score colors the first 6.
        int length = Math.max(0, score.length() - 4);

        sb.setSpan(color, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        scoreView.setText(sb);
    }

    private void loadDetail() {
        // Keys are read in order detailId, rule, url, desc, score, and getString throws on a
        // missing key, so fields read before a missing key keep their values and the rest stay
        // null; for example, JSON without "score" leaves score null and onCreate hides the score
        // view.
        String result = AppPrefs.getRcmdInfo(this);
        if (!StringUtil.isBlank(result)) {
            try {
                JSONObject json = new JSONObject(result);
                detailId = json.getString("detailId");
                rule = json.getString("rule");
                apkUrl = json.getString("url");
                shareText = json.getString("desc");
                score = json.getString("score");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveQrCode() {
        try {
            // Copies the QR file at qrcodePath into the system image store; a blank returned URL
            // sends no message at all.
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), qrcodePath, null, null);
            if (StringUtil.isNotBlank(url)) {
                Message message = new Message();
                message.arg1 = 2;
                handler.sendMessage(message);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Message message = new Message();
            message.arg1 = 3;
            handler.sendMessage(message);
        }
    }

    /**
     * A blank platform leaves the platform unset on OnekeyShare; both callers pass null. The title
     * URL and link use the same invite URL that the QR code encodes.
     */
    public void share(String platform, boolean silent, String text, String shareImage) {
        OnekeyShare oks = new OnekeyShare();

        if (StringUtil.isNotBlank(platform)) {
            oks.setPlatform(platform);
        }

        oks.setSilent(silent);

        String shareUrl = ServerConfig.wapUrl + "?userId=" + AppCache.currentUser.userId;
        oks.setTitle(this.getString(R.string.app_name));
        oks.setTitleUrl(shareUrl);

        oks.setText(text);

        oks.setImagePath(shareImage);

        oks.setUrl(shareUrl);

        oks.setCallback(new RcmdShareListener(this));
        oks.setShareContentCustomizeCallback(new RcmdShareCustomizer(this));

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rcmd_task_activity);
        setTitleRes(R.string.rcmd_task_title);
        setBackVisible(true);

        // 加载本地数据
        loadDetail();

        rootView = (ScrollView) findViewById(R.id.rcmd_task_id_root);

        // The whole scroll view is shown only when loadDetail found a non-blank detailId, so a
        // missing or unparsable stored record hides the content.
        if (StringUtil.isNotBlank(detailId)) {
            // 数据加载成功
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }

        // 任务描述
        ruleView = (TextView) findViewById(R.id.rcmd_task_id_rule);
        // rule may still be null here, so it is turned into an empty string before the HTML is
        // parsed.
        ruleView.setText(Html.fromHtml(StringUtil.nullToEmpty(rule)));

        // 关注微信
        weixinView = (TextView) findViewById(R.id.rcmd_task_follow_weixin);
        String underlineWeixin = "<u>" + getString(R.string.rcmd_task_bottom_title) + "</u>";
        weixinView.setText(Html.fromHtml(underlineWeixin));
        weixinView.setOnClickListener(this);

        // 任务顶部描述
        scoreView = (TextView) findViewById(R.id.rcmd_task_top_title);
        // Only a null score hides the view. Any other value goes through showScore.
        if (score != null) {
            showScore(score);
            scoreView.setVisibility(View.VISIBLE);
        } else {
            scoreView.setVisibility(View.GONE);
        }

        // 生成二维码
        String wapUrl_ = ServerConfig.wapUrl + "?userId=" + AppCache.currentUser.userId;

        Bitmap bitmapQrcode = createQrCode(wapUrl_);
        // The file name carries the userId, so each user gets their own QR file and a later run
        // overwrites it.
        qrcodePath = StorageUtil.createFilePath(this, "qrcode_" + AppCache.currentUser.userId + ".jpg");
        // The image is shown only when both the bitmap and the path exist; it is decoded back from
        // the saved file rather than taken from the bitmap, so what is shown matches what will be
        // saved or shared.
        if (bitmapQrcode != null && StringUtil.isNotBlank(qrcodePath)) {
            ImageUtil.saveBitmap(bitmapQrcode, qrcodePath);
            Bitmap popupBitmap = BitmapFactory.decodeFile(qrcodePath);

            ImageView imageView = (ImageView) this.findViewById(R.id.qrcode_share_id_image);
            imageView.setImageBitmap(popupBitmap);
        }

        findViewById(R.id.qrcode_share_id_cancel).setOnClickListener(this);
        findViewById(R.id.qrcode_share_id_share).setOnClickListener(this);
        findViewById(R.id.rcmd_task_id_apk).setOnClickListener(this);
        findViewById(R.id.rcmd_task_id_share).setOnClickListener(this);

        handler = new RcmdTaskHandler(this);

        loadRcmdTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rcmd_task_id_share:
            // The launcher icon is written to a per-user PNG only the first time, and the existing
            // file is reused after that as the share image.
            String shareIconPath = StorageUtil.getFilePath(this, "ic_launcher_" + AppCache.currentUser.userId + ".png");
            if (!FileUtil.isFileExist(shareIconPath)) {
                Bitmap shareIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
                ImageUtil.saveBitmap(shareIcon, shareIconPath);
            }
            share(null, false, shareText, shareIconPath);
            break;
        case R.id.rcmd_task_id_apk:
            // apkUrl comes from the "url" key of the stored record and may be null if loading
            // failed.
            TaskUtil.copyToClipboard(this, apkUrl);
            TaskUtil.showToast(this, R.string.rcmd_task_copy_apk);
            break;
        case R.id.qrcode_share_id_cancel:
            // This button saves the QR image to the gallery through saveQrCode; it does not close
            // anything here.
            saveQrCode();
            break;
        case R.id.qrcode_share_id_share:
            // Shares the QR file rather than the launcher icon, with the same text as the other
            // share button.
            share(null, false, shareText, qrcodePath);
            break;
        case R.id.rcmd_task_follow_weixin:
            Intent weixinIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            // 未安装微信时没有启动入口
            if (weixinIntent != null) {
                startActivity(weixinIntent);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {

        // Every resume, including the first, is reported to the analytics agent under "rcmdTask"
        // before the superclass handles the resume.
        MobclickAgent.onEvent(this, "rcmdTask");
        super.onResume();
    }

}
