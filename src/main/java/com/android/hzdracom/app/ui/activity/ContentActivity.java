/*
 * Shows HTML content from the intent under a title also taken from the intent.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;

public class ContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);
        setTitleRes(R.string.setting_help);
        setBackVisible(true);

        Intent intent = getIntent();
        // The "title" extra replaces the help title set just above.
        setTitleText(intent.getStringExtra("title"));
        String string = intent.getStringExtra("content");

        TextView contentTextView = (TextView) findViewById(R.id.content_id_text);
        // The content extra may be absent. It is turned into an empty string before HTML parsing.
        contentTextView.setText(Html.fromHtml(StringUtil.nullToEmpty(string)));
    }

}
