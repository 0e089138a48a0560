/*
 * Profile settings screen for the user held in AppCache.currentUser. onCreate fills the rows, with
 * the phone, QQ, mail and Alipay rows showing only bound or unbound. Tapping a row starts
 * SetUserInfoActivity with the label, field type and current value as extras. Tapping the avatar
 * opens an image picker. A RESULT_OK result is read as a picked image, which is decoded, shown
 * rounded and uploaded as a multipart form. Any other result re-reads the cache and redraws every
 * row. The password-state query runs in onCreate and again on every resume.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.future.upload.form.FormUploadFuture;
import com.android.agnetty.utils.ImageUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryIsSetPwHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.util.AppImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class UserActivity extends BaseActivity implements View.OnClickListener {
	private ImageView avatarView;
	private TextView userIdView;
	private TextView nicknameView;
	private TextView mobileView;
	TextView passwordView;
	private TextView qqView;
	private TextView emailView;
	private TextView alipayView;
	private TextView realNameView;
	private Bitmap avatarBitmap;
	/**
	 * Read only in onClick. It is sent as an int extra to the phone, QQ and Alipay editors and as
	 * a string to the password editor. Nothing in this class changes it from the initial 0.
	 */
	int  userInfoPwd = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_activity);
		setTitleRes(R.string.setting_user);
		setBackVisible(true);

		avatarView = (ImageView) this.findViewById(R.id.user_setting_image);
		userIdView = (TextView) this.findViewById(R.id.setting_id_user);
		nicknameView = (TextView) this
				.findViewById(R.id.setting_user_nickname);
		mobileView = (TextView) this.findViewById(R.id.setting_user_mobile);
		passwordView = (TextView) this.findViewById(R.id.setting_user_passwprd);
		qqView = (TextView) this.findViewById(R.id.setting_user_bingding_qq);
		emailView = (TextView) this.findViewById(R.id.setting_user_email);
		alipayView = (TextView) this
				.findViewById(R.id.setting_user_bingding_alipay);
		realNameView = (TextView) this
				.findViewById(R.id.setting_user_realname);

		avatarView.setOnClickListener(this);
		this.findViewById(R.id.set_nickname_layout).setOnClickListener(this);
		this.findViewById(R.id.set_mobile_layout).setOnClickListener(this);
		this.findViewById(R.id.setting_user_passwprd_layout).setOnClickListener(this);
		this.findViewById(R.id.set_qq_layout).setOnClickListener(this);
		this.findViewById(R.id.set_email_layout).setOnClickListener(this);
		this.findViewById(R.id.set_alipay_layout).setOnClickListener(this);
		this.findViewById(R.id.set_realname_layout).setOnClickListener(this);
		this.findViewById(R.id.setting_id_find_account).setOnClickListener(this);

		AppImageLoader.getInstance().displayRoundImage(avatarView,AppCache.currentUser.headUrl, R.drawable.app_user_head_pic);
		
		userIdView.setText(getString(R.string.user_id, AppCache.currentUser.userId));
		nicknameView.setText(AppCache.currentUser.nickName);
		if (AppCache.currentUser.phone.isEmpty()) {
			mobileView.setText(R.string.user_no_bangding);
		} else {
			mobileView.setText(R.string.user_bangding);
		}
		
		
		if (AppCache.currentUser.qq.isEmpty()) {
			qqView.setText(R.string.user_no_bangding);
		} else {
			qqView.setText(R.string.user_bangding);
		}
		if (AppCache.currentUser.mail.isEmpty()) {
			emailView.setText(R.string.user_no_bangding);
		} else {
			emailView.setText(R.string.user_bangding);
		}
		if (AppCache.currentUser.alipay.isEmpty()) {
			alipayView.setText(R.string.user_no_bangding);
		} else {
			alipayView.setText(R.string.user_bangding);
		}
		realNameView.setText(AppCache.currentUser.realName);
		queryIsSetPassword();
	}

	/**
	 * 2 KB, used both for the copy buffer and for the buffered streams that read a picked file.
	 */
	private static int bufferSize = 1024 * 2;

	/**
	 * Looks up the file-system path in the MediaStore DATA column for the intent's content URI. It
	 * returns null for a Samsung gallery URI, when the query returns no cursor, when there is no
	 * first row, or when the column is missing.
	 */
	public static String getPathFromUri(Context context, Intent data) {
		String result = null;
		Uri uri = data.getData();
		
		if (uri != null ) {
			String uriStr = uri.toString();
			
			String path = uriStr.substring(10, uriStr.length());
			if (path.startsWith("com.sec.android.gallery3d")) {
				//在三星系统中，去掉第一段"content://"得到上面的path， 如果path以"com.sec.android.gallery3d"开头则uri是无效的Uri。
				return result;
			}
		}
		
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null,
				null, null);
		if (cursor == null) {
			return result;
		}
		// The cursor is closed in finally, so it is released even if reading the row throws.
		try {
			if (cursor.moveToFirst()) {
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);

				if (column_index >= 0) {
					result = cursor.getString(column_index);
				}
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Copies until read returns -1 and writes only the bytes actually read. It closes neither
	 * stream; the caller closes them.
	 */
	private static void copyStream(InputStream inputStream, OutputStream outputStream)
			throws IOException {
		byte[] buffer = new byte[bufferSize];
		int sz = 0;
		while ((sz = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, sz);
		}
	}
	
	private void queryIsSetPassword() {
		new HttpFuture.Builder(this, "POST")
				.setUrl(ServerConfig.startUrl)
				.setHandler(QueryIsSetPwHandler.class)
				.setListener(new UserPasswordListener(this))
				.execute();
	}
	
	private void openFindAccount() {
		Intent intent = new Intent(this, FindAccountActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. The picker and the editor screens all use request code 0, so
		// this branch is chosen only by resultCode: any OK result is handled as an image.
		if (resultCode == -1) {
			// Below API 19 the picker was asked to crop to 80x80 and return the bitmap in the
			// "data" extra. From API 19 on, ACTION_PICK returns a content URI, which is turned
			// into a local file path.
			if (Build.VERSION.SDK_INT < 19) {
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				avatarView.setImageBitmap(ImageUtil.roundBitmap(bitmap, 50.f));
				
				uploadAvatar(bitmap);
			} else {
				String path = "file://" + getPathFromUri(this, data);
				try {
					URL url = new URL(path);
					InputStream is = new BufferedInputStream(url.openStream(),
							bufferSize);
					// The whole file is read into memory before decoding, because BitmapFactory is
					// given a byte array.
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					BufferedOutputStream buffer = new BufferedOutputStream(
							stream, bufferSize);

					try {
						copyStream(is, buffer);
					} finally {
						is.close();
					}
					buffer.flush();
					byte[] bytes = stream.toByteArray();
					Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
							bytes.length);

					// decodeByteArray returns null for data that is not an image. In that case
					// nothing is shown or uploaded.
					if (bitmap != null) {
						// Scaled to 80x80 to match the crop size requested below API 19. The
						// full-size original is recycled right after, since only the scaled copy
						// is used.
						Bitmap resizebitmap = ImageUtil.scaleBitmap(bitmap, 80,
								80);
						bitmap.recycle();

						avatarView.setImageBitmap(ImageUtil.roundBitmap(resizebitmap, 50));

						uploadAvatar(resizebitmap);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Non-OK results, such as returning from SetUserInfoActivity, re-read AppCache so
			// edits made there appear. The row logic here must stay in step with onCreate.
			userIdView.setText(getString(R.string.user_id, AppCache.currentUser.userId));
			nicknameView.setText(AppCache.currentUser.nickName);
			if (AppCache.currentUser.phone.isEmpty()) {
				mobileView.setText(R.string.user_no_bangding);
			} else {
				mobileView.setText(R.string.user_bangding);
			}
			if (AppCache.currentUser.qq.isEmpty()) {
				qqView.setText(R.string.user_no_bangding);
			} else {
				qqView.setText(R.string.user_bangding);
			}
			if (AppCache.currentUser.mail.isEmpty()) {
				emailView.setText(R.string.user_no_bangding);
			} else {
				emailView.setText(R.string.user_bangding);
			}
			if (AppCache.currentUser.alipay.isEmpty()) {
				alipayView.setText(R.string.user_no_bangding);
			} else {
				alipayView.setText(R.string.user_bangding);
			}
			realNameView.setText(AppCache.currentUser.realName);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Built for every click but used only by the editor rows. The avatar and find-account rows
		// ignore it.
		Intent intent = new Intent(this, SetUserInfoActivity.class);
		switch (v.getId()) {
		case R.id.user_setting_image:
			pickImage();
			break;
		case R.id.set_nickname_layout:
			intent.putExtra("userInfo", getString(R.string.user_nickname));
			intent.putExtra("userInfoType", "nickName");
			intent.putExtra("userInfoValue", AppCache.currentUser.nickName);
			// Started for a result so the rows redraw from AppCache when the editor closes.
			startActivityForResult(intent, 0);
			break;
		case R.id.set_mobile_layout:
			intent.putExtra("userInfo", getString(R.string.user_binding_mobile));
			intent.putExtra("userInfoType", "phone");
			intent.putExtra("userInfoValue", AppCache.currentUser.phone);
			intent.putExtra("userInfoPwd", userInfoPwd);
			startActivityForResult(intent, 0);
			break;
		case R.id.set_qq_layout:
			intent.putExtra("userInfo", getString(R.string.user_binding_qq));
			intent.putExtra("userInfoType", "qq");
			intent.putExtra("userInfoValue", AppCache.currentUser.qq);
			intent.putExtra("userInfoPwd", userInfoPwd);
			startActivityForResult(intent, 0);
			break;
		case R.id.set_email_layout:
			intent.putExtra("userInfo", getString(R.string.user_binding_email));
			intent.putExtra("userInfoType", "mail");
			intent.putExtra("userInfoValue", AppCache.currentUser.mail);
			startActivityForResult(intent, 0);
			break;
		case R.id.set_alipay_layout:
			intent.putExtra("userInfo",
					getString(R.string.user_binding_alipay));
			intent.putExtra("userInfoType", "alipay");
			intent.putExtra("userInfoValue", AppCache.currentUser.alipay);
			intent.putExtra("userInfoPwd", userInfoPwd);
			startActivityForResult(intent, 0);
			break;
		case R.id.set_realname_layout:
			intent.putExtra("userInfo", getString(R.string.user_realname));
			intent.putExtra("userInfoType", "realName");
			intent.putExtra("userInfoValue", AppCache.currentUser.realName);
			startActivityForResult(intent, 0);
			break;
		case R.id.setting_user_passwprd_layout :
			intent.putExtra("userInfo", getString(R.string.user_password_lock));
			intent.putExtra("userInfoType", "password");
			// The password editor gets the state as a string and is started without a result. Its
			// change is picked up by the query in onResume, not by onActivityResult.
			intent.putExtra("userInfoValue", String.valueOf(userInfoPwd));
			startActivity(intent);
			break;
		case R.id.setting_id_find_account :
			openFindAccount();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the upload bytes with getImageDataByLimitSize, then rebuilds the displayed avatar
	 * from those bytes at 48x48, so the image shown matches what was sent. The previous
	 * avatarBitmap is recycled before being replaced. The avatar argument is recycled here, so
	 * callers must not use it after this call. The form carries the userId field and one file
	 * part, "picImage", named "1.jpg" with type image/jpg.
	 */
	protected void uploadAvatar(Bitmap avatar) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		avatar.compress(Bitmap.CompressFormat.PNG, 100, output);

		byte[] data = ImageUtil.getImageDataByLimitSize(avatar, 100, 3000);

		if (avatarBitmap != null) {
			avatarBitmap.recycle();
		}
		avatarBitmap = ImageUtil.getBitmap(data, 48, 48);
		avatarView.setImageBitmap(ImageUtil.roundBitmap(avatarBitmap, 50));

		// recycle avatar original bitmap(avatar)
		avatar.recycle();

		HashMap<String, String> uploadFields = new HashMap<String, String>();
		uploadFields.put("userId", AppCache.currentUser.userId);

		FormUploadFuture future = new FormUploadFuture.Builder(this)
				.setUrl(ServerConfig.uploadUrl)
				.setUploadFields(uploadFields)
				.setUploadFiles(
						new FormUploadFile("picImage", "1.jpg", data,
								"image/jpg"))
				.setListener(new AvatarUploadListener(this)).create();
		future.execute();
	}

	/**
	 * Below API 19 this uses GET_CONTENT with crop extras for a 1:1, 80x80 result returned inline.
	 * Otherwise it uses ACTION_PICK on external images. Both use request code 0, which
	 * onActivityResult tells apart from the editors only by RESULT_OK.
	 */
	public void pickImage() {
		Intent getImage = null;
		if (Build.VERSION.SDK_INT < 19) {
			getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.addCategory(Intent.CATEGORY_OPENABLE);
			getImage.setType("image/*");
			getImage.putExtra("crop", "true");
			getImage.putExtra("aspectX", 1);
			getImage.putExtra("aspectY", 1);
			getImage.putExtra("outputX", 80);
			getImage.putExtra("outputY", 80);
			getImage.putExtra("return-data", true);
		} else {
			getImage = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(getImage, 0);

	}

	@Override
	protected void onResume() {
		// Re-queried on each resume so the password state is current after returning from the
		// password editor, which reports no result.
		queryIsSetPassword();
		super.onResume();
	}
}
