/*
 * Runs the launch screen. onCreate initialises the image loader and records startTime. It adds a
 * launcher shortcut once and applies the splash config saved in AppPrefs. It then either finishes
 * on a device that reports zero battery temperature or starts SplashInitThread. querySplash,
 * prepareDevice, login, ensureAppService and jumpAfterDelay are not called from this class's own
 * lifecycle methods. SplashInitThread, SplashHandler and the result listeners are each handed this
 * activity. prepareDevice stores the device key and signals SplashHandler. jumpAfterDelay keeps
 * the splash on screen until three seconds after startTime before SplashNavigator runs.
 */
package com.android.hzdracom.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.domob.android.ads.SplashAd;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.LoginHandler;
import com.android.hzdracom.app.handler.QuerySplashHandler;
import com.android.hzdracom.app.service.AppService;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 欢迎界面
 */
public class SplashActivity extends Activity {


  /** 获取系统闪屏URL */
  final void querySplash() {
    // Sends the string "1.0" as the request data with QuerySplashHandler, and SplashResultListener
    // gets the reply.
    new HttpFuture.Builder(this, "POST")
      .setUrl(ServerConfig.startUrl)
      .setData("1.0")
      .setHandler(QuerySplashHandler.class)
      .setListener(new SplashResultListener(this))
      .execute();
  }

