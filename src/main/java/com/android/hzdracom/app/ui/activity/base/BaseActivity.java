/*
 * Supplies a shared screen frame for activities. onCreate inflates a common layout with a title
 * bar, a progress bar and a root container, and subclass content passed to setContentView is added
 * into that container. Title-bar clicks go to small package-private click classes that read the
 * listener fields here, so subclasses register behaviour through the setters. Subclasses must call
 * super.onCreate before setContentView or any setter that touches views, because the view fields
 * are assigned there. Resume refreshes the unread-message icon, and both resume and pause report
 * to the analytics agent.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.dao.MessageDao;
import com.android.hzdracom.app.ui.dialog.NetAvailableDialog;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.TaskUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 类说明：Activity基类
 */
public class BaseActivity extends Activity {

	/**
	 * When true, the first back press only shows a hint and arms exitPending; a second press
	 * within two seconds finishes the activity.
	 */
	private boolean doubleBackExit;
	/**
	 * Package-visible so ExitResetTask can clear it once the two-second window passes.
	 */
	boolean exitPending;
	private FrameLayout rootLayout;
	private RelativeLayout refreshLayout;
	private RelativeLayout backLayout, titleLayout;
	protected ImageView functionImage;
	private RelativeLayout shareLayout;
	protected TextView titleView;
	private RelativeLayout functionLayout;
	private ProgressBar progressBar;
	private RelativeLayout messageLayout;
	private ImageView messageImage;
	private RelativeLayout saveLayout;
	private RelativeLayout cancelLayout;
	protected ImageView typeImage;
	private NetAvailableDialog dialog;

	/**
	 * A null backListener makes the back control call finish(); null function, refresh or share
	 * listeners make their controls ignore clicks.
	 */
	BackListener backListener;
	FunctionListener functionListener;
	RefreshListener refreshListener;
	ShareListener shareListener;

	public void setTitleRes(int resId) {
		titleView.setText(resId);
	}

	public void setBackListener(BackListener backListener) {
		this.backListener = backListener;
	}

	public void setFunctionListener(FunctionListener functionListener) {
		this.functionListener = functionListener;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setShareListener(ShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public void setTitleText(String title) {
		titleView.setText(StringUtil.nullToEmpty(title));
	}

	/**
	 * GONE removes the control from layout rather than leaving an empty gap, and the other
	 * visibility setters below follow the same pattern.
	 */
	public void setBackVisible(boolean visible) {
		if (visible) {
			backLayout.setVisibility(View.VISIBLE);
		} else {
			backLayout.setVisibility(View.GONE);
		}
	}

	public void setShareVisible(boolean visible) {
		if (visible) {
			shareLayout.setVisibility(View.VISIBLE);
		} else {
			shareLayout.setVisibility(View.GONE);
		}
	}

	// Called when the save button is clicked; subclasses may override
	public boolean isBackEnabled() {
		// SaveClickListener calls this on each save click and discards the result, so the base
		// version has no effect.
		return false;
	}

	public void setFunctionVisible(boolean visible) {
		if (visible) {
			functionLayout.setVisibility(View.VISIBLE);
		} else {
			functionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Showing progress also refreshes the unread-message icon, so the indicator updates each time
	 * a request starts.
	 */
	public void setProgressVisible(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
			updateMessageIcon();
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Queries the database only while the message control is visible. A count above zero selects
	 * the new-message background; zero selects the normal one.
	 */
	public void updateMessageIcon() {
		if (messageLayout.getVisibility() == View.VISIBLE) {
			MessageDao dao = new MessageDao(this);
			int count = dao.countUnreadMessages();
			if (count > 0) {
				messageImage.setBackgroundResource(R.drawable.system_msg_new_background);
			} else {
				messageImage.setBackgroundResource(R.drawable.system_msg_normal_background);
			}
		}
	}

	public void setRefreshVisible(boolean visible) {
		if (visible) {
			refreshLayout.setVisibility(View.VISIBLE);
		} else {
			refreshLayout.setVisibility(View.GONE);
		}
	}

	public boolean isProgressVisible() {
		return progressBar.getVisibility() == View.VISIBLE;
	}

	/**
	 * The isShowing check keeps repeated calls from showing the same NetAvailableDialog again.
	 */
	public void showDialog() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void setTitleLayoutVisible(boolean visible) {
		if (visible) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}

	public void showSaveButton() {
		saveLayout.setVisibility(View.VISIBLE);
	}

	public void setDoubleBackExit(boolean enabled) {
		this.doubleBackExit = enabled;
	}

	public void showCancelButton() {
		cancelLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Example: a press at t=0 shows the hint and posts a reset for t=2s. A press at t=1s finds
	 * exitPending true and finishes, while a press at t=3s starts over.
	 */
	@Override
	public void onBackPressed() {
		if (doubleBackExit) {
			if (exitPending) {
				finish();
			} else {
				exitPending = true;
				TaskUtil.showToast(this, R.string.main_exit);
				Handler handler = new Handler();
				handler.postDelayed(new ExitResetTask(this), 2 * 1000);
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.setContentView installs the frame layout itself; the overridden setContentView
		// below would instead add to rootLayout, which is still null at this point.
		super.setContentView(R.layout.base_activity);
		AppImageLoader.getInstance().initImageLoader(this);
		backLayout = (RelativeLayout) findViewById(R.id.base_id_back);
		backLayout.setOnClickListener(new BackClickListener(this));
		messageLayout = (RelativeLayout) findViewById(R.id.base_id_message);
		messageImage = (ImageView) findViewById(R.id.base_id_msg);
		messageLayout.setOnClickListener(new MessageClickListener(this));
		shareLayout = (RelativeLayout) findViewById(R.id.base_id_share);
		shareLayout.setOnClickListener(new ShareClickListener(this));
		functionLayout = (RelativeLayout) findViewById(R.id.base_id_function);
		functionLayout.setOnClickListener(new FunctionClickListener(this));
		functionImage = (ImageView) findViewById(R.id.base_id_image_function);
		progressBar = (ProgressBar) findViewById(R.id.base_id_progress);
		titleView = (TextView) findViewById(R.id.base_id_title);
		typeImage = (ImageView) findViewById(R.id.base_id_iamge_types);
		refreshLayout = (RelativeLayout) findViewById(R.id.base_id_refresh);
		refreshLayout.setOnClickListener(new RefreshClickListener(this));
		rootLayout = (FrameLayout) findViewById(R.id.base_id_root);
		// One dialog is created per activity instance and reused by showDialog.
		dialog = new NetAvailableDialog(this, R.style.Common_Dialog);
		saveLayout = (RelativeLayout) findViewById(R.id.base_left_id_save);
		saveLayout.setOnClickListener(new SaveClickListener(this));
		cancelLayout = (RelativeLayout) findViewById(R.id.base_left_button_cancel);
		cancelLayout.setOnClickListener(new CancelClickListener(this));
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		/* 统计代码 */
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here means returning from another screen, such as the message list opened by
		// the message control, shows the current unread state.
		updateMessageIcon();

		/* 关于数据统计 */
		MobclickAgent.onResume(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent ignores the layout's root layout_ attributes. The view is
		// added to the FrameLayout alongside any earlier content rather than replacing it.
		View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
		rootLayout.addView(contentView);
	}

	@Override
	public void setContentView(View view) {
		rootLayout.addView(view);
	}
}
