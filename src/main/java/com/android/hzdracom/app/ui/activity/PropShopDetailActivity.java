/*
 * Shows one shop prop passed in the launching intent's "body" extra: its icon, name, current and
 * original prices, sold count, time left and HTML description. The buy button is enabled only
 * while stock remains, and a click opens BuyPropDialog with a PropShopDetailCallback tied to this
 * activity. When no prop is passed, only the generic title is set and clicks are ignored.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.dialog.BuyPropDialog;
import com.android.hzdracom.app.util.AppImageLoader;

public class PropShopDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 道具信息
	 */
	private PropInfo prop;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prop_shop_detail_id_btn:// 购买
			// Remaining stock is toolNum minus buyNum; the dialog opens only while it is above
			// zero, the same test that enables the button.
			if (prop != null && prop.toolNum - prop.buyNum > 0) {
				new BuyPropDialog(PropShopDetailActivity.this,
						R.style.Common_Dialog, prop, new PropShopDetailCallback(
								PropShopDetailActivity.this)).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.prop_shop_detail_activity);
		setBackVisible(true);

		prop = (PropInfo) getIntent().getExtras().getSerializable("body");

		ImageView iconImageView = (ImageView) findViewById(R.id.prop_shop_detail_id_image);
		TextView nameTextView = (TextView) findViewById(R.id.prop_shop_detail_id_name);
		TextView timeTextView = (TextView) findViewById(R.id.prop_shop_detail_id_time);
		TextView priceTextView1 = (TextView) findViewById(R.id.prop_shop_detail_id_price1);
		TextView priceTextView2 = (TextView) findViewById(R.id.prop_shop_detail_id_price2);
		TextView numTextView = (TextView) findViewById(R.id.prop_shop_detail_id_num);
		TextView msgTextView = (TextView) findViewById(R.id.prop_shop_detail_id_msg);
		Button buyBtn = (Button) findViewById(R.id.prop_shop_detail_id_btn);

		if (prop != null) {
			AppImageLoader.getInstance().displayImageWithPlaceholder(
					iconImageView, prop.iconUrl, 0);
			setTitleText(prop.name);
			nameTextView.setText(prop.name);
			priceTextView1.setText("现价:" + prop.fee + "钻");
			priceTextView2.setText("原价:" + prop.score + "钻");
			numTextView.setText("已售:" + prop.buyNum + "件");
			timeTextView.setText("剩余:" + prop.left);
			// The description is rendered as HTML markup, not plain text.
			msgTextView.setText(Html.fromHtml(prop.desc));

			// For example, toolNum 50 and buyNum 50 leave 0, so the button shows the sold-out
			// label and is disabled; buyNum 49 leaves 1 and enables buying.
			if (prop.toolNum - prop.buyNum > 0) {
				buyBtn.setText("购    买");
				buyBtn.setEnabled(true);

			} else {
				buyBtn.setText("已 售 罄");
				buyBtn.setEnabled(false);

			}
		} else {
			setTitleText("道具");
		}
		// The listener is attached even when prop is null; onClick then does nothing.
		buyBtn.setOnClickListener(this);
	}
}
