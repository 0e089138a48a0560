/*
 * Counts down 60 seconds on the find-account activity's phone button. The button is disabled
 * before the background loop starts. The loop publishes the remaining count once per second, and
 * the UI thread shows it as "(Ns)". When the loop ends, the button gets its fixed label back and
 * is re-enabled.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.AsyncTask;

class CountdownTask extends AsyncTask<Void, Integer, Boolean> {

	int seconds = 60;

	final FindAccountActivity activity;

	CountdownTask(FindAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.phoneButton.setEnabled(false);
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		while (seconds > 0 && !activity.isFinishing()) {
			// Post-decrement publishes the value before lowering it, so the labels run from 60
			// down to 1 and the loop exits after 1 is shown; a finishing activity stops the loop
			// early.
			publishProgress(seconds--);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// This reads the published value from values, not the field, so the label matches the
		// published number.
		activity.phoneButton.setText("(" + values[0] + "s)");
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		activity.phoneButton.setText("重新发送");
		activity.phoneButton.setEnabled(true);
		super.onPostExecute(result);
	}

}
