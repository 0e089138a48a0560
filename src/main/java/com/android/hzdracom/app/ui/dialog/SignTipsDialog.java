/*
 * Dialog that shows a sign-in reward tip built from a DetailInfo, sized to 80% of the device
 * width. The constructor copies the info's icon, type, count and extra into description,
 * bonusCount, dayText and linkUrl. onCreate writes these into the layout. The close button follows
 * the link, if there is one, before cancelling the dialog.
 */
package com.android.hzdracom.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.agnetty.utils.DeviceUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.DetailInfo;
import com.android.hzdracom.app.ui.activity.WebActivity;
import com.android.hzdracom.app.util.TaskUtil;

public class SignTipsDialog extends Dialog implements View.OnClickListener {

	private String description;
	private int bonusCount;
	private String dayText;
	private String linkUrl;
	private Context context;

	public SignTipsDialog(Context context, int theme, DetailInfo info) {
		super(context, theme);
		description = info.icon;
		bonusCount = info.type;
		dayText =  "" + info.count;
		linkUrl = info.extra;
		this.context = context;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.sign_tips_id_colse:


				// An empty link only closes the dialog. A link starting with "wazuan" is sent as
				// an ACTION_VIEW intent, with a toast if launching it throws. A link starting with
				// "http" opens in WebActivity. Any other link is ignored.
				if(!TextUtils.isEmpty(linkUrl)){
					if(linkUrl.startsWith("wazuan")){
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri uri = Uri.parse(linkUrl);
							intent.setData(uri);
							context.startActivity(intent);
						} catch (Exception e) {
							TaskUtil.showToast(context, "对不起，您访问的页面不存在");
						}
					}else if(linkUrl.startsWith("http")){
						Intent ii = new Intent(context, WebActivity.class);
						ii.putExtra("title", "签到碎片奖励");
						ii.putExtra("url", linkUrl);
						context.startActivity(ii);
					}
				}
				cancel();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(R.layout.sign_tips_dialog, null));
		TextView descView = (TextView) findViewById(R.id.sign_tips_id_desc);
		TextView countView = (TextView) findViewById(R.id.sign_tips_id_days);
		// The count is appended only when it is positive: description "X" with a count of 3 gives
		// "X  3个", while 0 or less shows the description alone.
		if(bonusCount > 0){
			descView.setText(description + "  " + bonusCount + "个");
		}
		else{
			descView.setText(description);
		}
		countView.setText("累计签到"+dayText+"天");
		findViewById(R.id.sign_tips_id_colse).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void show() {
		super.show();

		// The size is applied after super.show(). On a 1080-pixel-wide device the width is
		// (int)(1080 * 0.8) = 864, and the height wraps the content.
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.width = (int)(DeviceUtil.getDevice(context).getWidth() * 0.8);
		window.setAttributes(layoutParams);
	}
}
