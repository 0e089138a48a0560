/*
 * Shows one owned prop passed in through the launching intent: its icon, its name, how it was
 * obtained, its earnings and its validity period. Below these, two tabs switch between a detail
 * fragment and a rank fragment that are declared in the layout. onCreate fills the header from the
 * PropInfo and wires up the tabs. onClick then changes tab backgrounds, fragment visibility and
 * each fragment's user-visible hint together, so it depends on the fields that onCreate sets.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.ui.activity.base.BaseFragmentActivity;
import com.android.hzdracom.app.ui.fragment.MyPropDetailFragment;
import com.android.hzdracom.app.ui.fragment.MyPropDetailRankFragment;
import com.android.hzdracom.app.util.AppImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 道具详情
 * 
 */
public class MyPropDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Read once in onCreate from the intent extra "body". When that extra holds nothing, this
	 * stays null: the header is left unfilled and the title becomes 道具.
	 */
	private PropInfo prop;

	private LinearLayout detailTab;
	private LinearLayout rankTab;
	private MyPropDetailFragment detailFragment;
	private MyPropDetailRankFragment rankFragment;

	/**
	 * Parses the string with the yyyy-MM-dd pattern and formats it back, so only a leading date
	 * part survives. SimpleDateFormat.parse(String) stops after the pattern and ignores trailing
	 * text such as a time of day. A string that cannot be parsed gives an empty result, which
	 * leaves that end of the validity line blank.
	 */
	private String formatDate(String date) {
		String dateStr = "";
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			dateStr = sf.format(sf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	/**
	 * Returns the prop read in onCreate, or null before that or when the intent carried none.
	 */
	public PropInfo getProp() {
		return prop;
	}

	@Override
	public void onClick(View v) {
		// Both branches keep the pair in step. The chosen tab gets my_prop_detail_color1 and the
		// other turns white, the chosen fragment container becomes VISIBLE and the other GONE, and
		// the user-visible hints follow the same choice.
		switch (v.getId()) {
		case R.id.my_prop_detail_id_detail:
			detailTab.setBackgroundResource(R.color.my_prop_detail_color1);
			rankTab.setBackgroundResource(R.color.common_color_white);
			detailFragment.setUserVisibleHint(true);
			rankFragment.setUserVisibleHint(false);
			findViewById(R.id.my_prop_detail_id_detail_frag).setVisibility(
					View.VISIBLE);
			findViewById(R.id.my_prop_detail_id_rank_frag).setVisibility(
					View.GONE);
			break;
		case R.id.my_prop_detail_id_rank:
			detailTab.setBackgroundResource(R.color.common_color_white);
			rankTab.setBackgroundResource(R.color.my_prop_detail_color1);
			findViewById(R.id.my_prop_detail_id_detail_frag).setVisibility(
					View.GONE);
			findViewById(R.id.my_prop_detail_id_rank_frag).setVisibility(
					View.VISIBLE);
			detailFragment.setUserVisibleHint(false);
			rankFragment.setUserVisibleHint(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the views below are filled, because they read from this PropInfo.
		prop = (PropInfo) getIntent().getExtras().getSerializable("body");
		setContentView(R.layout.my_prop_detail_activity);
		setBackVisible(true);

		ImageView image = (ImageView) findViewById(R.id.my_prop_detail_id_image);
		TextView name = (TextView) findViewById(R.id.my_prop_detail_id_name);
		TextView fromTxt = (TextView) findViewById(R.id.my_prop_detail_id_from);
		TextView scoreTxt = (TextView) findViewById(R.id.my_prop_detail_id_score);
		TextView timeTxt = (TextView) findViewById(R.id.my_prop_detail_id_time);

		if (prop != null) {
			AppImageLoader.getInstance().displayImageWithPlaceholder(image,
					prop.iconUrl, 0);
			name.setText(prop.name);
			setTitleText(prop.name);
			// Only a purchase shows amounts: fee is the number of diamonds paid and score is shown
			// as the original price. A get type not listed here leaves the source text as the
			// layout set it.
			switch (prop.getType) {
			case PROP_GET_TYPE_BUT:
				fromTxt.setText("道具来源:" + prop.fee + "钻购买;原价:" + prop.score);
				break;
			case PROP_GET_TYPE_FREE:
				fromTxt.setText("道具来源:免费领取");
				break;
			case PROP_GET_TYPE_SIGN:
				fromTxt.setText("道具来源:签到");
				break;
			case PROP_GET_TYPE_QIANG:
				fromTxt.setText("道具来源:限时抢");
				break;
			case PROP_GET_TYPE_PLAY:
				fromTxt.setText("道具来源:挖挖活动");
				break;
			default:
				break;
			}
			scoreTxt.setText("收益:" + prop.profit + "钻");
			// The validity window starts at createTime for an unused prop and at useTime for one
			// in use, and it ends at invalidateTime in both cases. Any other status leaves the
			// line as the layout set it.
			switch (prop.status) {
			case PROP_STATUS_UNUSED:
				timeTxt.setText("有效期:" + formatDate(prop.createTime) + "至"
						+ formatDate(prop.invalidateTime));
				break;
			case PROP_STATUS_USEING:
				timeTxt.setText("有效期:" + formatDate(prop.useTime) + "至"
						+ formatDate(prop.invalidateTime));
				break;
			default:
				break;
			}
		} else {
			setTitleText("道具");
		}

		detailTab = (LinearLayout) findViewById(R.id.my_prop_detail_id_detail);
		detailTab.setOnClickListener(this);

		rankTab = (LinearLayout) findViewById(R.id.my_prop_detail_id_rank);
		rankTab.setOnClickListener(this);

		// Both fragments come from the layout, so this lookup only works after setContentView;
		// onClick then calls both directly.
		detailFragment = (MyPropDetailFragment) getSupportFragmentManager()
				.findFragmentById(R.id.my_prop_detail_id_detail_frag);
		rankFragment = (MyPropDetailRankFragment) getSupportFragmentManager()
				.findFragmentById(R.id.my_prop_detail_id_rank_frag);

		// Only the detail fragment is marked visible at start, which matches the detail tab being
		// the default. The rank fragment's hint is first set when a tab is clicked.
		detailFragment.setUserVisibleHint(true);
	}
}
