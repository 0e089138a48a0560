package com.android.hzdracom.app.ui.activity;

import android.webkit.JavascriptInterface;

public class ShareWebActivity$ObjectJS
{
  final ShareWebActivity activity;
  
  public ShareWebActivity$ObjectJS(ShareWebActivity activity)
  {
    this.activity = activity;
  }
  
  @JavascriptInterface
  public void clickCallBack()
  {
    this.activity.runOnUiThread(new ShareWebEnableRunnable(this));
  }
}
