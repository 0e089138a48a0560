/*
 * Shows one user's page. The header fields come from the launching intent's extras, and a paged
 * list of profit records comes from the server. queryProfits posts the user id and a start offset
 * with QuerySingleUserHandler, and SingleUserResultListener is handed this activity. parseProfits
 * turns a reply into NoticeInfo rows, and appendProfits adds them to profitList, which the adapter
 * shows. Loading more uses the adapter's count as the next offset. An empty or failed page turns
 * pull-to-load off. Back, by button or by key, returns nickName and inviteUserId to the caller
 * with RESULT_OK.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QuerySingleUserHandler;
import com.android.hzdracom.app.pojo.NoticeInfo;
import com.android.hzdracom.app.ui.activity.base.BackListener;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.SingleUserAdapter;
import com.android.hzdracom.app.ui.view.XListView;
import com.android.hzdracom.app.ui.view.XListViewListener;
import com.android.hzdracom.app.util.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户主页
 *
 */
public class SingleUserActicity extends BaseActivity implements BackListener,XListViewListener {
  XListView listView;
  private SingleUserAdapter userAdapter;
  /**
   * Holds every row loaded so far, with pages appended in order. The same list is given to the
   * adapter in onCreate and again through setData.
   */
  private List profitList;
  private TextView userIdText;
  private ImageView userPic;
  String nickName;
  String inviteUserId;
  private String userHead;

  /**
   * A null or empty page turns pull-to-load off. parseProfits also returns null on a JSON error,
   * so a failed page has the same effect. Otherwise the rows are added to the end of profitList
   * and the adapter is given the whole list again.
   */
  void appendProfits(ArrayList profits) {
    if(profits==null||profits.size()==0) {
      this.listView.setPullLoadEnable(false);
    } else {
      this.profitList.addAll(profits);
      this.userAdapter.setData(this.profitList);
    }
  }

  /**
   * Reads body.profits and maps each entry: taskName to content, createTime to title and the
   * integer profit to id. A field keeps its default when its key is absent. Any JSONException
   * makes the result null rather than a partial list, including a missing body or profits array or
   * a profit that is not a number.
   */
  ArrayList parseProfits(String json) {
    ArrayList tempList = null;
    JSONArray tempJsonArray = null;
    try {
      JSONObject tempJsonObject = new JSONObject(json);
      tempJsonObject = tempJsonObject.getJSONObject("body");
      tempJsonArray = tempJsonObject.getJSONArray("profits");
      tempList = new ArrayList();
      for(int i = 0; i < tempJsonArray.length(); i++) {
        tempJsonObject = tempJsonArray.getJSONObject(i);
        NoticeInfo profitInfo = new NoticeInfo();
        if(tempJsonObject.has("taskName")) {
          profitInfo.content = tempJsonObject.getString("taskName");
        }
        if(tempJsonObject.has("createTime")) {
          profitInfo.title = tempJsonObject.getString("createTime");
        }
        if(tempJsonObject.has("profit")) {
          profitInfo.id = tempJsonObject.getInt("profit");
        }
        tempList.add(profitInfo);
      }
    } catch(JSONException e) {
      e.printStackTrace();
      tempList = null;
    }
    return tempList;
  }

  /**
   * offset is the number of rows already loaded, 0 for the first page, so the server continues
   * after them.
   */
  private void queryProfits(int offset) {
    Bundle data = new Bundle();
    data.putString("userId", this.inviteUserId);
    data.putInt("start", offset);
    new HttpFuture.Builder(this, "POST")
      .setUrl(ServerConfig.startUrl)
      .setData(data)
      .setHandler(QuerySingleUserHandler.class)
      .setListener(new SingleUserResultListener(this))
      .execute();
  }

  @Override
	public void onRefresh() {
  }

  @Override
	public void onLoadMore() {
    // The request is skipped while isProgressVisible reports true, so repeated pulls do not start
    // overlapping loads for the same offset. With 20 rows shown, the next call asks from start 20.
    if (!isProgressVisible()) {
            this.queryProfits(this.userAdapter.getCount());
        }
  }

  @Override
  public void onBackClick() {
    Intent intent = new Intent();
    intent.putExtra("nickName", this.nickName);
    intent.putExtra("inviteUserId", this.inviteUserId);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.single_user_activity);
    setTitleRes(R.string.single_user_title_name);
    setBackVisible(true);
    setBackListener(this);
    // The extras are read without a null check on getExtras, so the activity must be started with
    // a bundle. A missing score reads as 0.
    nickName = getIntent().getExtras().getString("nickName");
    inviteUserId = getIntent().getExtras().getString("inviteUserId");
    userHead = getIntent().getExtras().getString("userHead");
    int score = getIntent().getExtras().getInt("score");
    userPic = (ImageView)findViewById(R.id.single_user_id_user_pic);
    // The default head image stays as the background while AppImageLoader loads userHead into the
    // view.
    userPic.setBackgroundResource(R.drawable.app_user_head_pic);
    AppImageLoader.getInstance().loadImage(userHead, userPic);
    TextView userNameText = (TextView)findViewById(R.id.single_user_id_username);
    // An absent or empty nickname falls back to showing the user id.
    if(nickName == null || "".equals(nickName)) {
      userNameText.setText(inviteUserId);
    } else {
      userNameText.setText(nickName);
    }
    userIdText = (TextView)findViewById(R.id.single_user_id_userid);
    userIdText.setText(getString(R.string.single_user_user_id, inviteUserId));
    ((TextView)findViewById(R.id.single_user_id_score)).setText(Html.fromHtml(getString(R.string.single_user_score,score)));
    // The remark listener is given this activity and the name TextView.
    findViewById(R.id.single_user_id_remark).setOnClickListener(new SingleUserClickListener(this, userNameText));
    listView = ((XListView)findViewById(R.id.single_user_id_list));
    listView.setXListViewListener(this);
    // Only loading more is possible. Pull-to-refresh is off, and onRefresh does nothing.
    listView.setPullLoadEnable(true);
    listView.setPullRefreshEnable(false);

    profitList = new ArrayList();
    userAdapter = new SingleUserAdapter(this, profitList);
    listView.setAdapter(userAdapter);
    queryProfits(0);
  }

  @Override
  protected void onDestroy() {
    listView.setPullLoadEnable(true);
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back press is handled, not auto-repeats. It goes through onBackClick, so the
    // result is set before the activity finishes.
    if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onBackClick();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
