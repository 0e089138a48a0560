/*
 * Dialog that asks whether to use one owned prop. It shows the prop's name and time; Cancel closes
 * it, and confirm posts the prop's userToolId through CommitUsePropHandler with a UsePropListener.
 * callback and confirmButton are package-visible. queryProp posts a QueryMyPropHandler request
 * without a listener.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitUsePropHandler;
import com.android.hzdracom.app.handler.QueryMyPropHandler;
import com.android.hzdracom.app.pojo.PropInfo;

public class UsePropDialog extends BaseDialog {

	private PropInfo prop;
	ResultCallback callback;
	TextView confirmButton;
	
	public UsePropDialog(Context context, int theme, PropInfo info, ResultCallback cb) {
		super(context, theme);
		this.context = context;
		callback =cb;
		prop = info;
	}
	
	final void useProp(){
		// The request is sent only while confirmButton is enabled. That field is assigned in
		// onCreate, so useProp depends on onCreate having run first.
		if(confirmButton.isEnabled()){
			//使用道具
			new HttpFuture.Builder(context, "POST").
				setUrl(ServerConfig.startUrl).setData(prop.userToolId).setHandler(
					CommitUsePropHandler.class).
					setListener(new UsePropListener(this)).execute();	
		}
	}
	
	final void queryProp(){
		new HttpFuture.Builder(context, "POST").
			setUrl(ServerConfig.startUrl).setHandler(QueryMyPropHandler.class).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(R.layout.use_prop_dialog, null));
		((TextView)findViewById(R.id.use_prop_id_name)).setText("道具名称："+prop.name);
		((TextView)findViewById(R.id.use_prop_id_time)).setText(prop.time);
		((TextView)findViewById(R.id.remark_user_id_cancle)).setOnClickListener(new CancelClickListener(this));
		confirmButton = (TextView)findViewById(R.id.remark_user_id_ok);
		confirmButton.setOnClickListener(new UseClickListener(this));
	}

}
