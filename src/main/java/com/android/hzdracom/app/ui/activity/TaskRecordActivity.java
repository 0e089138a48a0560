/*
 * Shows task records in a ListView with a grey column-title header and a footer. onCreate builds
 * the list and sets a TaskRecordAdapter that starts with null data. It then posts the records
 * request with data 0. TaskRecordResultListener is given both this activity and the adapter.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryTaskRecordsHandler;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.TaskRecordAdapter;

/**
 * 任务记录列表
 *
 */
public class TaskRecordActivity extends BaseActivity {
  /**
   * Inflates the header with no parent, then gives the name, time, score and status cells the same
   * light grey background.
   */
  private View createHeader() {
    View header = LayoutInflater.from(this).inflate(R.layout.task_record_list_header, null);
    TextView nameText = (TextView)header.findViewById(R.id.task_record_list_id_name);
    TextView timeText = (TextView)header.findViewById(R.id.task_record_list_id_time);
    TextView scoreText = (TextView)header.findViewById(R.id.task_record_list_id_score);
    TextView statusText = (TextView)header.findViewById(R.id.task_record_list_id_status);

    nameText.setBackgroundResource(R.color.common_color_lite_gray);
    timeText.setBackgroundResource(R.color.common_color_lite_gray);
    scoreText.setBackgroundResource(R.color.common_color_lite_gray);
    statusText.setBackgroundResource(R.color.common_color_lite_gray);
    return header;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.task_record_view);
    setTitleRes(R.string.task_records);
    setBackVisible(true);
    ListView list = (ListView)findViewById(R.id.task_record_id_list);
    // The header and footer are added before setAdapter, which older ListView versions require.
    // Passing true makes the header row selectable.
    list.addHeaderView(createHeader(), null, true);
    list.setHeaderDividersEnabled(true);
    list.addFooterView(LayoutInflater.from(this).inflate(R.layout.task_record_list_footer, null));
    // The adapter starts with no data, and the result listener is handed it together with this
    // activity.
    TaskRecordAdapter adapter = new TaskRecordAdapter(this, null);
    list.setAdapter(adapter);
    // The request is started only from onCreate, so records load once each time the activity is
    // created.
    new HttpFuture.Builder(this, "POST")
      .setUrl(ServerConfig.startUrl)
      .setData(0)
      .setHandler(QueryTaskRecordsHandler.class)
      .setListener(new TaskRecordResultListener(this, adapter))
      .execute();
  }
}
