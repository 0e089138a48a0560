/*
 * Lists games in a ListView backed by GamesAdapter over a shared list, starts a POST query through
 * QueryGamesHandler when created, and logs an analytics event on each resume.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryGamesHandler;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.GamesAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
public class GamesActivity extends BaseActivity {

	GamesAdapter adapter;

	/**
	 * The same list instance is handed to the adapter, so changes to it appear after the adapter
	 * is notified.
	 */
	List games = new ArrayList();

	private void loadGames() {
		// Sends no request data; the handler and GamesListener determine what is queried and how
		// the result is handled.
		new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setHandler(QueryGamesHandler.class)
				.setListener(new GamesListener(this)).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.games_activity);
		setTitleRes(R.string.game_title);
		setBackVisible(true);
		ListView listView = (ListView) findViewById(R.id.game_id_list);
		adapter = new GamesAdapter(this, games);
		listView.setAdapter(adapter);
		loadGames();
	}

	@Override
	protected void onResume() {
		// Logs the analytics event before the superclass resume runs.
		MobclickAgent.onEvent(this, "horderGames");
		super.onResume();
	}
}
