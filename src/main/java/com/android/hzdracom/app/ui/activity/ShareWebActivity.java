/*
 * Shows a share task: its page in a WebView with a JavaScript bridge named "wazuan", a share
 * button whose look depends on the task state, and a function icon that opens the share panel
 * through ShareHelper. The ShareInfo parcel from the "shareInfo" extra drives all of it. Leaving
 * by the back button or back key records a buried entry with the task id, the open time kept in
 * sourceId and the leave time. onDestroy uploads the buried data and tears the WebView down.
 */
package com.android.hzdracom.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.PromptInfo;
import com.android.hzdracom.app.pojo.ShareInfo;
import com.android.hzdracom.app.ui.activity.base.BackListener;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.activity.base.FunctionListener;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.BuriedDataReporter;
import com.android.hzdracom.app.util.ShareHelper;
import com.android.hzdracom.app.util.TaskUtil;
import com.umeng.analytics.MobclickAgent;

public class ShareWebActivity
  extends BaseActivity
  implements BackListener, FunctionListener
{
  private WebView webView;
  /**
   * Filled in onCreate from shareInfo; appending "" turns a null title or content into the text
   * "null".
   */
  private PromptInfo shareParams = new PromptInfo();
  ShareInfo shareInfo;
  Button shareButton;
  String sourceId;
  
  /**
   * Passes false for the custom-share flag, along with the icon, title, page address, text and
   * channel from shareInfo.
   */
  final void shareContent()
  {
    boolean customShare = false;
    ShareHelper.shareToChannels(customShare, this.shareInfo.iconPath, this.shareInfo.shareTitle, 
      this.shareInfo.shareHtmlUrl, this.shareInfo.shareContent, 
      this.shareInfo.shareChannel, this, new ShareSdkPlatformListener(this));
  }
  
  @Override
  public void onFunctionClick()
  {
    shareContent();
  }
  
  @Override
  public void onBackClick()
  {
    // sourceId is set at the end of onCreate, so each record pairs the open time with this leave
    // time.
    BuriedDataReporter.addBuriedRecord(this.shareInfo.adId, this.sourceId, 
      TaskUtil.currentDateTime());
    finish();
  }
  
  @Override
  @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.share_web_activity);
    setBackVisible(true);
    
    setShareVisible(false);
    setFunctionVisible(true);
    setBackListener(this);
    setFunctionListener(this);
    
    this.shareInfo = ((ShareInfo)getIntent().getParcelableExtra("shareInfo"));
    this.shareParams.type = this.shareInfo.adId;
    this.shareParams.title = (this.shareInfo.shareTitle + "");
    this.shareParams.content = (this.shareInfo.shareContent + "");
    setTitleRes(R.string.share_task_content);
    this.functionImage.setBackgroundResource(R.drawable.share_task_btn);
    
    ImageView shareTag = (ImageView)findViewById(R.id.share_task_finished);
    shareTag.setVisibility(View.GONE);
    this.shareButton = ((Button)findViewById(R.id.share_task_btn));
    this.shareButton.setVisibility(View.GONE);
    
    // Only "n" and "y" style the button; any other isFinish value leaves the layout defaults. For
    // "n" with isNeedActive "y", the boolean preference keyed by adId decides between disabled
    // gray and enabled red.
    if ("n".equals(this.shareInfo.isFinish))
    {
      // The button stays disabled until the page has reported a click for this task
      if ("y".equals(this.shareInfo.isNeedActive)) {
        if (!AppPrefs.getBooleanValue(this, this.shareInfo.adId + ""))
        {
          this.shareButton.setEnabled(false);
          this.shareButton.setText(R.string.share_btn_text2);
          this.shareButton.setBackgroundResource(R.drawable.share_task_btn_gray);
        }
        else
        {
          this.shareButton.setText(R.string.share_btn_text2);
          this.shareButton.setBackgroundResource(R.drawable.share_task_btn_red);
        }
      } else {
        this.shareButton.setText(R.string.share_btn_text2);
        this.shareButton.setBackgroundResource(R.drawable.share_task_btn_red);
      }
    }
    else if ("y".equals(this.shareInfo.isFinish))
    {
      this.shareButton.setText(R.string.share_btn_text1);
      this.shareButton.setBackgroundResource(R.drawable.share_task_btn_red);
      shareTag.setVisibility(View.VISIBLE);
    }
    this.shareButton.setOnClickListener(new ShareWebClickListener(this));
    
    String url = this.shareInfo.htmlUrl;
    // A blank htmlUrl leaves webView null, which onKeyDown and onDestroy check before use.
    if (StringUtil.isNotBlank(url))
    {
      this.webView = ((WebView)findViewById(R.id.share_web_id_webview));
      WebSettings settings = this.webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setAllowFileAccess(true);
      // -1 is LOAD_DEFAULT.
      settings.setCacheMode(-1);
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
      settings.setTextSize(WebSettings.TextSize.NORMAL);
      this.webView.setWebViewClient(new ShareWebViewClient(this));
      this.webView.setWebChromeClient(new ShareWebChromeClient(this));
      this.webView.setDownloadListener(new ShareWebDownloadListener(this));
      // Script on the page can call wazuan.clickCallBack(), which ObjectJS handles.
      this.webView.addJavascriptInterface(new ObjectJS(this), "wazuan");
      setProgressVisible(true);
      this.webView.loadUrl(url);
    }
    // Opens the share panel automatically while the stored counter is positive
    if (AppPrefs.getShareAutoDialog(this) > 0)
    {
      onFunctionClick();
      // Each automatic opening spends one count, so a stored 2 opens the panel on the next two
      // visits.
      AppPrefs.setShareAutoDialog(this, AppPrefs.getShareAutoDialog(this) - 1);
    }
    this.sourceId = TaskUtil.currentDateTime();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    BuriedDataReporter.uploadBuriedData(this);
    if (this.webView != null)
    {
      this.webView.removeAllViews();
      this.webView.clearView();
      this.webView.clearCache(true);
      this.webView.clearHistory();
      this.webView.destroy();
      this.webView = null;
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean tag = false;
    // The back key first walks the page history; only when no history is left does it record the
    // visit and finish.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView != null) && (this.webView.canGoBack()))
    {
      this.webView.goBack();
      tag = true;
    }
    else if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      BuriedDataReporter.addBuriedRecord(this.shareInfo.adId, this.sourceId, TaskUtil.currentDateTime());
      finish();
      tag = super.onKeyDown(keyCode, event);
    }
    else
    {
      tag = super.onKeyDown(keyCode, event);
    }
    return tag;
  }
  
  @Override
  protected void onResume()
  {
    MobclickAgent.onEvent(this, "shareHoldingDetail");
    super.onResume();
  }

  public static class ObjectJS
  {
    final ShareWebActivity activity;
  
    ObjectJS(ShareWebActivity activity)
    {
      this.activity = activity;
    }
  
    @JavascriptInterface
    public void clickCallBack()
    {
      // Bridge calls arrive off the UI thread, so the change is posted to the UI thread.
      this.activity.runOnUiThread(new ShareWebEnableRunnable(this));
    }
  }
}
