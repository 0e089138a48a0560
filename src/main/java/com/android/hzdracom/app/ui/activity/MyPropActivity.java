/*
 * Props screen with two layout-declared fragments, a shop and the user's own props, switched by
 * two buttons. Each switch restyles both buttons, shows one fragment container, hides the other
 * and sets the fragments' user-visible hints to match. An Intent extra flag of 2 opens on the
 * my-props tab; otherwise the layout's initial state stands. The title bar's function button,
 * registered through setSecondListener, opens MyPropHistoryActivity via onReload.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.base.BaseFragmentActivity;
import com.android.hzdracom.app.ui.activity.base.ReloadListener;
import com.android.hzdracom.app.ui.fragment.MyPropFragment;
import com.android.hzdracom.app.ui.fragment.PropShopFragment;

/************************************
 * [我的-道具]
 ************************************/ 
public class MyPropActivity extends BaseFragmentActivity implements
		View.OnClickListener, ReloadListener {
	private Button shopButton, myPropButton;
	private PropShopFragment shopFragment;
	private MyPropFragment myPropFragment;

	/**
	 * Selects the shop tab: the shop button gets the clicked style and white text, and the
	 * my-props button goes back to the unclicked style.
	 */
	private void showShopTab() {
		// tab
		myPropButton.setBackgroundResource(R.drawable.underline_record_button_noclick);
		myPropButton.setTextColor(getResources().getColor(
				R.color.task_record_button_click_color));
		shopButton.setBackgroundResource(R.drawable.task_record_button_click);
		shopButton.setTextColor(getResources().getColor(
				R.color.common_color_white));
		// Tells each fragment whether it is the one on screen, since both stay attached and only
		// their containers change visibility.
		shopFragment.setUserVisibleHint(true);
		myPropFragment.setUserVisibleHint(false);
		findViewById(R.id.my_prop_id_shop_fragment).setVisibility(View.VISIBLE);
		findViewById(R.id.my_prop_id_myprop_fragment).setVisibility(View.GONE);
	}

	/**
	 * Mirror of showShopTab for the my-props tab.
	 */
	private void showMyPropTab() {
		// tab
		shopButton.setBackgroundResource(R.drawable.task_record_button_noclick);
		shopButton.setTextColor(getResources().getColor(
				R.color.task_record_button_click_color));
		myPropButton.setBackgroundResource(R.drawable.underline_record_button_click);
		myPropButton.setTextColor(getResources().getColor(
				R.color.common_color_white));
		findViewById(R.id.my_prop_id_shop_fragment).setVisibility(View.GONE);
		findViewById(R.id.my_prop_id_myprop_fragment).setVisibility(
				View.VISIBLE);
		shopFragment.setUserVisibleHint(false);
		myPropFragment.setUserVisibleHint(true);
	}

	@Override
	public void onReload() {
		startActivity(new Intent(this, MyPropHistoryActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_prop_id_btn_shop:
			showShopTab();
			break;
		case R.id.my_prop_id_btn_myprop:
			showMyPropTab();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_prop_activity);

		setTitleText("道具");
		setFunctionVisible(true);
		setBackVisible(true);
		setSecondListener(this);
		// functionImage comes from the base activity; here it shows the history icon that triggers
		// onReload.
		functionImage.setImageResource(R.drawable.my_prop_history_background);

		shopButton = (Button) findViewById(R.id.my_prop_id_btn_shop);
		shopButton.setOnClickListener(this);
		myPropButton = (Button) findViewById(R.id.my_prop_id_btn_myprop);
		myPropButton.setOnClickListener(this);

		// Both fragments come from the layout by container id and must be found before either show
		// method runs.
		shopFragment = (PropShopFragment) getSupportFragmentManager()
				.findFragmentById(R.id.my_prop_id_shop_fragment);
		myPropFragment = (MyPropFragment) getSupportFragmentManager()
				.findFragmentById(R.id.my_prop_id_myprop_fragment);

		Bundle extras = getIntent().getExtras();
		// With no extras, or with flag missing and read as 0, the tab state from the layout is
		// kept.
		if (null != extras) {
			int flag = extras.getInt("flag");
			if (flag == 2) {
				// 显示“我的道具”页
				showMyPropTab();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
