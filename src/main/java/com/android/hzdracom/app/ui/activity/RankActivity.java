/*
 * Shows the current user's ranking summary above a two-page ViewPager with a wealth ranking
 * fragment and a score ranking fragment, and keeps two tab headers in step with the page. onCreate
 * sets up the views before loadUserData, which first shows the rank response cached in AppPrefs
 * and then posts a fresh query whose UserInfoLoadListener receives the response. The parsed score
 * and totalRank are kept in fields so the share handler can build its message from them. Tapping a
 * tab header recolors the headers and moves the pager without animation; page changes and touches
 * go to listener classes that are given this activity.
 */
package com.android.hzdracom.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.ImageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryRankIndexHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.activity.base.BaseFragmentActivity;
import com.android.hzdracom.app.ui.activity.base.ItemListener;
import com.android.hzdracom.app.ui.adapter.TabPagerAdapter;
import com.android.hzdracom.app.ui.fragment.ScoreRankFragment;
import com.android.hzdracom.app.ui.fragment.WealthRankFragment;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankActivity extends BaseFragmentActivity implements
		View.OnClickListener, ItemListener {
	ImageView userAvatar;

	TextView userName;

	TextView userIdText;

	TextView scoreText;

	private LinearLayout firstTabLayout;

	private LinearLayout secondTabLayout;

	private TextView firstTabName;

	private TextView secondTabName;

	TextView firstTabText;

	TextView secondTabText;

	private View firstTabIndicator;

	private View secondTabIndicator;

	private ViewPager viewPager;

	private TabPagerAdapter pagerAdapter;
	/**
	 * Total score as text, set by showUserInfo; null until a response has been parsed.
	 */
	String score;

	/**
	 * Total rank as text, taken from the same response's totalRank.
	 */
	String rank;

	/**
	 * Index of the selected tab: 0 for the wealth page, 1 for the score page.
	 */
	int currentTab = 0;

	/**
	 * Must run before showUserInfo, which writes into the views looked up here; it also builds the
	 * pager through initFragments.
	 */
	private void initViews() {
		userAvatar = (ImageView) findViewById(R.id.rank_user_id_user_pic);
		userName = (TextView) findViewById(R.id.rank_user_id_username);
		userIdText = (TextView) findViewById(R.id.rank_user_id_userid);
		scoreText = (TextView) findViewById(R.id.rank_user_id_scores);

		firstTabLayout = (LinearLayout) findViewById(R.id.rank_id_layout2);
		secondTabLayout = (LinearLayout) findViewById(R.id.rank_id_layout3);
		firstTabName = (TextView) findViewById(R.id.rank_id_textname2);
		secondTabName = (TextView) findViewById(R.id.rank_id_textname3);
		firstTabText = (TextView) findViewById(R.id.rank_id_text2);
		secondTabText = (TextView) findViewById(R.id.rank_id_text3);
		firstTabIndicator = findViewById(R.id.rank_id_view2);
		secondTabIndicator = findViewById(R.id.rank_id_view3);

		firstTabLayout.setOnClickListener(this);
		secondTabLayout.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.rank_viewpager);
		initFragments();
		viewPager.setOnTouchListener(new RankTouchListener(this));
	}

	/**
	 * Fills the header from one rank response; a blank response changes nothing. The avatar and ID
	 * come from AppCache.currentUser, not from the response, so with no user the avatar is left as
	 * is and the ID reads "ID:null". Missing numbers read as 0 through optInt, and a parse error
	 * is printed, leaving earlier values in place.
	 */
	private void showUserInfo(String response) {
		if (StringUtil.isBlank(response)) {
			return;
		}

		try {
			JSONObject rootObject = new JSONObject(response);
			rootObject.optString("headimg");

			if (AppCache.currentUser != null) {
				AppImageLoader.getInstance().displayRoundImage(userAvatar,
						AppCache.currentUser.headUrl, R.drawable.app_user_head_pic);
			}
			userName.setText(rootObject.optString("nickName"));
			userIdText.setText("ID:"
					+ (AppCache.currentUser != null ? AppCache.currentUser.userId
							: null));
			score = "" + rootObject.optInt("totalScore");
			scoreText.setText(getString(R.string.task_app_text_score,
					rootObject.optInt("totalScore")));
			// The first tab shows waRank and the second totalRank; only totalRank is kept for
			// sharing.
			firstTabText.setText("" + rootObject.optInt("waRank"));
			secondTabText.setText("" + rootObject.optInt("totalRank"));
			rank = "" + rootObject.optInt("totalRank");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pages follow the tab order, with the wealth ranking at index 0 and the score ranking at
	 * index 1; the page-change listener is attached before the adapter is set.
	 */
	private void initFragments() {
		List fragmentList = new ArrayList();
		WealthRankFragment wealthFragment = new WealthRankFragment();
		ScoreRankFragment scoreFragment = new ScoreRankFragment();
		fragmentList.add(wealthFragment);
		fragmentList.add(scoreFragment);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
				fragmentList);

		viewPager.setOnPageChangeListener(new RankPageChangeListener(this));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0, false);
	}

	/**
	 * Shows the cached response first so the header is filled at once, then sends the network
	 * query.
	 */
	private void loadUserData() {
		String userPrefs = AppPrefs.getRankIndex(this);
		showUserInfo(userPrefs);
		queryRankIndex();
	}

	private void queryRankIndex() {
		new HttpFuture.Builder(this, "POST")
				.setUrl(ServerConfig.startUrl)
				.setHandler(QueryRankIndexHandler.class)
				.setListener(new UserInfoLoadListener(this))
				.execute();
	}

	/**
	 * The chosen tab's name, count and indicator turn yellow; the other tab's text turns black and
	 * its indicator background is cleared with resource 0.
	 */
	final void selectFirstTab() {
		firstTabName
				.setTextColor(getResources().getColor(R.color.rank_activity_color_yellow));
		firstTabText
				.setTextColor(getResources().getColor(R.color.rank_activity_color_yellow));
		firstTabIndicator.setBackgroundResource(R.color.rank_activity_color_yellow);
		secondTabName
				.setTextColor(getResources().getColor(R.color.rank_activity_color_black));
		secondTabText
				.setTextColor(getResources().getColor(R.color.rank_activity_color_black));
		secondTabIndicator.setBackgroundResource(0);
	}

	final void selectSecondTab() {
		firstTabName
				.setTextColor(getResources().getColor(R.color.rank_activity_color_black));
		firstTabText
				.setTextColor(getResources().getColor(R.color.rank_activity_color_black));
		firstTabIndicator.setBackgroundResource(0);
		secondTabName
				.setTextColor(getResources().getColor(R.color.rank_activity_color_yellow));
		secondTabText
				.setTextColor(getResources().getColor(R.color.rank_activity_color_yellow));
		secondTabIndicator.setBackgroundResource(R.color.rank_activity_color_yellow);
	}

	/**
	 * Does nothing without a logged-in user. The share icon is a PNG in app storage named after
	 * the user, written from the launcher drawable only when the file is missing. The link adds
	 * the user's ID to the wap URL as a query parameter.
	 */
	@Override
	public void onItemClick() {
		if (AppCache.currentUser == null) {
			return;
		}
		String iconPath = StorageUtil.getFilePath(RankActivity.this,
				"ic_launcher_" + AppCache.currentUser.userId + ".png");
		if (!FileUtil.isFileExist(iconPath)) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			ImageUtil.saveBitmap(bitmap, iconPath);
		}
		String title = "躺着赚钱的神器";
		String shareUrl = ServerConfig.wapUrl + "?userId=" + AppCache.currentUser.userId;
		// The description includes the score and rank fields set by showUserInfo.
		String description = "挖钻大神就是我！我在挖钻身价" + score + "钻，位列" + rank + "，还不快膜拜！";
		
		ShareHelper.share(false, iconPath, title, shareUrl, description, this, new RankShareListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rank_id_layout2:
			selectFirstTab();
			currentTab = 0;
			// Moves the pager without the slide animation, with currentTab updated alongside.
			viewPager.setCurrentItem(0, false);
			break;

		case R.id.rank_id_layout3:
			selectSecondTab();
			currentTab = 1;
			viewPager.setCurrentItem(1, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_activity);
		setTitleRes(R.string.setting_rank);
		setBackVisible(true);

		setShareVisible(true);
		// Registers this activity as the ItemListener whose onItemClick builds and sends the
		// share.
		setFourthListener(this);

		initViews();
		loadUserData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Logs the horderRank analytics event on every resume.
		MobclickAgent.onEvent(this, "horderRank");
		super.onResume();
	}
}
