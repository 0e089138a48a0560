/*
 * Handles the result of the splash login request. A successful Intent payload posts a login event
 * and schedules the jump onward. The listed error codes retry login a bounded number of times.
 * Other results open a failure dialog. Exceptions do one of three things: open a network dialog
 * whose cancel closes the activity, fall back to a user stored in the database, or show a failure
 * dialog with a composed code.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.helper.DbCleaner;
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.event.LoginEvent;
import com.android.hzdracom.app.ui.dialog.LoginFailureDialog;
import com.android.hzdracom.app.ui.dialog.NetAvailableDialog;

import de.greenrobot.event.EventBus;

class SplashLoginListener extends AgnettyFutureListener {
	
	//访问外部类
	final SplashActivity activity;

	SplashLoginListener(SplashActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		// msg and code keep these defaults when there is no payload, so a null attach shows the
		// dialog with code 100001 and an empty message.
		String msg = "";
		String code = "100001";
		if (result.getAttach() != null) {
			Intent intent = (Intent) result.getAttach();
			boolean isSuccess = intent.getExtras().getBoolean("key_is_success");
			String errorCode = "" + intent.getExtras().getInt("code");
			if (isSuccess) {// 登录成功
				EventBus.getDefault().post(new LoginEvent(0));
				activity.jumpAfterDelay();
				return;
			} else {// 登录处理
			    if((errorCode.equals("400") 
			    		|| errorCode.equals("113")
			    		|| errorCode.equals("101")) 
			    		&& activity.stage < activity.delaySeconds){//指定错误码且未超过重试次数时重新登录
			    	// Each retry raises stage by one, so retries stop once stage reaches
			    	// delaySeconds. Code 113 also clears every local table before retrying.
			    	if (errorCode.equals("113")) {
						DbCleaner.clearAllTables(activity);
					}
			    	activity.stage++;
			    	AppCache.currentUser = null;
			    	activity.login();
			    	return;
			    }
			    // An empty deviceId replaces the server's message with the key failure text and
			    // uses the ad channel id as the dialog code.
			    if("".equals(activity.deviceId)){
			    	msg = "获取key失败.";
			    	code = activity.adChannelId;
			    }else{
			    	msg = intent.getExtras().getString("msg");
			    	code = "" + intent.getExtras().getInt("code");
			    }
			}
		}
		new LoginFailureDialog(activity, R.style.Common_Dialog, activity, code, msg).show();
	}
	
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		Exception e = result.getException();
		result.getAttach();
		if (e instanceof AgnettyException) {
			final AgnettyException agnettyException = (AgnettyException) e;
			if (agnettyException.getCode() == 100) {
				NetAvailableDialog dialog = new NetAvailableDialog(activity, R.style.Common_Dialog);
				dialog.setOnCancelListener(new LoginCancelListener(this));
				dialog.show();
			}else{
				// Failures other than code 100 fall back to a user stored in the database. If one
				// exists, it becomes the current user and the app moves on instead of showing an
				// error.
				UserDao userDao = new UserDao(activity);
				if (userDao.queryUser() != null) {
					AppCache.currentUser = userDao.queryUser();
					activity.jumpAfterDelay();
					activity.finish();						
				}else{
					String message = e.getMessage();
					String code = ""+agnettyException.getCode();
					// Suffixes are appended to the code as text. For example, code 101 with an
					// "HTTP RESPONSE ERROR" message becomes "101555444".
					if (message != null && message.contains("HTTP RESPONSE ERROR")) {
						code = code + "555";
					}
					if (101 == agnettyException.getCode()) {
						code = code + "444";
					}
					new LoginFailureDialog(activity, R.style.Common_Dialog, activity, code, "AgnettyException异常错误").show();
				}
			}
		}else{
			UserDao userDao = new UserDao(activity);
			if (userDao.queryUser() != null) {
				AppCache.currentUser = userDao.queryUser();
				activity.jumpAfterDelay();
				activity.finish();						
			}else{
				new LoginFailureDialog(activity, R.style.Common_Dialog, activity, "100001", "Exception异常错误").show();							
			}			
		}
	}
}
