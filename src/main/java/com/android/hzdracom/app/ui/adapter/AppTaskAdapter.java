/*
 * Shows the app tasks cached in AppCache.imageCache under taskKey as list rows, and turns a tap
 * into a download, install, sign-in or app launch. The choice comes from TaskUtil.getAppStatus.
 * getView binds each AppInfo to a recycled AppViewHolder and draws it through updateStatus. It
 * also attaches listener objects that receive this adapter. download and install cast
 * appInfo.viewHolder back to AppViewHolder and share state through AppInfo fields. download writes
 * progress; updateStatus reads progress, requestState and commitState. Work runs as AgnettyManager
 * futures: the install future is tagged with the AppInfo itself and the download future with
 * appInfo.appUrl.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyManager;
import com.android.agnetty.future.local.LocalFuture;
import com.android.agnetty.utils.PackageUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.dao.AppInfoDao;
import com.android.hzdracom.app.c.AppDownloadFuture;
import com.android.hzdracom.app.handler.SlientInstallHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.pojo.AppStatus;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.List;

public class AppTaskAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Saved task records looked up by package name; install and signIn read the stored commitState
	 * from here rather than the in-memory AppInfo.
	 */
	private AppInfoDao infoCache;
	/**
	 * Raw list of AppInfo, replaced only by refresh; it stays null until refresh finds a cache
	 * entry, and getCount reports 0 until then.
	 */
	private List items;
	Context context;
	/**
	 * Key of this adapter's list inside AppCache.imageCache.
	 */
	String taskKey;

	public AppTaskAdapter(Context paramContext, String key) {
		this.context = paramContext;
		this.inflater = LayoutInflater.from(paramContext);
		this.taskKey = key;
		infoCache = new AppInfoDao(context);
	}

	/**
	 * 处理状态变化
	 */
	final void handleAction(AppInfo appInfo) {
		// Passes false as the last argument, while getView passes true when it draws the row.
		AppStatus appStatus = TaskUtil.getAppStatus(context, appInfo, false);
		// Each download-stage status toggles a download and each install-stage status installs.
		// Statuses not listed fall to default and do nothing.
		switch (appStatus) {
		case APP_STATUS_INSTALL_DOWNLOAD:
		case APP_STATUS_REGISTER_DOWNLOAD:
		case APP_STATUS_SIGN_DOWNLOAD:
		case APP_STATUS_FINISH_DOWNLOAD:
			download(appInfo);
			break;
		case APP_STATUS_INSTALL_INSTALL:
		case APP_STATUS_REGISTER_INSTALL:
		case APP_STATUS_SIGN_INSTALL:
		case APP_STATUS_FINISH_INSTALL:
			install(appInfo);
			break;
		case APP_STATUS_SIGN_SIGN:
			signIn(appInfo);
			break;
		case APP_STATUS_REGISTER_REGISTER:
			openRegistered(appInfo);
			break;
		case APP_STATUS_FINISH_OPEN:
			openApp(appInfo);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the row's status area. The later blocks overwrite the same views, so the order sets
	 * priority: commitState -1 (committing) beats requestState 0 (waiting), which beats a running
	 * download, which beats the step status.
	 */
	private void updateStatus(AppInfo appInfo, AppStatus appStatus) {
		if (appInfo == null || appInfo.viewHolder == null) {
			return;
		}
		AppViewHolder holder = (AppViewHolder) appInfo.viewHolder;
		// steps is a comma-separated list of labels. Index 0 labels the download/install stage,
		// and appInfo.step picks the label in the default case. For example, steps "a,b,c" with
		// step 2 shows "c"; a step past the last label throws ArrayIndexOutOfBoundsException.
		String[] arrayAction = (appInfo.steps.split(","));
		// Both visibilities are reset on every bind because the holder may be a recycled row left
		// in the finished layout.
		holder.bottomLayout.setVisibility(View.VISIBLE);
		holder.titleText.setVisibility(View.GONE);
		switch (appStatus) {
		case APP_STATUS_INSTALL_DOWNLOAD:
		case APP_STATUS_REGISTER_DOWNLOAD:
		case APP_STATUS_SIGN_DOWNLOAD:
		case APP_STATUS_FINISH_DOWNLOAD:
		case APP_STATUS_INSTALL_INSTALL:
		case APP_STATUS_REGISTER_INSTALL:
		case APP_STATUS_SIGN_INSTALL:
		case APP_STATUS_FINISH_INSTALL:
			setStatusVisible(holder, true);
			setProgressVisible(holder, false);
			holder.actionButton.setBackgroundResource(R.drawable.app_status_imge01);
			holder.statusText.setText(arrayAction[0]);
			holder.statusText.setTextColor(context.getResources().getColor(R.color.app_status_color01));
			break;
		case APP_STATUS_FINISH_OPEN:
			holder.bottomLayout.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.VISIBLE);
			break;
		default:
			// For step 1 the row uses the second colour set and for step 2 or 3 the third. Any
			// other step keeps whatever button background and text colour the recycled row had.
			holder.statusText.setText(arrayAction[appInfo.step]);
			setProgressVisible(holder, false);
			setStatusVisible(holder, true);
			if (appInfo.step == 1) {
				holder.actionButton.setBackgroundResource(R.drawable.app_status_imge02);
				holder.statusText.setTextColor(context.getResources().getColor(R.color.app_status_color02));
			} else if (appInfo.step == 2 || appInfo.step == 3) {
				holder.actionButton.setBackgroundResource(R.drawable.app_status_imge03);
				holder.statusText.setTextColor(context.getResources().getColor(R.color.app_status_color03));
			}
		}
		// progress -1 means no download. 0 means a download has just been requested, so the button
		// offers cancel. A positive value is a percentage: 42 shows "42%" on a transparent button
		// and sets the bar to 42.
		if (appInfo.progress > -1) {
			if (appInfo.progress == 0) {
				holder.downloadButton.setText(R.string.common_button_cancel);
				holder.downloadButton.setBackgroundResource((R.drawable.common_app_yellow_background));
			} else {
				holder.downloadButton.setText(appInfo.progress + "%");
				holder.downloadButton.setBackgroundResource(R.color.common_color_transparent);
			}
			this.setStatusMode(holder, false);
			holder.progressBar.setProgress(appInfo.progress);
		}
		if (appInfo.requestState == 0) {
			setStatusVisible(holder, false);
			holder.downloadButton.setVisibility(View.VISIBLE);
			holder.downloadButton.setText(R.string.common_button_waiting);
			holder.downloadButton.setBackgroundResource((R.drawable.common_app_yellow_background));
		}
		if (appInfo.commitState == -1) {
			setStatusVisible(holder, false);
			holder.downloadButton.setVisibility(View.VISIBLE);
			holder.downloadButton.setText(R.string.common_button_commiting);
			holder.downloadButton.setBackgroundResource((R.drawable.common_app_yellow_background));
		}
	}

	/**
	 * true shows the idle status view and false the download view. The bar is made INVISIBLE
	 * rather than GONE because download() treats an INVISIBLE bar as "not downloading".
	 */
	private void setStatusMode(AppViewHolder holder, boolean isStart) {
		if (isStart) {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.downloadButton.setVisibility(View.INVISIBLE);
            
		} else {
			holder.actionButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.downloadButton.setVisibility(View.VISIBLE);
		}
	}

	private void openApp(AppInfo appInfo) {
		PackageUtil.launchApk(context, appInfo.packageName);
	}

	/**
	 * Toggles only the action button and status text, leaving the progress views as they are.
	 */
	void setStatusVisible(AppViewHolder holder, boolean isStart) {
		if (isStart) {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.VISIBLE);
		} else {
			holder.actionButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
		}
	}

	/**
	 * 安装
	 */
	final void install(AppInfo appInfo) {
		if (appInfo == null || appInfo.viewHolder == null) {
			return;
		}
		AppViewHolder holder = (AppViewHolder) appInfo.viewHolder;
		// 已保存的状态为1且处于第一步时直接提交任务，否则静默安装
		if (appInfo.commitState != -1) {
			// A saved record with commitState 1 on step 0 is committed straight away. Otherwise a
			// silent install starts, unless a future tagged with this AppInfo already exists,
			// which keeps repeated taps from starting duplicate installs.
			if ((infoCache.getByPackageName(appInfo.packageName) != null)
					&& (infoCache.getByPackageName(appInfo.packageName).commitState == 1) 
					&& appInfo.step == 0) {
				TaskUtil.commitTask(context, appInfo);
			} else if (AgnettyManager.getInstance(context).getFutureByTag(appInfo) == null) {
				// Tagging with the AppInfo lets getView find this future later and attach a new
				// status listener to it.
				new LocalFuture.Builder(context).setHandler(SlientInstallHandler.class).setTag(appInfo)
						.setData(appInfo).setListener(new AppInstallFutureListener(this, appInfo, holder)).execute();
			}
		}
	}

	/**
	 * 设置进度条状态
	 */
	private void setProgressVisible(AppViewHolder holder, boolean isStart) {
		if (isStart) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.downloadButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the row's layout size, and it is the state download() checks before
			// starting.
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.downloadButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 下载
	 */
	private void download(AppInfo appInfo) {
		if (appInfo == null || appInfo.viewHolder == null) {
			return;
		}
		AppViewHolder holder = (AppViewHolder) appInfo.viewHolder;
		// Downloads are tagged by appUrl, separate from the install future tagged by appInfo.
		AgnettyFuture agnettyFuture = AgnettyManager.getInstance(context).getFutureByTag(appInfo.appUrl);
		// 未在下载时开始下载，否则取消下载
		if (holder.progressBar.getVisibility() == View.INVISIBLE && agnettyFuture == null) {
			setStatusMode(holder, false);
			holder.downloadButton.setText(R.string.common_button_cancel);
			holder.downloadButton.setBackgroundResource((R.drawable.common_app_yellow_background));
			appInfo.progress = 0;
			// progress is set to 0 first, so a redraw before the first callback shows the cancel
			// button.
			AppDownloadFuture.getOrCreate(context, appInfo);

		} else {
			setStatusMode(holder, true);
			holder.actionButton.setBackgroundResource(R.drawable.app_status_imge01);
			holder.statusText.setText(R.string.app_task_download_install);
			holder.statusText.setTextColor(context.getResources().getColor(R.color.app_status_color01));
			appInfo.progress = -1;
			if (agnettyFuture != null) {
				agnettyFuture.cancel();
			}
		}
	}

	private void openRegistered(AppInfo appInfo) {
		PackageUtil.launchApk(context, appInfo.packageName);
	}

	/**
	 * 签到
	 */
	private void signIn(AppInfo appInfo) {
		// A label containing the day character starts with a day count, so "3" followed by that
		// character gives nStep 3. Labels without it mean 1 day, and a non-numeric prefix throws
		// NumberFormatException.
		String strStep = appInfo.steps.split(",")[appInfo.step];
		int nStep = 1;
		// 步骤文字含“天”时取其前面的天数
		if (strStep.contains("\u5929")) {
			nStep = Integer.parseInt(strStep.substring(0,strStep.indexOf("\u5929")));
		}
		// Compares today against the first 10 characters of lastTime (the last step done). A blank one gives 0 and
		// skips the first branch.
		long needDay = StringUtil.isNotBlank(appInfo.lastTime)
				? TaskUtil.daysBetween(TaskUtil.currentDate(), appInfo.lastTime.substring(0, 10)) : 0;
		// Launches once daysBetween returns at least nStep. With nStep 3 and a result of 2, this
		// branch is skipped.
		if (StringUtil.isNotBlank(appInfo.lastTime) && needDay >= nStep) {
			PackageUtil.launchApk(context, appInfo.packageName);
		} else if (infoCache.getByPackageName(appInfo.packageName).commitState == 3) {
			PackageUtil.launchApk(context, appInfo.packageName);
		} else {
			// Otherwise the user gets a toast: the day-count message when nStep is above 1, and
			// the next-day message when it is 1.
			if (nStep > 1) {
				TaskUtil.showToast(context, context.getString(R.string.app_task_sign_days, nStep));
			} else {
				TaskUtil.showToast(context, R.string.app_task_sign_nextday);
			}
		}
	}

	public void refresh() {
		// With no cache entry the old list is kept and the view is not told to redraw.
		if (AppCache.imageCache != null && AppCache.imageCache.get(taskKey) != null) {
			items = (List) AppCache.imageCache.get(taskKey);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data; AppDetailClickListener is given the position
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		if (convertView == null) {
			// The holder is built only when a row is inflated and is reused through the view tag
			// afterwards.
			convertView = inflater.inflate(R.layout.app_task_list_item, null);
			holder = new AppViewHolder();
			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.app_task_list_id_root);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.app_task_list_id_icon);
			holder.sizeText = (TextView) convertView.findViewById(R.id.app_task_list_id_name);
			holder.versionText = (TextView) convertView.findViewById(R.id.app_task_list_id_score);
			holder.categoryText = (TextView) convertView.findViewById(R.id.app_task_list_id_delete_score);
			holder.ratingText = (TextView) convertView.findViewById(R.id.app_task_list_id_summary);
			holder.actionButton = (Button) convertView.findViewById(R.id.app_task_list_id_btn_status);
			holder.statusText = (TextView) convertView.findViewById(R.id.app_task_list_id_text_status);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.app_detial_download_progress);
			holder.downloadButton = (Button) convertView.findViewById(R.id.app_task_list_id_progress_btn);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.app_task_list_id_step);
			holder.titleText = (TextView) convertView.findViewById(R.id.app_task_list_id_finish);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		AppInfo appInfo = (AppInfo) items.get(position);
		holder.setAppInfo(appInfo);
		// Listeners are created again on every bind because a recycled row may now show a
		// different AppInfo.
		holder.topLayout.setOnClickListener(new AppDetailClickListener(this, position));
		// 显示图标
		AppImageLoader.getInstance().displayImage(holder.iconImage, appInfo.icon);
		// 显示名称
		holder.sizeText.setText(appInfo.appName);
		// 任务获得总积分
		String[] scoreArray = appInfo.scores.split(",");
		// scores is comma-separated and each part is trimmed, so "10, 20,30" totals 60. A
		// non-numeric part throws NumberFormatException.
		int nTotal = 0;
		for (String s : scoreArray) {
			nTotal += Integer.valueOf(s.trim());
		}
		holder.versionText.setText(context.getString(R.string.app_task_score, String.valueOf(nTotal)));
		// 扣除20后的积分
		holder.categoryText.setText(context.getString(R.string.app_task_score, String.valueOf(nTotal - 20)));

		holder.ratingText.setText(appInfo.summary);
		// 显示状态
		updateStatus(appInfo, TaskUtil.getAppStatus(context, appInfo, true));
		holder.actionButton.setOnClickListener(new AppItemClickListener(this, appInfo));
		holder.downloadButton.setOnClickListener(new AppActionClickListener(this, appInfo));
		// 保存下载监听器
		if (appInfo.downloadCallback == null) {
			appInfo.downloadCallback = new AppDownloadListener(this, appInfo);
		}
		// 查看下载状态
		AgnettyFuture agnettyFuture = (AgnettyManager.getInstance(context)).getFutureByTag(appInfo);
		if (agnettyFuture != null) {
			agnettyFuture.setListener(new AppStatusFutureListener(this, appInfo));
		}
		return convertView;
	}
}