  /** 应用配置 */
  void applySplashConfig(String result) {
    // A null or empty config does nothing, which leaves the layout's background in place.
    if (!TextUtils.isEmpty(result)) {
      try {
        JSONObject jsContent = new JSONObject(result);
        String isShowAd = jsContent.optString("isShowAd");
        // With "y", an ad is created only when splashAd is still null, so a second call does not
        // build another. Values other than y or n are ignored.
        if ("y".equalsIgnoreCase(isShowAd) && splashAd == null) {
          loadSplashAd();
        } else if ("n".equalsIgnoreCase(isShowAd)) {
          // Only the first entry of images is used, and a missing or empty array or image URL
          // stops here.
          JSONArray splashInfos = jsContent.optJSONArray("images");
          if (splashInfos == null || splashInfos.length() == 0)
            return;
          JSONObject splashInfo = splashInfos.getJSONObject(0);
          String imageUrl = splashInfo.optString("imgUrl");
          if (TextUtils.isEmpty(imageUrl))
            return;
          // An image not yet in the disk cache is only downloaded now, so a later call finds it
          // cached. An image already cached replaces the background at once.
          if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(imageUrl) == null) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl, null);
          } else {
            this.backgroundView.setImageResource(0);
            AppImageLoader.getInstance().displayImageWithPlaceholder(backgroundView, imageUrl, 0);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /** 将当前用户标示放入共享参数 */
  final void prepareDevice() {
    // The key is saved to AppPrefs even when it is empty. The handler then gets message 1 for a
    // non-empty key and 2 for an empty one.
    deviceId = TaskUtil.requestKey();
    AppPrefs.setHttpSystem(this, deviceId);

    if (!"".equals(deviceId)) {
      handler.sendEmptyMessage(1);
    } else {
      handler.sendEmptyMessage(2);
    }

  }

  private void createShortcut(Context context) {

    Intent shortcutIntent = new Intent();
    shortcutIntent.setClass(context, SplashActivity.class);
    shortcutIntent.setAction("android.intent.action.MAIN");
    shortcutIntent.addCategory("android.intent.category.LAUNCHER");

    // The launcher's install-shortcut broadcast is used. Setting duplicate to false asks the
    // launcher not to add a second copy.
    Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    intent.putExtra("duplicate", false);

    // 快捷方式的图标
    Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher);
    // 快捷方式的标题
    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
    context.sendBroadcast(intent);
  }

  /** 用户登录 */
  final void login() {
    // Passes startTime as the request data to LoginHandler, and SplashLoginListener gets the
    // reply.
    new HttpFuture.Builder(this, "POST")
      .setData(startTime)
      .setUrl(ServerConfig.startUrl)
      .setHandler(LoginHandler.class)
      .setListener(new SplashLoginListener(this))
      .execute();

  }

  /**
   * Queries the launcher favorites table for rows whose title is the app name. The second provider
   * is tried only when the first returns a null cursor. Any row found counts as installed, and an
   * exception while reading counts as not installed.
   */
  private boolean hasShortcut(Context context) {
    boolean isInstallShortcut = false;
    ContentResolver cResolver = context.getContentResolver();

    // uri的数据库地址根据版本号的不同而有所差异，此处为桌面默认数据库地址
    final String uriStr = "content://com.android.launcher.settings/favorites?notify=true";
    final String uriStr2 = "content://com.android.launcher2.settings/favorites?notify=true";
    final Uri CONTENT_URI_1 = Uri.parse(uriStr);
    final Uri CONTENT_URI_2 = Uri.parse(uriStr2);
    //此处返回值cursor有可能为空
    Cursor cursor = cResolver.query(CONTENT_URI_1, null, "title=?", new String[]{context.getString(R.string.app_name)}, null);
    if (cursor == null) {
      cursor = cResolver.query(CONTENT_URI_2, null, "title=?", new String[]{context.getString(R.string.app_name)}, null);
    }
    try {
      if (cursor != null && cursor.moveToFirst()) {
        isInstallShortcut = true;
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return isInstallShortcut;
  }

  /** 延迟跳转... */
  final void jumpAfterDelay() {
    // Keeps the splash up for 3000 ms counted from startTime. If 1200 ms have already passed, the
    // jump waits 1800 ms. Once more than 3000 ms have passed the negative delay runs at once.
    long tempTime = 0;
    // If startTime is still 0, the delay stays 0 and SplashNavigator runs without waiting.
    if (startTime > 0) {
      tempTime = 3000 - (System.currentTimeMillis() - startTime);
    }
    // Posted on container, so it runs on the main thread. container must already be bound by
    // onCreate.
    container.postDelayed(new SplashNavigator(this), tempTime);
  }

  private long startTime;
  private ViewGroup container;

  private void loadSplashAd() {
    // Builds a full-screen splash ad, and SplashAdCallback, given this activity, receives its
    // events.
    splashAd = new SplashAd(this, "YOUR_DOMOB_PUBLISHER_ID", "YOUR_DOMOB_PLACEMENT_ID", SplashAd.SplashMode.SplashModeFullScreen);
    splashAd.setSplashAdListener(new SplashAdCallback(this));
    // SplashAdReadyChecker runs from the calling thread's looper after about 1 ms, not inside this
    // call.
    new Handler().postDelayed(new SplashAdReadyChecker(this), 1);
  }

  public void ensureAppService(Context context) {

    // The app list is queried when AppPrefs.getAllApp holds nothing or holds a value other than
    // TaskUtil.currentDate().
    String current = TaskUtil.currentDate();
    if (AppPrefs.getAllApp(context) == null) {
      AppService.queryAllApps(context);
    } else {
      if (!AppPrefs.getAllApp(context).equals(current)) {
        AppService.queryAllApps(context);
      }
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //初始化image loader
    AppImageLoader.getInstance().initImageLoader(this);
    setContentView(R.layout.splash_activity);
    backgroundView = (ImageView) findViewById(R.id.splash_id_background);
    container = (ViewGroup) findViewById(R.id.splashcontainer);
    // Recorded before any request so that jumpAfterDelay can measure time since launch.
    startTime = System.currentTimeMillis();
    // 第一次才需创建
    boolean shortcut = AppPrefs.getShortcut(this);
    // A shortcut is created only if the saved flag is false and the launcher query finds none. The
    // flag is then set, so later launches skip the query.
    if (!shortcut && !hasShortcut(this)) {
      //生成桌面图标
      createShortcut(this);
      AppPrefs.setShortcut(this, true);
    }
    //加载闪屏配置
    applySplashConfig(AppPrefs.getSplashInfo(this));

    //判断设备是否为手机
    if (registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) == 0.0) {
      // A battery temperature of 0 from the sticky battery intent is treated as not a phone: a
      // toast is shown and the activity finishes. A device that reports a temperature goes on to
      // SplashInitThread.
      Toast.makeText(this, "请使用手机", Toast.LENGTH_LONG).show();
      finish();
    } else {
      //初始化
      new SplashInitThread(this).start();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Back key releases are consumed, so back does nothing on this screen.
    return event.getKeyCode() == KeyEvent.KEYCODE_BACK ? true : super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /** 闪屏Handler */
  Handler handler = new SplashHandler(this);
  String adChannelId = "100002";
  /**
   * Empty until prepareDevice fills it from TaskUtil.requestKey.
   */
  String deviceId = "";
  int stage = 0;
  /**
   * Stays null until loadSplashAd runs, and applySplashConfig checks it to avoid creating a second
   * ad.
   */
  SplashAd splashAd;
  int delaySeconds = 3;
  private ImageView backgroundView;
}
