/*
 * Edits one profile field or the safe password, chosen by the "userInfoType" intent extra, with
 * the current value in "userInfoValue" and the dialog mode in "userInfoPwd". onCreate shows either
 * the single text input or the three password inputs. Pressing Done on the keyboard calls
 * isBackEnabled, which validates the entry. Nickname, mail and real name are posted at once
 * through submitUpdate as a full profile bundle, phone, qq and alipay first open a password
 * dialog, and the password type posts its own request. Results arrive in the listener and callback
 * objects built here, each given this activity.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitModifySafePWHandler;
import com.android.hzdracom.app.handler.CommitSafePWHandler;
import com.android.hzdracom.app.handler.UpdateUserHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.dialog.SetPasswordDialog;
import com.android.hzdracom.app.ui.dialog.ValidateUserPwDialog;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.regex.Pattern;

public class SetUserInfoActivity
  extends BaseActivity
  implements TextView.OnEditorActionListener
{
  /**
   * Holds the trimmed alipay entry in a field, so it stays available after isBackEnabled returns
   * while the dialog opened for it is showing; phoneValue and qqValue below are kept the same way.
   */
  String alipayValue;
  /**
   * Profile fields for UpdateUserHandler; rebuilt empty at the start of every isBackEnabled call,
   * so no value from an earlier attempt carries over.
   */
  Bundle userBundle;
  private EditText inputText;
  private LinearLayout infoLayout;
  /**
   * 1 selects ValidateUserPwDialog; any other value, including the default 0 when the extra is
   * absent, selects SetPasswordDialog.
   */
  private int pwdMode;
  private String infoType;
  /**
   * For the password type, "1" means an existing password must be entered and changed; any other
   * value means a password is being set.
   */
  private String infoValue;
  private LinearLayout passwordLayout;
  private EditText oldPasswordEdit;
  private EditText newPasswordEdit;
  private EditText nextPasswordEdit;
  String phoneValue;
  String qqValue;
  
  /**
   * Checks the rules in order and toasts only the first one broken: new password not empty, 6 to
   * 12 characters inclusive, confirmation not empty, confirmation equal. Example: "abc12" has
   * length 5, so rule2 is shown and false is returned without looking at the confirmation.
   */
  public Boolean checkPassword(String newPasswordValue, String nextPasswordValue)
  {
    Boolean checkTag = Boolean.valueOf(true);
    if (StringUtil.isEmpty(newPasswordValue))
    {
      TaskUtil.showToast(this, R.string.save_user_pw_rule1);
      checkTag = Boolean.valueOf(false);
    }
    else
    {
      int newPasswordLength = newPasswordValue.length();
      if ((newPasswordLength < 6) || (newPasswordLength > 12))
      {
        TaskUtil.showToast(this, R.string.save_user_pw_rule2);
        checkTag = Boolean.valueOf(false);
      }
      else if (StringUtil.isEmpty(nextPasswordValue))
      {
        TaskUtil.showToast(this, R.string.save_user_pw_rule3);
        checkTag = Boolean.valueOf(false);
      }
      else if (!newPasswordValue.equals(nextPasswordValue))
      {
        TaskUtil.showToast(this, R.string.save_user_pw_rule4);
        checkTag = Boolean.valueOf(false);
      }
    }
    return checkTag.booleanValue();
  }
  
  /**
   * Validates and saves the entry, run by onEditorAction when Done is pressed. It hides the
   * keyboard first. Each infoType test is a separate if, but only one can match. Every path
   * returns false, whether validation fails, a request is sent or a dialog is opened.
   */
  @Override
  public boolean isBackEnabled()
  {
    ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(
      getCurrentFocus().getWindowToken(), 2);
    this.userBundle = new Bundle();
    if (this.infoType.equals("nickName"))
    {
      // The value is trimmed before the length test, so " abcdefghijkl " counts 12 characters and
      // passes.
      String nicekNameValue = this.inputText.getText().toString().trim();
      // A blank nickname skips both checks and is posted as an empty string.
      if (StringUtil.isNotBlank(nicekNameValue)) {
        if (nicekNameValue.trim().length() > 12)
        {
          TaskUtil.showToast(this, R.string.user_nickname_length_error);
          return false;
        }
        // Accepts only ASCII letters, digits, underscore and ideographs in the range 一 to 龥; a
        // single space or hyphen fails the match.
        if (!Pattern.compile("^[0-9a-zA-Z_一-龥]+$").matcher(nicekNameValue).find())
        {
          this.inputText.requestFocus();
          TaskUtil.showToast(this, R.string.user_nickname_error);
          return false;
        }
      }
      // The update sends every field, so the untouched ones are copied from AppCache.currentUser;
      // telpay and bestpay are always sent empty.
      this.userBundle.putString("nickName", nicekNameValue);
      this.userBundle.putString("realName", AppCache.currentUser.realName);
      this.userBundle.putString("phone", AppCache.currentUser.phone);
      this.userBundle.putString("mail", AppCache.currentUser.mail);
      this.userBundle.putString("qq", AppCache.currentUser.qq);
      this.userBundle.putString("telpay", "");
      this.userBundle.putString("alipay", AppCache.currentUser.alipay);
      this.userBundle.putString("bestpay", "");
      submitUpdate();
    }
    if (this.infoType.equals("phone"))
    {
      this.phoneValue = this.inputText.getText().toString().trim();
      // A blank phone skips the format check and still goes on to the dialog.
      if (StringUtil.isNotBlank(this.phoneValue))
      {
        // Needs eleven digits starting with 13, 15, 18, 170 or 177; for example 13812345678 passes
        // and 16612345678 fails.
        if (!Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$").matcher(
          this.phoneValue).find())
        {
          this.inputText.requestFocus();
          TaskUtil.showToast(this, R.string.user_phone_error);
          return false;
        }
      }
      // Sensitive fields go through a safe-password dialog before they are saved
      if (this.pwdMode != 1) {
        new SetPasswordDialog(this, R.style.Common_Dialog, new SetUserInfoSaveCallback(this)).show();
      } else {
        new ValidateUserPwDialog(this, R.style.Common_Dialog, new SetUserInfoConfirmCallback(this)).show();
      }
    }
    if (this.infoType.equals("qq"))
    {
      this.qqValue = this.inputText.getText().toString().trim();
      // Unlike the nickname, phone, mail and real name, an empty qq fails here, because the
      // pattern needs at least one digit.
      if (!Pattern.compile("^[0-9]+$").matcher(this.qqValue).find())
      {
        this.inputText.requestFocus();
        TaskUtil.showToast(this, R.string.user_qq_error);
        return false;
      }
      if (this.pwdMode != 1) {
        new SetPasswordDialog(this, R.style.Common_Dialog, new SetUserInfoSaveCallback2(this)).show();
      } else {
        new ValidateUserPwDialog(this, R.style.Common_Dialog, new SetUserInfoSaveConfirmCallback(this)).show();
      }
    }
    if (this.infoType.equals("mail"))
    {
      String mailValue = this.inputText.getText().toString().trim();
      if (StringUtil.isNotBlank(mailValue)) {
        if (!Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$").matcher(mailValue).find())
        {
          this.inputText.requestFocus();
          TaskUtil.showToast(this, R.string.user_email_error);
          return false;
        }
      }
      this.userBundle.putString("nickName", AppCache.currentUser.nickName);
      this.userBundle.putString("realName", AppCache.currentUser.realName);
      this.userBundle.putString("phone", AppCache.currentUser.phone);
      this.userBundle.putString("mail", mailValue);
      this.userBundle.putString("qq", AppCache.currentUser.qq);
      this.userBundle.putString("telpay", "");
      this.userBundle.putString("alipay", AppCache.currentUser.alipay);
      this.userBundle.putString("bestpay", "");
      submitUpdate();
    }
    if (this.infoType.equals("alipay"))
    {
      this.alipayValue = this.inputText.getText().toString().trim();
      // Passes any non-empty entry that has no character in the range 一 to 龥.
      if (!Pattern.compile("^[^一-龥]+$").matcher(this.alipayValue).find())
      {
        this.inputText.requestFocus();
        TaskUtil.showToast(this, R.string.user_alipay_error);
        return false;
      }
      if (this.pwdMode != 1) {
        new SetPasswordDialog(this, R.style.Common_Dialog, new SetUserInfoAlipaySaveCallback(this)).show();
      } else {
        new ValidateUserPwDialog(this, R.style.Common_Dialog, new SetUserInfoAlipayConfirmCallback(this)).show();
      }
    }
    if (this.infoType.equals("realName"))
    {
      String realNameValue = this.inputText.getText().toString().trim();
      // Same blank and length handling as the nickname; the pattern below rejects any entry that
      // holds a digit, such as "Li 2".
      if (StringUtil.isNotBlank(realNameValue)) {
        if (realNameValue.trim().length() > 12)
        {
          TaskUtil.showToast(this, R.string.user_realname_length_error);
          return false;
        }
        if (!Pattern.compile("^[^\\d]+$").matcher(realNameValue).find())
        {
          this.inputText.requestFocus();
          TaskUtil.showToast(this, R.string.user_realname_error);
          return false;
        }
      }
      this.userBundle.putString("nickName", AppCache.currentUser.nickName);
      this.userBundle.putString("realName", realNameValue);
      this.userBundle.putString("phone", AppCache.currentUser.phone);
      this.userBundle.putString("mail", AppCache.currentUser.mail);
      this.userBundle.putString("qq", AppCache.currentUser.qq);
      this.userBundle.putString("telpay", "");
      this.userBundle.putString("alipay", AppCache.currentUser.alipay);
      this.userBundle.putString("bestpay", "");
      submitUpdate();
    }
    if (this.infoType.equals("password"))
    {
      String oldPasswordValue = this.oldPasswordEdit.getText().toString().trim();
      
      String newPasswordValue = this.newPasswordEdit.getText().toString().trim();
      
      String nextPasswordValue = this.nextPasswordEdit.getText().toString().trim();
      
      // The same Intent carries oldPassword only in the change path, and newPassword in both
      // paths.
      Intent nextPasswordIntent = new Intent();
      // Change path: an empty old password only shows the rule1 toast and stops. Otherwise the new
      // pair goes through checkPassword before CommitModifySafePWHandler is called.
      if (this.infoValue.equals("1"))
      {
        if (StringUtil.isEmpty(oldPasswordValue))
        {
          TaskUtil.showToast(this, R.string.save_user_pw_rule1);
        }
        else
        {
          nextPasswordIntent.putExtra("oldPassword", oldPasswordValue);
          if (checkPassword(newPasswordValue, nextPasswordValue))
          {
            nextPasswordIntent.putExtra("newPassword", newPasswordValue);
            new HttpFuture.Builder(this, "POST")
              .setUrl(ServerConfig.startUrl)
              .setData(nextPasswordIntent)
              .setHandler(CommitModifySafePWHandler.class)
              .setListener(new SetUserInfoSaveListener(this))
              .execute();
          }
        }
      }
      else if (checkPassword(newPasswordValue, nextPasswordValue))
      {
        // Set path: no old password is asked for, so only the new pair is checked before
        // CommitSafePWHandler is called.
        nextPasswordIntent.putExtra("newPassword", newPasswordValue);
        new HttpFuture.Builder(this, "POST")
          .setUrl(ServerConfig.startUrl).setData(nextPasswordIntent)
          .setHandler(CommitSafePWHandler.class)
          .setListener(new SetUserInfoBoolListener(this))
          .execute();
      }
    }
    return false;
  }
  
  /**
   * Posts userBundle as filled by isBackEnabled, so it must run after the bundle is built, which
   * each caller does on the line before.
   */
  public void submitUpdate()
  {
    new HttpFuture.Builder(this, "POST")
      .setUrl(ServerConfig.startUrl).setData(this.userBundle)
      .setHandler(UpdateUserHandler.class)
      .setListener(new SetUserInfoCommitListener(this))
      .execute();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.set_user_info_activity);
    String infoTitle = getIntent().getStringExtra("userInfo");
    setTitleText(infoTitle);
    this.infoType = getIntent().getStringExtra("userInfoType");
    this.infoValue = getIntent().getStringExtra("userInfoValue");
    this.pwdMode = getIntent().getIntExtra("userInfoPwd", 0);
    this.inputText = ((EditText)findViewById(R.id.set_user_info));
    this.infoLayout = ((LinearLayout)findViewById(R.id.set_user_info_layout));
    // For the password type the single input is hidden with INVISIBLE, which keeps its space in
    // the layout.
    if (this.infoType.equals("password"))
    {
      showSaveButton();
      showCancelButton();
      
      this.passwordLayout = ((LinearLayout)findViewById(R.id.set_user_password_layout));
      
      this.oldPasswordEdit = ((EditText)findViewById(R.id.set_user_oldpassword));
      
      this.newPasswordEdit = ((EditText)findViewById(R.id.set_user_newpassword));
      
      this.nextPasswordEdit = ((EditText)findViewById(R.id.set_user_nextpassword));
      if (this.infoValue.equals("1"))
      {
        this.passwordLayout.setVisibility(View.VISIBLE);
        this.infoLayout.setVisibility(View.INVISIBLE);
        this.nextPasswordEdit.setOnEditorActionListener(this);
      }
      else
      {
        this.passwordLayout.setVisibility(View.VISIBLE);
        // Hiding the old-password field matches the set path, but isBackEnabled chooses the path
        // from infoValue, not from this visibility.
        this.oldPasswordEdit.setVisibility(View.INVISIBLE);
        this.infoLayout.setVisibility(View.INVISIBLE);
        this.nextPasswordEdit.setOnEditorActionListener(this);
      }
    }
    else
    {
      showSaveButton();
      showCancelButton();
      
      // Prefills the current value; the password inputs are never prefilled.
      this.inputText.setText(this.infoValue);
      this.inputText.setOnEditorActionListener(this);
    }
  }
  
  /**
   * Action id 6 is IME_ACTION_DONE; any other action returns false, so the editor keeps its
   * default handling. isBackEnabled always returns false, so Done also falls through to the
   * default.
   */
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    boolean tag = false;
    if (actionId == 6) {
      tag = isBackEnabled();
    }
    return tag;
  }
}
