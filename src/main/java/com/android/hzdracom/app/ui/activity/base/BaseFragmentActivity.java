package com.android.hzdracom.app.ui.activity.base;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * When true, back must be pressed twice within 2 seconds to finish.
	 */
	private boolean doubleBackExit;
	/**
	 * Package-private so code in this package can reset it.
	 */
	boolean exitPending;
	private FrameLayout rootLayout;
	private RelativeLayout backLayout;
	private RelativeLayout searchLayout;
	protected ImageView functionImage;
	private RelativeLayout shareLayout;
	protected TextView titleView;
	private RelativeLayout functionLayout, titleLayout;
	private ProgressBar progressBar;
	private RelativeLayout messageLayout;
	private ImageView messageImage;
	private RelativeLayout signLayout;
	private NetAvailableDialog dialog;
	/**
	 * Registered in onCreate for the ACTION_MSG broadcast and unregistered in onDestroy.
	 */
	private MessageActionReceiver receiver;

	/**
	 * The fields and setters do not match by number, so check which field each setter writes.
	 */
	BackListener2 firstListener;
	SearchListener thirdListener;
	ReloadListener fourthListener;
	ItemListener secondListener;

	public void setFirstListener(BackListener2 firstListener) {
		this.firstListener = firstListener;
	}

	/**
	 * Takes a ReloadListener and stores it in fourthListener.
	 */
	public void setSecondListener(ReloadListener fourth) {
		this.fourthListener = fourth;
	}

	public void setThirdListener(SearchListener thirdListener) {
		this.thirdListener = thirdListener;
	}

	/**
	 * Takes an ItemListener and stores it in secondListener.
	 */
	public void setFourthListener(ItemListener secondListener) {
		this.secondListener = secondListener;
	}

	/**
	 * The view fields are set only in onCreate, so these setters throw NullPointerException if
	 * called before it.
	 */
	public void setTitleText(String title) {
		titleView.setText(StringUtil.nullToEmpty(title));
	}

	public void setDoubleBackExit(boolean enabled) {
		this.doubleBackExit = enabled;
	}

	public void setTitleRes(int resId) {
		titleView.setText(resId);
	}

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

	public boolean isProgressVisible() {
		return progressBar.getVisibility() == View.VISIBLE;
	}

	public void updateMessageIcon() {
		// The database is queried only while the message button is visible. One or more unread
		// messages select the "new" background.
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

	public void setSearchVisible(boolean visible) {
		if (visible) {
			searchLayout.setVisibility(View.VISIBLE);
		} else {
			searchLayout.setVisibility(View.GONE);
		}
	}

	public void setFunctionVisible(boolean visible) {
		if (visible) {
			functionLayout.setVisibility(View.VISIBLE);
		} else {
			functionLayout.setVisibility(View.GONE);
		}
	}

	public void setProgressVisible(boolean visible) {
		// Showing progress also rechecks unread messages in the database.
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
			updateMessageIcon();
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	public void showDialog() {
		// dialog is created once in onCreate, so repeated calls never open a second one.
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

	public void onPrepare() {
	}

	@Override
	public void onBackPressed() {
		if (doubleBackExit) {
			// While exitPending is true, the next back press finishes the activity.
			if (exitPending) {
				finish();
			} else {
				exitPending = true;
				TaskUtil.showToast(this, R.string.main_exit);
				Handler handler = new Handler();
				// 2 * 1000 = 2000 ms after the first press.
				handler.postDelayed(new ResetLoadingRunnable(this), 2 * 1000);
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super is called because the overrides below add views into rootLayout. Subclasses must
		// call super.onCreate before their own setContentView.
		super.setContentView(R.layout.base_fragment_activity);
		AppImageLoader.getInstance().initImageLoader(this);
		backLayout = (RelativeLayout) findViewById(R.id.base_frag_id_back);
		backLayout.setOnClickListener(new BackClickListener2(this));
		shareLayout = (RelativeLayout) findViewById(R.id.base_frag_id_share);
		shareLayout.setOnClickListener(new ActionClickListener(this));
		searchLayout = (RelativeLayout) findViewById(R.id.base_frag_id_search);
		searchLayout.setOnClickListener(new SecondActionClickListener(this));
		functionLayout = (RelativeLayout) findViewById(R.id.base_frag_id_function);
		functionLayout.setOnClickListener(new ThirdActionClickListener(this));
		functionImage = (ImageView) findViewById(R.id.base_frag_id_image_function);
		titleView = (TextView) findViewById(R.id.base_frag_id_title);
		messageLayout = (RelativeLayout) findViewById(R.id.base_frag_id_message);
		messageImage = (ImageView) findViewById(R.id.base_frag_id_msg);
		messageLayout.setOnClickListener(new OpenMessageClickListener(this));
		signLayout = (RelativeLayout) findViewById(R.id.base_frag_id_sign_layout);
		signLayout.setOnClickListener(new RefreshClickListener2(this));
		progressBar = (ProgressBar) findViewById(R.id.base_frag_id_progress);
		IntentFilter filter = new IntentFilter();
		// Broadcasts must use exactly this action string to reach the receiver.
		filter.addAction("com.android.hzdracom.app.ACTION_MSG");
		this.receiver = new MessageActionReceiver(this);
		registerReceiver(receiver, filter);
		rootLayout = (FrameLayout) findViewById(R.id.base_frag_id_root);
		dialog = new NetAvailableDialog(this, R.style.Common_Dialog);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
	}

	@Override
	protected void onDestroy() {
		// Exceptions are ignored so super.onDestroy still runs, for example when registration
		// never happened.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {

		}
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
		// The unread icon is refreshed every time the screen returns to the front.
		updateMessageIcon();
		/* 关于数据统计 */
		MobclickAgent.onResume(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// A null parent drops the layout root's layout_ parameters. Each call adds another child
		// to rootLayout.
		View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
		rootLayout.addView(contentView);
	}

	@Override
	public void setContentView(View view) {
		rootLayout.addView(view);
	}

}
