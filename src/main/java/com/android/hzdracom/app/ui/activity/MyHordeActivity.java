/*
 * Two-page screen with chat and contacts fragments in a ViewPager and two header tabs above it.
 * onCreate sets up the title bar, registers this activity for the title-bar callbacks, reads the
 * key_im extra and then builds the pager. Header clicks move the pager without animation and swap
 * the highlight colours; the page-change and touch listeners are handed this activity too. The
 * hardware back key and onBack share one path, which opens MainActivity first when the screen was
 * opened with key_im set to im.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.base.BackListener2;
import com.android.hzdracom.app.ui.activity.base.BaseFragmentActivity;
import com.android.hzdracom.app.ui.activity.base.SearchListener;
import com.android.hzdracom.app.ui.adapter.AppFragmentPagerAdapter;
import com.android.hzdracom.app.ui.fragment.ImCharFragment;
import com.android.hzdracom.app.ui.fragment.MyHordeFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyHordeActivity extends BaseFragmentActivity implements
		View.OnClickListener, BackListener2, SearchListener {
	private AppFragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	TextView charText, contactsText;
	LinearLayout charLayout, contactsLayout;

	private ImCharFragment chatFragment;
	private MyHordeFragment contactsFragment;

	/**
	 * 0 for chat, 1 for contacts; onClick sets it together with the pager page.
	 */
	int currentTab = 0;
	/**
	 * Holds the key_im extra; onCreate may set it to null, which onBack treats like any value
	 * other than im.
	 */
	private String imKey = "";

	private void initViews() {
		charLayout = (LinearLayout) findViewById(R.id.im_char_id_layout);
		contactsLayout = (LinearLayout) findViewById(R.id.im_contacts_id_layout);
		charText = (TextView) findViewById(R.id.im_char_id_text);
		contactsText = (TextView) findViewById(R.id.im_contacts_id_text);
		charLayout.setOnClickListener(this);
		contactsLayout.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.im_viewpager);
		// The order fixes page indices, chat 0 and contacts 1, which onClick relies on.
		List fragments = new ArrayList();
		chatFragment = new ImCharFragment();
		contactsFragment = new MyHordeFragment();

		fragments.add(chatFragment);
		fragments.add(contactsFragment);

		pagerAdapter = new AppFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);

		viewPager.setOnPageChangeListener(new MyHordePageChangeListener(this));

		viewPager.setAdapter(pagerAdapter);
		// false jumps straight to the page with no scroll animation.
		viewPager.setCurrentItem(0, false);
		viewPager.setOnTouchListener(new MyHordeTouchListener(this));
	}

	@Override
	public void onBack() {
		// Comparing from the literal side keeps a null imKey from throwing.
		if ("im".equals(imKey)) {
			// Starts MainActivity before finishing, so the user lands on the main screen rather
			// than on whatever was underneath.
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	@Override
	public void onSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The selected tab gets a yellow background with white text; the other gets
		// single_user_color2 with black text.
		case R.id.im_char_id_layout:
			currentTab = 0;
			viewPager.setCurrentItem(0, false);
			charLayout.setBackgroundResource(R.color.rank_activity_color_yellow);
			contactsLayout.setBackgroundResource(R.color.single_user_color2);
			charText.setTextColor(getResources().getColor(
					R.color.common_color_white));
			contactsText.setTextColor(getResources().getColor(
					R.color.common_color_black));
			break;
		case R.id.im_contacts_id_layout:
			currentTab = 1;
			viewPager.setCurrentItem(1, false);
			charLayout.setBackgroundResource(R.color.single_user_color2);
			contactsLayout.setBackgroundResource(R.color.rank_activity_color_yellow);
			charText.setTextColor(getResources().getColor(
					R.color.common_color_black));
			contactsText.setTextColor(getResources().getColor(
					R.color.common_color_white));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_horde_activity);
		
		setTitleRes(R.string.horder_my_horder);
		setBackVisible(true);
		setShareVisible(false);
		setSearchVisible(true);
		setThirdListener(this);
		setFirstListener(this);
		// getExtras must be non-null here; a missing key_im leaves imKey null.
		imKey = this.getIntent().getExtras().getString("key_im");
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent to onBack; other keys get the default handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onEvent(this, "myHorder");
		super.onResume();
	}
}
