/*
 * Handles the reply to UserActivity's avatar upload. The raw bytes are decoded as UTF-8 JSON, and
 * a toast reports success or failure. On success the returned modify time and picture url go into
 * AppCache.currentUser, and that object is saved through UserDao.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadListener extends AgnettyFutureListener {

    final UserActivity activity;

    AvatarUploadListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        // The attachment is taken to be the raw response body as bytes.
        byte[] attach = (byte[]) result.getAttach();
        try {
            String rs = new String(attach, "UTF-8");
            LogUtil.i("====FormUploadFuture=======" + rs);
            JSONObject json = new JSONObject(rs);
            // isSuccess must be present. A missing key throws JSONException, which shows
            // the failure toast.
            boolean isSuccess = Boolean
                    .valueOf(json.getBoolean("isSuccess"));
            if (isSuccess) {
                TaskUtil.showToast(activity, "头像上传成功");
                // 上传成功后，把最新的图片地址更新到数据库
                AppCache.currentUser.modifyTime = json.optString("modifyTime");
                // optString gives an empty string when a key is absent, so a reply without picUrl
                // stores an empty headUrl.
                AppCache.currentUser.headUrl = json.optString("picUrl");
                // Saved only after both fields are set, so the stored row matches the cached user.
                new UserDao(activity).saveUser(AppCache.currentUser);

            } else {
                TaskUtil.showToast(activity, "头像上传失败");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            TaskUtil.showToast(activity, "头像上传失败");
        }
        // super.onComplete runs last and still runs when the response cannot be parsed.
        super.onComplete(result);
    }

    @Override
    public void onException(AgnettyResult result) {
        // Adds nothing to the base class's handling of a failed upload.
        super.onException(result);
    }
}
