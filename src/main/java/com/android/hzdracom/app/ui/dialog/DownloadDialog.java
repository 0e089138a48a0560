/*
 * Dialog that downloads a file from the given URL to the given path once it is shown, and offers a
 * cancel button. onCreate inflates the layout and looks up the progress text and bar. onStart then
 * builds and runs the download with an ApkDownloadListener bound to this dialog. It then installs
 * a cancel listener that is handed the same future, so cancelling the dialog can reach the running
 * download.
 */
package com.android.hzdracom.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.agnetty.future.download.DownloadFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.UpdateType;

public class DownloadDialog extends BaseDialog implements View.OnClickListener {

	Activity activity;

	TextView progressText;
	ProgressBar progressBar;
	String savePath;
	UpdateType info;

	public DownloadDialog(Context context, int theme, Activity activity, UpdateType info, String url, String path) {
		super(context, theme);
		this.activity = activity;
		apkUrl = url;
		savePath = path;
		this.info = info;
	}

	private String apkUrl;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.app_download_id_cancel:
				cancel();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(R.layout.app_download_dialog, null));
		progressText = (TextView)findViewById(R.id.app_download_id_progress);
		progressBar = (ProgressBar)findViewById(R.id.app_download_id_progressbar);
		findViewById(R.id.app_download_id_cancel).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start of the dialog, so showing the dialog again creates and executes
		// a new future.
		DownloadFuture future = new DownloadFuture.Builder(context).setUrl(apkUrl)
				.setDownloadMode(1).setPath(savePath)
				.setListener(new ApkDownloadListener(this)).create();
		future.execute();
		setOnCancelListener(new DownloadCancelListener(this, future));
	}

}
