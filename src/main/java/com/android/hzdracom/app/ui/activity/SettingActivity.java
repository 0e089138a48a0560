/*
 * Settings home screen: shows the user's round head picture, nickname and id, and whether a newer
 * app version is known, and routes each row click to another screen, a dialog or a request. The
 * web addresses for help, announcements, merchant notice, about and custom pages start as empty
 * strings and take any non-blank value cached in AppPrefs. They are passed on as extras. A
 * settings-URL request built once in onCreate runs in onCreate and again on every onResume,
 * alongside a horde query; their listeners receive this activity.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.AppUpdateHandler;
import com.android.hzdracom.app.handler.QueryHordeHandler;
import com.android.hzdracom.app.handler.QuerySettingUrlHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.dialog.ClearApkDialog;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.AppPrefs;

public class SettingActivity
  extends BaseActivity
  implements View.OnClickListener
{
  private ImageView headPortrait;
  private TextView nicknameText;
  private TextView userIdText;
  /**
   * Built once by initSettingFuture and reused, so it must exist before the first execute in
   * onCreate and before each onResume.
   */
  private HttpFuture settingFuture;
  private TextView versionText;
  private ImageView updateIcon;
  String helpUrl = "";
  String announceUrl = "";
  String merchantUrl = "";
  String aboutUrl = "";
  String customUrl = "";
  /**
   * Starts at 0 and is sent to MyHordeActivity as the "num" extra.
   */
  int hordeNum = 0;
  
  private void initSettingFuture()
  {
    this.settingFuture = new HttpFuture.Builder(this, "POST")
      .setUrl(ServerConfig.startUrl)
      .setHandler(QuerySettingUrlHandler.class)
      .setListener(new SettingUrlListener(this))
      .create();
  }
  
  /**
   * Each address is replaced only when its preference is non-blank, so a blank preference leaves
   * the field's current value, which is "" on first load.
   */
  private void loadCachedUrls()
  {
    if (!StringUtil.isBlank(AppPrefs.getHelpUrl(this))) {
      this.helpUrl = AppPrefs.getHelpUrl(this);
    }
    if (!StringUtil.isBlank(AppPrefs.getAnnounceUrl(this))) {
      this.announceUrl = AppPrefs.getAnnounceUrl(this);
    }
    if (!StringUtil.isBlank(AppPrefs.getBussyUrl(this))) {
      this.merchantUrl = AppPrefs.getBussyUrl(this);
    }
    if (!StringUtil.isBlank(AppPrefs.getAboutUrl(this))) {
      this.aboutUrl = AppPrefs.getAboutUrl(this);
    }
    if (!StringUtil.isBlank(AppPrefs.getCustomUrl(this))) {
      this.customUrl = AppPrefs.getCustomUrl(this);
    }
  }
  
  private void openHorde()
  {
    Intent intent = new Intent(this, MyHordeActivity.class);
    intent.putExtra("num", this.hordeNum);
    startActivity(intent);
  }
  
  private void openFeedback()
  {
    startActivity(new Intent(this, FeedbackActivity.class));
  }
  
  private void openUserInfo()
  {
    // Uses request code 0. onActivityResult refreshes the header whatever code comes back, so
    // edits made in the user screen show on return.
    startActivityForResult(new Intent(this, UserActivity.class), 0);
  }
  
  private void openFunctionSettings()
  {
    startActivity(new Intent(this, SettingFunctionActivity.class));
  }
  
  /**
   * Each tap builds and runs a new request, unlike the reused settings future.
   */
  private void checkAppUpdate()
  {
    new HttpFuture.Builder(this, "POST")
      .setUrl(ServerConfig.startUrl).setHandler(AppUpdateHandler.class)
      .setListener(new SettingUpdateListener(this)).execute();
  }
  
  private void openMerchantAnnounce()
  {
    // Opens whatever merchantUrl holds, which is "" if no address has been cached yet.
    Intent intent = new Intent(this, WebActivity.class);
    intent.putExtra("title", "招商公告");
    intent.putExtra("url", this.merchantUrl);
    startActivity(intent);
  }
  
  private void showClearCacheDialog()
  {
    ClearApkDialog clearDialog = new ClearApkDialog(this, R.style.Common_Dialog);
    clearDialog.show();
  }
  
  private void openAbout()
  {
    Intent intent = new Intent(this, AboutUsActivity.class);
    intent.putExtra("announceUrl", this.announceUrl);
    intent.putExtra("helpUrl", this.helpUrl);
    intent.putExtra("aboutUrl", this.aboutUrl);
    intent.putExtra("customUrl", this.customUrl);
    startActivity(intent);
  }
  
  private void queryHorde()
  {
    new HttpFuture.Builder(this, "POST")
      .setUrl(ServerConfig.startUrl).setHandler(QueryHordeHandler.class)
      .setListener(new SettingUnreadListener(this)).execute();
  }
  
  /**
   * Redraws the head picture and nickname from AppCache.currentUser; a null nickname leaves the
   * previous text in place.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    AppImageLoader.getInstance().displayRoundImage(
      this.headPortrait, 
      AppCache.currentUser.headUrl, 
      R.drawable.app_user_head_pic);
    if (AppCache.currentUser.nickName != null) {
      this.nicknameText.setText(AppCache.currentUser.nickName);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onClick(View view)
  {
    // View ids with no case here are ignored.
    switch (view.getId())
    {
    case R.id.setting_id_about: 
      openAbout();
      break;
    case R.id.setting_id_userinfo: 
      openUserInfo();
      break;
    case R.id.setting_id_my_horder: 
      openHorde();
      break;
    case R.id.setting_id_function: 
      openFunctionSettings();
      break;
    case R.id.setting_id_merchants_announce: 
      openMerchantAnnounce();
      break;
    case R.id.setting_id_clear: 
      showClearCacheDialog();
      break;
    case R.id.setting_id_update: 
      checkAppUpdate();
      break;
    case R.id.setting_id_feedback: 
      openFeedback();
    }
  }
  
  /**
   * Compares dot-separated versions segment by segment, padding the shorter one with "0". Segments
   * are compared as numbers, falling back to string order when a segment is not a plain number.
   * Examples: "1.10" against "1.9" compares 10 with 9 and is positive; "2.0" against "2.0.0" gives
   * 0; "1.2a" against "1.2b" compares the strings "2a" and "2b" and is negative.
   */
  private static int compareVersions(String a, String b)
  {
    String[] pa = a.trim().split("\\.");
    String[] pb = b.trim().split("\\.");
    for (int i = 0; i < Math.max(pa.length, pb.length); i++)
    {
      String sa = i < pa.length ? pa[i].trim() : "0";
      String sb = i < pb.length ? pb[i].trim() : "0";
      int c;
      try
      {
        // An empty segment, as in "1..2", also throws here and ends up in the string comparison.
        c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
      }
      catch (NumberFormatException e)
      {
        c = sa.compareTo(sb);
      }
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_activity);
    
    setTitleRes(R.string.setting_title);
    setBackVisible(true);
    
    findViewById(R.id.setting_id_userinfo).setOnClickListener(this);
    findViewById(R.id.setting_id_merchants_announce).setOnClickListener(this);
    findViewById(R.id.setting_id_my_horder).setOnClickListener(this);
    findViewById(R.id.setting_id_function).setOnClickListener(this);
    
    findViewById(R.id.setting_id_feedback).setOnClickListener(this);
    findViewById(R.id.setting_id_clear).setOnClickListener(this);
    findViewById(R.id.setting_id_update).setOnClickListener(this);
    findViewById(R.id.setting_id_about).setOnClickListener(this);
    
    this.headPortrait = ((ImageView)findViewById(R.id.setting_userinfo_head_portrait));
    this.nicknameText = ((TextView)findViewById(R.id.setting_user_nikename));
    
    this.userIdText = ((TextView)findViewById(R.id.setting_userinfo_id));
    AppImageLoader.getInstance().displayRoundImage(
      this.headPortrait, AppCache.currentUser.headUrl, 
      R.drawable.app_user_head_pic);
    if (AppCache.currentUser.nickName != null) {
      this.nicknameText.setText(AppCache.currentUser.nickName);
    }
    this.userIdText.setText(getString(R.string.single_user_user_id, AppCache.currentUser.userId));
    this.versionText = ((TextView)findViewById(R.id.setting_id_updateinfo));
    this.updateIcon = ((ImageView)findViewById(R.id.set_activity_id_update));
    // A newer version announced by the server is shown with an update marker
    String updateVersion = AppPrefs.getUpdateVersion(this);
    // Example: cached "2.1.0" against appVersion "2.0.9" gives a positive result and the
    // new-version text; an equal or older cached version shows the current version as the latest.
    if ((!StringUtil.isBlank(updateVersion)) && (compareVersions(updateVersion, ServerConfig.appVersion) > 0))
    {
      this.versionText.setText(getString(R.string.setting_new_version, updateVersion));
      this.updateIcon.setVisibility(View.VISIBLE);
    }
    else
    {
      this.versionText.setText(getString(R.string.setting_latest_version, ServerConfig.appVersion));
      this.updateIcon.setVisibility(View.GONE);
    }
    // The future must be created before it is executed, and the cached addresses are loaded before
    // the request is sent.
    initSettingFuture();
    loadCachedUrls();
    this.settingFuture.execute();
  }
  
  @Override
  protected void onResume()
  {
    // onResume also runs after onCreate on first start, so on first display the settings request
    // is sent from both.
    super.onResume();
    this.settingFuture.execute();
    queryHorde();
  }
}
