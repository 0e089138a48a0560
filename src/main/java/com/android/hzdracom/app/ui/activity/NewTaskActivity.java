/*
 * Lists newcomer tasks. onCreate sets the title from the intent's "title" extra, attaches a
 * NewTaskAdapter and posts a query with the intent's taskId and the new-task type;
 * NewTaskLoadListener receives the answer. onResume logs a Umeng event and refreshes the adapter
 * each time the screen comes back.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryNewHandler;
import com.android.hzdracom.app.pojo.TaskType;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.NewTaskAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 新手任务
 * 
 */
public class NewTaskActivity extends BaseActivity {
	NewTaskAdapter adapter;

	/**************************************** 网络请求 ********************************************/

	/**
	 * 请求数据
	 */
	private void requestTasks() {
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		// taskId is passed on as given, so it is null when the intent lacks it.
		bundle.putString("taskId", intent.getStringExtra("taskId"));
		bundle.putInt("type", TaskType.TASK_TYPE_NEW.getValue());
		new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl)
				.setData(bundle).setHandler(QueryNewHandler.class)
				.setListener(new NewTaskLoadListener(this)).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_task_activity);
		setTitleText(getIntent().getStringExtra("title"));
		setBackVisible(true);

		ListView list = (ListView) findViewById(R.id.new_task_id_list);
		adapter = new NewTaskAdapter(this);
		list.setAdapter(adapter);

		requestTasks();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onEvent(this, "horderTask");
		// The adapter is created in onCreate, which runs before the first onResume, so it always
		// exists here.
		adapter.refresh();
		super.onResume();
	}

}
