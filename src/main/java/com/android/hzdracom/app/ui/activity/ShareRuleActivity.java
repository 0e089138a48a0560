/*
 * Shows the rule text passed in the "shareRule" extra in one text view under the share-rule title;
 * a missing extra leaves the view empty.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;

public class ShareRuleActivity
  extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.share_rule_activity);
    
    setTitleRes(R.string.share_rule);
    setBackVisible(true);
    
    Intent intent = getIntent();
    String shareRule = intent.getStringExtra("shareRule");
    
    TextView ruleContent = (TextView)findViewById(R.id.share_task_rule);
    ruleContent.setText(shareRule);
  }
}
