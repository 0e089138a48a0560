/*
 * Shows three function switches for silent install, push and popup. Each switch is set from stored
 * state before its listener is attached, so the initial setChecked calls are not reported. Each
 * checkbox gets its own SettingFunctionCheckedListener bound to this activity.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.widget.CheckBox;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

public class SettingFunctionActivity
  extends BaseActivity
{
  CheckBox rootCheckBox;
  private CheckBox pushCheckBox;
  private CheckBox popupCheckBox;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_function_activity);
    
    setTitleRes(R.string.setting_function);
    setBackVisible(true);
    
    this.rootCheckBox = ((CheckBox)findViewById(R.id.setting_function_root_checkbox));
    // The silent-install state comes from TaskUtil, while push and popup read AppPrefs directly.
    if (TaskUtil.isSilentInstallEnabled(this)) {
      this.rootCheckBox.setChecked(true);
    } else {
      this.rootCheckBox.setChecked(false);
    }
    this.rootCheckBox.setOnCheckedChangeListener(new SettingFunctionCheckedListener(this));
    this.pushCheckBox = ((CheckBox)findViewById(R.id.setting_function_push_checkbox));
    this.pushCheckBox.setChecked(AppPrefs.getPushTag(this));
    this.pushCheckBox.setOnCheckedChangeListener(new SettingFunctionCheckedListener(this));
    this.popupCheckBox = ((CheckBox)findViewById(R.id.setting_function_popup_checkbox));
    this.popupCheckBox.setChecked(AppPrefs.getPopupTag(this));
    this.popupCheckBox.setOnCheckedChangeListener(new SettingFunctionCheckedListener(this));
  }
}
